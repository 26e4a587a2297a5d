/*
 * Registration screen where the user ticks, from the supported list, the languages they read; the
 * adapter refuses a sixth. onCreateView binds views and listeners, loads languages and selected
 * from the shared RegistrationData, attaches the adapter and then sets up the continue button.
 * updateContinueButton needs clipProgressBar and continueButton assigned first. The adapter
 * changes selected and calls updateContinueButton, and ReadingLanguagesContinueListener writes the
 * choice back.
 */
package com.hello.hello.registration.languages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.List;

public class ReadingLanguageFragment extends RegistrationFragment {

    private ClipDrawableProgressBar clipProgressBar;
    private RecyclerView languageList;
    private Button continueButton;

    List<Language> languages;
    List<Language> selected;
    /**
     * Written by the continue listener when exactly one language is chosen. While it is null,
     * loadLanguages may preselect the locale language.
     */
    Language currentLanguage;

    private final View.OnClickListener continueListener = new ReadingLanguagesContinueListener(this);
    private final RecyclerView.Adapter adapter = new ReadingLanguageAdapter(this);
    private final View.OnClickListener backListener = view -> getActivity().onBackPressed();

    /**
     * With zero or one selected the button reads done, since a single language ends this step.
     * With two or more it reads continue, and it is disabled only when nothing is selected.
     */
    final void updateContinueButton() {
        clipProgressBar.update();

        final int titleId;
        if (selected.size() <= 1) {
            titleId = R.string.common_done;
        } else {
            titleId = R.string.common_continue;
        }

        continueButton.setText(titleId);
        continueButton.setEnabled(selected.size() > 0);
    }

    public static ReadingLanguageFragment newInstance() {
        return new ReadingLanguageFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.registration_reading_languages_fragment, container, false);

        setupToolbar(fragmentView, R.string.registration_reading_languages_title, backListener);

        clipProgressBar = (ClipDrawableProgressBar) fragmentView.findViewById(R.id.clip_drawable_progress_bar);
        languageList = (RecyclerView) fragmentView.findViewById(R.id.registration_reading_languages_language_list);
        continueButton = (Button) fragmentView.findViewById(R.id.registration_reading_languages_continue_button);

        clipProgressBar.setValueListener(RegistrationData.getInstance());

        SingleClickKt.setOnSingleClickListener(continueButton, continueListener);
        loadLanguages(RegistrationData.getInstance());

        languageList.setAdapter(adapter);
        languageList.setVerticalScrollBarEnabled(true);

        updateContinueButton();

        hideKeyboard();

        AnalyticsEvents.registrationEvents.logRegistrationVerifyLanguages();

        return fragmentView;
    }

    public void loadLanguages(RegistrationData registrationData) {
        // The adapter later adds to and removes from selected, so getAllLanguages must return a
        // mutable list.
        selected = registrationData.getAllLanguages();
        languages = Language.getSupportedLanguages();

        Language currentLanguage = Language.fromLocale(LocaleUtils.getCurrentLocale());

        // The local currentLanguage shadows the field, and this.currentLanguage reads the field.
        // The locale language is preselected only when it is supported, nothing is selected yet
        // and the field is unset. Example: an empty selection under a supported locale starts with
        // that one language ticked.
        if (this.currentLanguage == null && languages.contains(currentLanguage) && selected.isEmpty()) {
            selected.add(currentLanguage);
        }
    }

}
