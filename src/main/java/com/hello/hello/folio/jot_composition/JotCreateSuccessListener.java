/*
 * Completes jot composition after a successful post. It logs analytics read from the fragment's
 * current views, plays the post sound, dismisses any progress dialog and closes the activity with
 * RESULT_OK.
 */
package com.hello.hello.folio.jot_composition;

import android.app.Activity;

import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;

class JotCreateSuccessListener implements Promise.SuccessCallback<String> {

    final PreviewJotFragment fragment;

    JotCreateSuccessListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String jotId) {

        // True only for exactly one persona whose id is 0. For ids [0] it is true; for [0, 5] or
        // [7] it is false.
        Boolean onlyDefaultPersona = fragment.personasView.getPersonaIds().size() == 1 && fragment.personasView.getPersonaIds().get(0) == 0;

        // Any non-empty tag list is reported as friends tagged.
        AnalyticsEvents.companion.
                logJotCompose(fragment.jotType, fragment.incognitoCheckBox.isChecked(), !fragment.tagFriendsView.getUserIds().isEmpty(), onlyDefaultPersona, fragment.communityId);
        fragment.posting = false;
        SoundPlayer.getInstance().play(SoundEffect.POST_JOT);

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        fragment.getActivity().setResult(Activity.RESULT_OK);
        // success! Create Jot is done -> finish activity
        fragment.getActivity().finish();

    }
}
