/*
 * Saves the edited community. It hides the keyboard, shows a progress dialog, and sends
 * fragment.builder through CommunitySync.editCommunity. On success it refreshes the stored
 * community and finishes the activity. On failure it dismisses the progress dialog and shows the
 * fault's localized message in a dialog with an OK button, leaving the screen open so the user can
 * try again.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.sync.CommunitySync;

class SaveClickListener implements View.OnClickListener {

    final EditCommunityFragment fragment;

    SaveClickListener(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
        // Stored on the fragment so that both callbacks below can dismiss it.
        fragment.progressDialog = ThemedProgressDialog.showResource(fragment.getActivity(), R.string.community_saving_community);

        CommunitySync.editCommunity(fragment.builder).bindTo(fragment.getPromises()).addCallbacks(result -> {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                    // Refresh the stored community
                    CommunitySync.fetchCommunityDetails(fragment.communityId);
                    // finish runs right after the refresh request is sent, without waiting for its
                    // result.
                    fragment.getActivity().finish();
                },
                fault -> {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                    AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
                    builder.setMessage(fault.getLocalizedMessage());
                    builder.setNeutralButton(R.string.common_ok, null);
                    builder.show();
                });
    }
}
