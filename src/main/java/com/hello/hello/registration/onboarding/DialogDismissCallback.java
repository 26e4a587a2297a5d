/*
 * Reacts to ContinueView choices in SetupProfileFragment's dialog. Continue only closes the
 * dialog, while sign-in closes it and then sends a back press to the activity.
 */
package com.hello.hello.registration.onboarding;

class DialogDismissCallback implements ContinueView.ContinueListener {

    final SetupProfileFragment owner;

    DialogDismissCallback(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContinue() {
        owner.dialog.dismiss();
    }

    @Override
    public void onSignIn() {
        owner.dialog.dismiss();
        owner.getActivity().onBackPressed();
    }
}
