/*
 * Lists ChooseLanguageFragment.languages as PostingLanguageCell rows and checks each row whose
 * language equals the fragment's selectedLanguage. Checking a cell stores its language in the
 * fragment and rebinds the list, so the earlier choice is drawn unchecked again.
 */
package com.hello.hello.potentials;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.registration.languages.PostingLanguageCell;

class LanguageAdapter extends RecyclerView.Adapter {
	final ChooseLanguageFragment fragment;

	LanguageAdapter(final ChooseLanguageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return fragment.languages == null ? 0 : fragment.languages.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final PostingLanguageCell languageCell = (PostingLanguageCell) holder.itemView;
		final Language language = fragment.languages.get(position);
		// With a null selectedLanguage the equals call is false for every row, so nothing is
		// checked.
		final boolean isSelected = language.equals(fragment.selectedLanguage);

		languageCell.setBackgroundResource(R.drawable.background_white_with_border_bottom);
		languageCell.bind(language, isSelected);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final PostingLanguageCell languageCell = new PostingLanguageCell(parent.getContext());
		languageCell.setOnCheckedChangeListener((checkbox, language) -> {
			fragment.selectedLanguage = language;
			// A full refresh is needed because the previously checked row can sit anywhere in the
			// list.
			notifyDataSetChanged();
		});
		return new LanguageViewHolder(this, languageCell);
	}
}
