/*
 * Lets the user pick the language used to filter the search. onCreateView loads the supported
 * languages and the current search language into package-visible fields that LanguageAdapter
 * reads, and each tap in the adapter writes the tapped language back into selectedLanguage.
 * popFragment then copies that field into UserData, so a language chosen here reaches the search
 * when the fragment is popped.
 */
package com.hello.hello.potentials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;

import java.util.List;

public class ChooseLanguageFragment extends BaseFragment {
	/**
	 * Built with the fragment, before onCreateView fills languages; LanguageAdapter reports zero
	 * items while languages is null, so the early construction is harmless.
	 */
	private final RecyclerView.Adapter adapter = new LanguageAdapter(this);

	private RecyclerView recyclerView;
	List<Language> languages;
	Language selectedLanguage;

	public static ChooseLanguageFragment newInstance() {
		return new ChooseLanguageFragment();
	}

	@Override
	public boolean popFragment(final int count) {
		// Saved before popping, so the choice is stored whether the back stack is popped here or
		// the base class handles it.
		UserData.getInstance().setLanguageForSearch(selectedLanguage);

		if (getFragmentManager() != null) {
			return getFragmentManager().popBackStackImmediate();
		} else {
			return super.popFragment(count);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.potentials_choose_language_fragment, container, false);

		final ActionBarTitleView title = ActionBarTitleView.attachTo(this);
		title.setTitle(R.string.common_language);

		recyclerView = (RecyclerView) view.findViewById(R.id.potentials_choose_language_language_list);
		languages = Language.getSupportedLanguages();
		selectedLanguage = UserData.getInstance().getLanguageForSearch();

		recyclerView.setAdapter(adapter);

		hideKeyboard();

		AnalyticsEvents.PotentialsEvents.logPotentialsLanguageCriteria();

		return view;
	}
}
