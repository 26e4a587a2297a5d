/*
 * Continue handler of AdditionalLanguagesFragment. Based on how many languages are ticked, it
 * either saves at once or asks the user for a primary language.
 */
package com.hello.hello.settings.subpages.b;

import android.view.View;

import com.hello.hello.helpers.fragments.BaseNavigationActivity;
import com.hello.hello.service.sync.UserSync;

class SaveLanguagesClickListener implements View.OnClickListener {

    final AdditionalLanguagesFragment fragment;

    SaveLanguagesClickListener(AdditionalLanguagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.continueButton.setEnabled(false);

        // With exactly one language, that language becomes the primary and null is sent for the
        // reading list.
        if (fragment.selectedLanguages.size() == 1) {
            UserSync.setLanguages(fragment.selectedLanguages.get(0), null)
                    .bindTo(fragment.getPromises())
                    .addCallbacks(fragment.saveSuccessCallback, fragment.saveFailureCallback);
            fragment.progressBar.setVisibility(View.VISIBLE);

        } else {
            // With several, the selection goes to PrimaryLanguageFragment, which saves it once a
            // primary is picked; this button stays disabled until the screen resumes.
            BaseNavigationActivity activity = (BaseNavigationActivity) fragment.getActivity();
            activity.addFragment(PrimaryLanguageFragment.withReadingLanguages(fragment.selectedLanguages));
        }
    }

}
