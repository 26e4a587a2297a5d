/*
 * Saves the fragment's selected language as the primary language in the shared RegistrationData
 * and logs it with the additional languages. It then pops two fragment back-stack entries, so the
 * flow returns past the screen that opened this one.
 */
package com.hello.hello.registration.languages;

import android.view.View;

import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

class PostingLanguagesContinueListener implements View.OnClickListener {

    final PostingLanguageFragment fragment;

    PostingLanguagesContinueListener(PostingLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        RegistrationData registrationData = RegistrationData.getInstance();
        registrationData.setPrimaryLanguage(fragment.selected);

        AnalyticsEvents.registrationEvents.logRegistrationLanguagesSet(registrationData.getPrimaryLanguage(), registrationData.getAdditionalLanguages());

        fragment.getFragmentManager().popBackStack();
        fragment.getFragmentManager().popBackStack();

    }

}
