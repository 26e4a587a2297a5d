/*
 * Settings screen where the user ticks the languages they use, starting from the stored additional
 * languages plus the primary one. The adapter and the click listener read and change the
 * package-visible fields here. The continue button is enabled whenever at least one language is
 * ticked. On continue, SaveLanguagesClickListener either saves a single choice directly, with the
 * callbacks here handling the result, or opens PrimaryLanguageFragment to choose among several.
 */
package com.hello.hello.settings.subpages.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.service.UserData;

import java.util.ArrayList;

public class AdditionalLanguagesFragment extends BaseFragment {

    static final String TAG = "j";

    private final RecyclerView.Adapter adapter = new AdditionalLanguageAdapter(this);
    private final View.OnClickListener continueClickListener = new SaveLanguagesClickListener(this);
    final Promise.SuccessCallback<Void> saveSuccessCallback = new SaveLanguagesSuccessCallback(this);
    final Promise.FaultCallback saveFailureCallback = new SaveLanguagesFailureCallback(this);

    private RecyclerView recyclerView;
    HButton continueButton;
    View progressBar;
    /**
     * The current selection, shared with the adapter. It is the list object obtained from UserData
     * and is changed in place by the adapter.
     */
    ArrayList<Language> selectedLanguages;
    private Language primaryLanguage;
    ArrayList<Language> languages;

    public static AdditionalLanguagesFragment newInstance() {
        return new AdditionalLanguagesFragment();
    }

    public void updateContinueButton() {
        // An empty selection disables continue; for example, unticking the last language greys the
        // button out.
        continueButton.setEnabled(selectedLanguages.size() > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserData userData = UserData.getInstance();
        primaryLanguage = userData.getPrimaryLanguage();
        selectedLanguages = userData.getAdditionalLanguages();
        // Adds the primary language when the stored list lacks it, so the primary starts out
        // ticked.
        if (!selectedLanguages.contains(primaryLanguage)) {
            selectedLanguages.add(primaryLanguage);
        }
        languages = Language.getSupportedLanguages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_additional_language_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the button when the screen resumes, because the continue click disables it
        // before opening the primary-language picker.
        updateContinueButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.additional_languages_language_list);
        continueButton = (HButton) view.findViewById(R.id.reading_language_continue_button);
        progressBar = view.findViewById(R.id.additional_languages_progress_bar);
        SingleClickKt.setOnSingleClickListener(continueButton, continueClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(true);

        UserData userData = UserData.getInstance();
        primaryLanguage = userData.getPrimaryLanguage();
        // Reloads the selection whenever the view is rebuilt, then redraws the rows against it.
        selectedLanguages = userData.getAdditionalLanguages();
        if (!selectedLanguages.contains(primaryLanguage)) {
            selectedLanguages.add(primaryLanguage);
        }
        adapter.notifyDataSetChanged();
    }

}
