/*
 * Shows the fragment's users query as UserCell rows, one of three kinds per friend: a community
 * member (type 1), invited from this screen (type 2), or invitable (type 0). All data is read
 * through callback.fragment, so users, memberIds and invitedIds must be non-null before the
 * RecyclerView asks for counts or rows. Tapping an invitable row's action sends a one-user invite,
 * and success records the id so that the redraw turns the row into type 2.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.InviteStatus;
import com.hello.hello.friends.UserCell;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.sync.CommunitySync;

class InviteAdapter extends RecyclerView.Adapter {

    final FriendListCallback callback;

    InviteAdapter(FriendListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Counts the current users query, which reloadUsers replaces on each search or persona
        // change.
        return callback.fragment.users.size();
    }

    @Override
    public int getItemViewType(int position) {
        String userId = callback.fragment.users.get(position).getUserId();
        // Membership is checked first, so a friend found in both sets shows as a member.
        if (callback.fragment.memberIds.contains(userId)) {
            return 1;
        } else if (callback.fragment.invitedIds.contains(userId)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final UserCell userCell = (UserCell) viewHolder.itemView;
        final String userId = callback.fragment.users.get(position).getUserId();

        userCell.setViewData(callback.fragment.users.get(position));

        if (callback.fragment.memberIds.contains(userId)) {
            userCell.setActionClickListener(null);
        } else if (callback.fragment.invitedIds.contains(userId)) {
            userCell.setActionClickListener(null);
        } else {
            // userId is captured at bind time, so the tap invites the friend that was shown when
            // the row was last bound.
            userCell.setActionClickListener(v ->
                    CommunitySync.inviteFriends(callback.fragment.communityId, new String[]{userId})
                            .bindTo(callback.fragment.getPromises())
                            .addCallbacks(
                                    value -> {
                                        // Recording the id and redrawing changes this row's view
                                        // type to 2, so it is rebuilt as an invited cell.
                                        callback.fragment.invitedIds.add(userId);
                                        callback.fragment.adapter.notifyDataSetChanged();
                                    },
                                    throwable -> {
                                        // On failure the id is not recorded, so the redraw leaves
                                        // the row invitable for another attempt.
                                        Log.e(CommunityInviteFragment.TAG, "Error inviting friend", throwable);
                                        CommonUtils.showToastResource(callback.fragment.getActivity(),
                                                R.string.toast_friend_invite_error, Toast.LENGTH_SHORT);
                                        callback.fragment.adapter.notifyDataSetChanged();
                                    }
                            ));
        }

        if (callback.fragment.community != null) {
            userCell.setSelectedPersonas(callback.fragment.community.getPersonas());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // viewType comes from getItemViewType: 1 builds a member cell, 2 an invited cell,
                // and any other value an invite cell.
                return new CommunityMemberViewHolder(this, new UserCell(parent.getContext(), InviteStatus.COMMUNITY_MEMBER));
            case 2:
                return new InvitedViewHolder(this, new UserCell(parent.getContext(), InviteStatus.INVITED));
            default:
                return new InviteViewHolder(this, new UserCell(parent.getContext(), InviteStatus.INVITE));
        }
    }
}
