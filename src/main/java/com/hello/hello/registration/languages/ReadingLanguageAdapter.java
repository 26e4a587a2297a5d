/*
 * Feeds the reading-language list as a multiple choice: each supported language is a row, checked
 * when it appears in the fragment's selected list. Checking a row adds its language and unchecking
 * removes it, after which the fragment refreshes its continue button and progress bar.
 */
package com.hello.hello.registration.languages;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;

class ReadingLanguageAdapter extends RecyclerView.Adapter {

    final ReadingLanguageFragment fragment;

    ReadingLanguageAdapter(ReadingLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.languages == null ? 0 : fragment.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadingLanguageCell cell = (ReadingLanguageCell) holder.itemView;

        final Language language = fragment.languages.get(position);
        final boolean selected = fragment.selected.contains(language);

        cell.bind(language, selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReadingLanguageCell cell = new ReadingLanguageCell(parent.getContext());

        cell.setOnCheckedChangeListener((checked, language) -> {
            if (checked) {
                // A language already present is not added again, which keeps selected free of
                // duplicates.
                if (!fragment.selected.contains(language)) {
                    // Five languages is the most allowed. Example: with five already selected,
                    // checking a sixth shows a toast and rebinds the row unchecked, and that
                    // rebind does not fire the listener again. The button refresh is also skipped.
                    if (fragment.selected.size() > 4) {
                        CommonUtils.showToastResource(fragment.getContext(), R.string.profile_languages_limit_message, Toast.LENGTH_LONG);
                        cell.bind(language, false);
                        return;
                    }
                    fragment.selected.add(language);
                }
            } else {
                fragment.selected.remove(language);
            }
            fragment.updateContinueButton();
        });

        return new ReadingLanguageViewHolder(this, cell);
    }

}
