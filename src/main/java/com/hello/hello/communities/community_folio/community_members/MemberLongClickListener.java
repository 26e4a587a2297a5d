/*
 * Handles a long press on a member row with a dialog whose options depend on
 * fragment.requesterIsLeader. A leader picks from a string array where index 0 leads to a remove
 * confirmation and index 1 to a ban confirmation. Each confirmation calls CommunitySync and, on
 * success, drops the id from the fragment's loader. Anyone else sees a report option that starts
 * ReportActivity for a result. Requests are bound to the fragment's promises.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.sync.CommunitySync;

class MemberLongClickListener implements HeaderRecyclerView.OnItemLongClickListener {

    final CommunityMembersFragment fragment;

    MemberLongClickListener(CommunityMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
        final String memberId = fragment.repository.getItem(position);
        // A null id means there is no member at this position, so no dialog is shown and false is
        // returned.
        if (memberId == null) {
            return false;
        }

        if (fragment.requesterIsLeader) {
            AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setItems(R.array.community_member_leader_options, (dialog, which) -> {
                // which is the index of the tapped entry in community_member_leader_options. An
                // index other than 0 or 1 does nothing.
                if (which == 0) {
                    AlertDialog.Builder builder1 = DialogFactory.newInstance(fragment.getActivity());
                    builder1.setTitle(R.string.community_remove_member_title);
                    builder1.setMessage(R.string.community_remove_member_message);
                    builder1.setNegativeButton(R.string.common_cancel, null);
                    builder1.setPositiveButton(R.string.common_ok, (dialog1, which1) -> CommunitySync.removeCommunityMember(fragment.communityId, memberId)
                            .bindTo(fragment.getPromises())
                            .addSuccessCallback(result -> {
                                if (fragment.repository != null) {
                                    // The member leaves the local list only after the server call
                                    // succeeds. The null check covers a loader that is gone by the
                                    // time the result arrives.
                                    fragment.repository.removeItem(memberId);
                                }
                            }));
                    builder1.show();
                } else if (which == 1) {
                    AlertDialog.Builder builder1 = DialogFactory.newInstance(fragment.getActivity());
                    builder1.setTitle(R.string.community_ban_member_title);
                    builder1.setMessage(R.string.community_ban_member_message);
                    builder1.setNegativeButton(R.string.common_cancel, null);
                    builder1.setPositiveButton(R.string.common_ok, (dialog1, which1) -> CommunitySync.banMember(fragment.communityId, memberId)
                            .bindTo(fragment.getPromises())
                            .addSuccessCallback(result -> {
                                if (fragment.repository != null) {
                                    // This is the same local removal as after a successful remove,
                                    // here after a successful ban.
                                    fragment.repository.removeItem(memberId);
                                }
                            }));
                    builder1.show();
                }
            });
            builder.show();
        } else {
            AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setItems(R.array.dialog_community_members_other_report, (dialog, which) -> {
                // The report intent is started whichever entry of the report array is tapped,
                // since which is not checked.
                Intent intent = ReportActivity.createIntent(fragment.getActivity(), memberId, ReportActivity.ContentType.COMMUNITY_MEMBER);
                // It is started on the activity rather than the fragment, with request code 106,
                // so the result is delivered to the activity's onActivityResult.
                fragment.getActivity().startActivityForResult(intent, 106);
            });
            builder.show();
        }


        // Returns false in every case, including after a dialog has been shown.
        return false;
    }
}
