/*
 * Registration screen for choosing the one language to post in, out of the languages the user
 * reads. onCreateView wires the views, then loadLanguages fills languages and selected from the
 * shared RegistrationData before the adapter is attached, so the first layout draws the final
 * list. The adapter and its cells read and write these two fields directly.
 * PostingLanguagesContinueListener later copies selected back into RegistrationData as the primary
 * language.
 */
package com.hello.hello.registration.languages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.Collections;
import java.util.List;

public class PostingLanguageFragment extends RegistrationFragment {

    private ClipDrawableProgressBar clipProgressBar;
    private RecyclerView languageList;
    private View continueButton;

    /**
     * Package-private so the adapter and continue listener can reach them. loadLanguages always
     * picks selected from within languages, so exactly one row draws checked.
     */
    List<Language> languages;
    Language selected;

    private final View.OnClickListener continueListener = new PostingLanguagesContinueListener(this);
    private final RecyclerView.Adapter adapter = new PostingLanguageAdapter(this);
    private final View.OnClickListener backListener = view -> getActivity().onBackPressed();

    public static PostingLanguageFragment newInstance() {
        return new PostingLanguageFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.registration_posting_language_fragment, container, false);
        setupToolbar(fragmentView, R.string.registration_posting_language_title, backListener);
        clipProgressBar = (ClipDrawableProgressBar) fragmentView.findViewById(R.id.clip_drawable_progress_bar);
        languageList = (RecyclerView) fragmentView.findViewById(R.id.registration_posting_language_language_list);
        continueButton = fragmentView.findViewById(R.id.registration_posting_language_continue_button);

        clipProgressBar.setValueListener(RegistrationData.getInstance());
        loadLanguages(RegistrationData.getInstance());

        languageList.setAdapter(adapter);
        languageList.setVerticalScrollBarEnabled(true);

        SingleClickKt.setOnSingleClickListener(continueButton, continueListener);

        hideKeyboard();

        AnalyticsEvents.registrationEvents.logRegistrationVerifyLanguages();

        return fragmentView;
    }

    /**
     * Must run after clipProgressBar is assigned, because it ends by updating the bar.
     */
    public void loadLanguages(RegistrationData registrationData) {
        // This list is extended and sorted in place below, so it must be mutable.
        languages = registrationData.getAdditionalLanguages();

        final Language primaryLanguage = registrationData.getPrimaryLanguage();

        // The primary language is appended only when it is set and not already present, so it
        // appears once even if it is also an additional language.
        if (primaryLanguage != Language.NONE && !languages.contains(primaryLanguage)) {
            languages.add(primaryLanguage);
        }

        // Sorting after the append puts the primary language at its comparator position rather
        // than at the end.
        Collections.sort(languages, Language.languageComparator);

        final Language currentLanguage = Language.fromLocale(LocaleUtils.getCurrentLocale());

        // Priority is the saved primary language, then the device locale's language if listed,
        // then the first sorted entry. Example: with no primary language and a locale language
        // absent from the list, the first entry after sorting is chosen. With no primary language
        // and an empty list, get(0) throws, so the list needs at least one entry.
        if (primaryLanguage != Language.NONE) {
            selected = primaryLanguage;
        } else if (languages.contains(currentLanguage)) {
            selected = currentLanguage;
        } else {
            selected = languages.get(0);
        }

        clipProgressBar.update();
    }

}
