/*
 * Asks for confirmation before deleting the community. On confirmation it shows a progress dialog,
 * stores it on the fragment, and calls CommunitySync.deleteCommunity, passing the outcome to the
 * fragment's saveCallback and faultCallback. Those callbacks are the ones that dismiss the
 * progress dialog.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.sync.CommunitySync;

class DeleteClickListener implements View.OnClickListener {

    final EditCommunityFragment fragment;

    DeleteClickListener(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
        builder.setTitle(R.string.community_delete_community_confirmation_title);
        builder.setMessage(R.string.community_delete_community_confirmation_message);
        // Cancel has a null listener, so it only closes the dialog and nothing is sent.
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
            // It is stored in fragment.progressDialog so the success or fault callback can dismiss
            // it later.
            fragment.progressDialog = ThemedProgressDialog.showResource(fragment.getActivity(), R.string.community_deleting_community);
            CommunitySync.deleteCommunity(fragment.communityId).bindTo(fragment.getPromises()).addCallbacks(
                    fragment.saveCallback,
                    fragment.faultCallback
            );
        });
        builder.show();
    }
}
