/*
 * Screen for choosing which of the given reading languages is primary. The list comes from the
 * "readingLanguages" argument written by withReadingLanguages, and its first entry starts as the
 * primary. The adapter changes primaryLanguage as rows are checked. PostLanguageClickListener
 * sends both values through UserSync, and the callbacks here either end the progress state or
 * close the screens.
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

import java.util.ArrayList;
import java.util.List;

public class PrimaryLanguageFragment extends BaseFragment {

    static final String TAG = "r";

    private final RecyclerView.Adapter adapter = new PrimaryLanguageAdapter(this);
    private final View.OnClickListener continueClickListener = new PostLanguageClickListener(this);
    final Promise.SuccessCallback<Void> saveSuccessCallback = new PostLanguageSuccessCallback(this);
    final Promise.FaultCallback saveFailureCallback = new PostLanguageFailureCallback(this);

    private RecyclerView recyclerView;
    Language primaryLanguage;
    /**
     * All supported languages, one row each; rows outside readingLanguages are disabled.
     */
    List<Language> languages;
    List<Language> readingLanguages;
    View progressBar;
    HButton continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languages = Language.getSupportedLanguages();
        // Needs the argument set by withReadingLanguages, parsed back from the string that
        // Language.joinNetworkStrings produced. The list must not be empty, because get(0) on an
        // empty list throws.
        readingLanguages = Language.parseList(getArguments().getString("readingLanguages"));
        // The primary defaults to the first reading language.
        primaryLanguage = readingLanguages.get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_primary_language_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.primary_language_language_list);
        progressBar = view.findViewById(R.id.posting_language_progress_bar);
        continueButton = (HButton) view.findViewById(R.id.posting_language_continue_button);

        // The adapter reads languages, readingLanguages and primaryLanguage, all of which onCreate
        // sets before this runs.
        recyclerView.setAdapter(adapter);

        SingleClickKt.setOnSingleClickListener(continueButton, continueClickListener);
    }

    /**
     * Create a new language fragment to choose a primary language. The given list of languages will
     * be saved as the user's reading/posting languages when the user confirms a primary language.
     *
     * @param readingLanguages a list of languages that the user can read.
     * @return a language picker fragment.
     */
    public static PrimaryLanguageFragment withReadingLanguages(ArrayList<Language> readingLanguages) {
        PrimaryLanguageFragment fragment = new PrimaryLanguageFragment();

        Bundle arguments = new Bundle();
        arguments.putString("readingLanguages", Language.joinNetworkStrings(readingLanguages));
        fragment.setArguments(arguments);

        return fragment;
    }
}
