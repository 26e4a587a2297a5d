/*
 * Runs after a persona unlock succeeds on CreateCommunityFragment. It reloads the eligible
 * personas, dismisses and clears the unlock dialog, and tells a hosting CreateCommunityActivity
 * that a community was created.
 */
package com.hello.hello.communities.create_community;

import androidx.fragment.app.FragmentActivity;

import com.hello.hello.helpers.promise.Promise;

class AddPersonaSuccessListener implements Promise.SuccessCallback<Void> {
    final CreateCommunityFragment owner;

    AddPersonaSuccessListener(CreateCommunityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void result) {
        // Update the adapter of newly eligible personas
        owner.loadEligiblePersonas();

        // Add the persona to the list
        if (owner.unlockPersonaDialog != null) {
            owner.unlockPersonaDialog.dismiss();
            owner.unlockPersonaDialog = null;
        }
        // -1 means no persona is pending. The unlocked id is added only while fewer than two are
        // selected, so with two already chosen nothing is added.
        if (owner.unlockPersonaId != -1 && owner.selectedPersonaIds.size() < 2) {
            owner.selectedPersonaIds.add(owner.unlockPersonaId);
            owner.personaAdapter.notifyDataSetChanged();
        }

        FragmentActivity activity = owner.getActivity();
        if (activity instanceof CreateCommunityActivity) {
            ((CreateCommunityActivity) activity).setCommunityCreated(true);
        }
    }
}
