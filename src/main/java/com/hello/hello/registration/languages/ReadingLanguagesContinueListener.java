/*
 * Commits the reading-language choice to the shared RegistrationData when continue is tapped. A
 * single language becomes the primary language with no additional ones, is logged, and the screen
 * pops off the back stack. Two or more become the additional languages, and the flow moves to the
 * next registration step.
 */
package com.hello.hello.registration.languages;

import android.view.View;

import com.hello.hello.enums.Language;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.List;

class ReadingLanguagesContinueListener implements View.OnClickListener {

    final ReadingLanguageFragment fragment;

    ReadingLanguagesContinueListener(ReadingLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selected.size() == 1) {
            fragment.updateContinueButton();
            fragment.currentLanguage = fragment.selected.get(0);

            final RegistrationData registrationData = RegistrationData.getInstance();
            registrationData.setPrimaryLanguage(fragment.currentLanguage);
            registrationData.setAdditionalLanguages((List<Language>) null);

            AnalyticsEvents.registrationEvents.logRegistrationLanguagesSet(fragment.currentLanguage);

            fragment.getFragmentManager().popBackStack();
        } else {
            fragment.updateContinueButton();
            // The stored primary language is kept if it is still among the selected languages;
            // otherwise the first selected one becomes primary. Example: primary NONE with
            // selected [A, B] makes A primary.
            if (RegistrationData.getInstance().getPrimaryLanguage() == Language.NONE
                    || !fragment.selected.contains(RegistrationData.getInstance().getPrimaryLanguage())) {
                RegistrationData.getInstance().setPrimaryLanguage(fragment.selected.get(0));
            }
            RegistrationData.getInstance().setAdditionalLanguages(fragment.selected);
            fragment.getRegistrationActivity().showSecondStep();
        }
    }

}
