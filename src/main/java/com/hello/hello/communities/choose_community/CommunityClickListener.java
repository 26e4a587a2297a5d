/*
 * Handles a tap on a community: it records the community on the activity, blocks announcement-only
 * communities for non-leaders with a dialog, and then either returns the community id as the
 * activity result or opens the invite dialog for the activity's userId.
 */
package com.hello.hello.communities.choose_community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RCommunity;

class CommunityClickListener implements HeaderRecyclerView.OnItemClickListener {

    final ChooseCommunityActivity activity;

    CommunityClickListener(ChooseCommunityActivity ref) {
        this.activity = ref;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Reads the item straight from the loader at the tapped position; a null item, as for the
        // footer row, ignores the tap.
        RCommunity community = activity.communityList.getItem(position);

        if (community == null) {
            return;
        }

        // Stored before the locked check so that onInvite can later look up the community the
        // invite dialog was opened for.
        activity.invitedCommunityId = community.getCommunityId();

        if (community.isAnnouncementOnly() && !community.requesterIsLeader()) {
            activity.showLockedCommunityDialog();
            return;
        }

        // With no target user, the screen acts as a picker: it returns "chosen_community" with
        // RESULT_OK and finishes.
        if (TextUtils.isEmpty(activity.userId)) {
            Intent result = new Intent();
            result.putExtra("chosen_community", community.getCommunityId());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            InviteToCommunityDialog dialog = InviteToCommunityDialog.newInstance(activity.userId, community.getCommunityId());
            // The activity is the invite listener, so confirming in the dialog ends in onInvite.
            dialog.setListener(activity);
            dialog.show(activity.getSupportFragmentManager(), InviteToCommunityDialog.TAG);
        }
    }
}
