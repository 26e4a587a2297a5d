/*
 * Opens the options menu of a community page, choosing the item list by the requester's role in
 * the cached community: leader, member or non-member. Each item index maps to a method on the
 * folio fragment.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.community_folio.edit_community.EditCommunityActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.realm.RealmStore;

class OptionsClickListener implements View.OnClickListener {

    final CommunityFolioFragment folio;

    OptionsClickListener(CommunityFolioFragment folio) {
        this.folio = folio;
    }

    @Override
    public void onClick(View v) {
        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, folio.communityId);
        // An uncached community shows no menu.
        if (community == null) return;

        // Leader is checked before member, so a leader always gets the edit and leave list.
        if (community.requesterIsLeader()) {
            AlertDialog.Builder builder = DialogFactory.newInstance(folio.getActivity());
            int arrayId = R.array.dialog_edit_community;
            builder.setItems(arrayId, (dialog, which) -> {
                if (which == 0) { // Edit community
                    Intent intent = EditCommunityActivity.newIntent(folio.getActivity(), folio.communityId);
                    // Request code 108 identifies this edit screen's result when it returns to the
                    // fragment.
                    folio.startActivityForResult(intent, 108);
                } else if (which == 1) {
                    folio.showLeaveDialog();
                }
            });
            builder.show();
        } else if (community.requesterIsMember()) {

            AlertDialog.Builder builder = DialogFactory.newInstance(folio.getActivity());
            int arrayId = R.array.community_member_dialog_report_leave;
            // For members, index 0 reports the community, 1 reports its leader and 2 leaves.
            builder.setItems(arrayId, (dialog, which) -> {
                if (which == 0) {
                    folio.reportCommunity();
                } else if (which == 2) {// Leave community
                    folio.showLeaveDialog();
                } else if (which == 1) {
                    folio.reportCommunityLeader();
                }
            });
            builder.show();

        } else {
            AlertDialog.Builder builder = DialogFactory.newInstance(folio.getActivity());
            // The third item toggles mute, so the list shown depends on whether the requester has
            // already muted the community.
            int arrayId = community.isMutedByRequester() ?
                    R.array.dialog_community_non_member_options_unmute :
                    R.array.dialog_community_non_member_options_mute;

            // Indexes 0 and 1 report as they do for members; index 2 calls muteOrUnmute with the
            // community read when the menu opened.
            builder.setItems(arrayId, (dialog, which) -> {
                if (which == 0) {
                    folio.reportCommunity();
                } else if (which == 2) {
                    folio.muteOrUnmute(community);
                } else if (which == 1) {
                    folio.reportCommunityLeader();
                }
            });
            builder.show();
        }
    }
}
