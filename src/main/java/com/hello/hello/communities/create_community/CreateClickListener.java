/*
 * Handles the Create button on the details step. It shows a progress dialog, copies the trimmed
 * description into the activity's shared post builder, validates it, and then sends the builder to
 * CommunitySync.createCommunity. Each outcome dismisses the dialog first. Success opens the new
 * community's folio and finishes the creation activity; failure picks a dialog or a toast from the
 * fault code.
 */
package com.hello.hello.communities.create_community;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.CommunitySync;

class CreateClickListener implements View.OnClickListener {
    final CreateCommunityDetailsFragment owner;

    CreateClickListener(CreateCommunityDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.progressDialog = ThemedProgressDialog.showResource(owner.getActivity(), R.string.communities_creating_community);

        String description = owner.descriptionEdit.getTextTrimmed();
        // The description is written to the builder before validation, so the builder keeps what
        // the user typed even when it is rejected.
        owner.activity.getPostBuilder().setDescription(description);

        // An invalid description marks the field as wrong and dismisses the dialog just shown, and
        // nothing is sent to the server.
        if (!InputValidation.COMMUNITY_DESCRIPTION.isValid(description)) {
            owner.descriptionEdit.setErrorFound(true);
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            return;
        }

        CommunitySync.createCommunity(owner.activity.getPostBuilder())
                .bindTo(owner.getPromises()).addCallbacks(
                communityId -> {
                    if (owner.progressDialog != null) {
                        owner.progressDialog.dismiss();
                    }

                    // markFirstCommunityCreated runs only for the user's first community. It logs
                    // the first-time event and sets the flag, so later creations skip it.
                    if (!UserData.getInstance().hasCommunityCreated()) {
                        owner.markFirstCommunityCreated();
                    }

                    // Launch the community folio
                    Intent intent = CommunityFolioActivity.createIntent(owner.getActivity(), communityId);
                    owner.startActivity(intent);
                    // Finishing the creation activity removes every creation step, so Back from
                    // the folio does not land in the finished flow.
                    owner.getActivity().finish();
                },
                fault -> {
                    if (owner.progressDialog != null) {
                        owner.progressDialog.dismiss();
                    }

                    if (fault.getCode() == -1010) {
                        // The user has created too many communities
                        AlertDialog.Builder tooManyCommunitiesBuilder = DialogFactory.newInstance(owner.activity);
                        tooManyCommunitiesBuilder.setMessage(R.string.community_error_too_many_communities_created);
                        tooManyCommunitiesBuilder.setPositiveButton(R.string.common_ok, null);
                        tooManyCommunitiesBuilder.create().show();

                    } else if (fault.getCode() == -1006) {
                        // The user is in a max number of communities.
                        AlertDialog.Builder tooManyCommunitiesBuilder = DialogFactory.newInstance(owner.activity);
                        tooManyCommunitiesBuilder.setTitle(R.string.community_join_too_many_communities_title);
                        tooManyCommunitiesBuilder.setMessage(ResourceHelper.from(owner.getActivity())
                                .formatString(R.string.community_create_or_join_too_many_communities_message_formatted,
                                        250));
                        tooManyCommunitiesBuilder.setPositiveButton(R.string.common_ok, null);
                        tooManyCommunitiesBuilder.show();

                    } else {
                        // Creating the community failed
                        CommonUtils.showToastResource(owner.activity, R.string.toast_community_creation_error, 0);
                        Log.e(CreateCommunityDetailsFragment.TAG, "Error creating community", fault);
                    }
                });
    }
}
