/*
 * Binds each member id from the fragment's paged loader to a UserCell. Ids found in
 * fragment.leaderIds are marked as leaders, and the cell highlights the personas the member shares
 * with the current user. Rows are rebuilt when the fragment's user or loader listeners call
 * notifyDataSetChanged.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.InviteStatus;
import com.hello.hello.friends.UserCell;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

class MembersAdapter extends PagedBaseAdapter<String> {

    final CommunityMembersFragment fragment;

    MembersAdapter(CommunityMembersFragment fragment, BaseListLoader dataSource) {
        super(dataSource);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UserCell userCell = (UserCell) holder.itemView;
        final String memberId = dataSource.getItem(position);
        // A null id leaves the cell as the base bind left it, with no user data applied.
        if (memberId == null) {
            return;
        }

        // leaderIds is filled by the fragment's loadCommunity. Before that, every id binds as
        // COMMUNITY_MEMBER.
        InviteStatus inviteStatus = fragment.leaderIds.contains(memberId) ?
                InviteStatus.COMMUNITY_LEADER :
                InviteStatus.COMMUNITY_MEMBER;

        userCell.bindWithTypeAndBase(memberId, inviteStatus, false);

        final RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, memberId);
        ArrayList<Integer> requestedPersonas = UserData.getInstance().getPersonaIdsList();

        // Personas are highlighted only when the member is stored locally and the current user's
        // persona list is available. Otherwise the cell keeps whatever selection it already had.
        if (user != null && requestedPersonas != null) {
            ArrayList<Integer> moveablePersonas = user.getPersonaIds();
            // retainAll keeps only the persona ids the current user also has. For example, a
            // member with [1, 2, 5] and a requester with [2, 5, 7] gives [2, 5].
            moveablePersonas.retainAll(requestedPersonas);

            userCell.setSelectedPersonas(moveablePersonas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCell userCell = new UserCell(parent.getContext());
        // setHideActionForSelf(false) keeps the cell's action visible on the current user's own
        // row too.
        userCell.setHideActionForSelf(false);
        return new MemberViewHolder(this, userCell);
    }
}
