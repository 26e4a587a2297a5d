/*
 * Lists every supported language from the owning fragment as a checkbox row and edits the
 * fragment's selectedLanguages as rows are toggled, capping the selection at five. Binding reads
 * the fragment's lists directly, and each accepted toggle ends by asking the fragment to refresh
 * its continue button.
 */
package com.hello.hello.settings.subpages.b;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;

class AdditionalLanguageAdapter extends RecyclerView.Adapter {

    final AdditionalLanguagesFragment fragment;

    AdditionalLanguageAdapter(AdditionalLanguagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Zero rows until the fragment has loaded its language list in onCreate.
        return fragment.languages == null ? 0 : fragment.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdditionalLanguageCell cell = (AdditionalLanguageCell) holder.itemView;
        Language language = fragment.languages.get(position);
        // The checked state comes from membership in the fragment's selection, so a recycled row
        // shows the current set rather than its previous state.
        boolean checked = fragment.selectedLanguages.contains(language);
        cell.bind(language, checked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AdditionalLanguageViewHolder holder = new AdditionalLanguageViewHolder(this, new AdditionalLanguageCell(parent.getContext()));
        ((AdditionalLanguageCell) holder.itemView).setOnCheckedChangeListener((checked, language) -> {
            if (fragment.selectedLanguages == null)
                return;

            // Unchecking a row drops its language from the selection.
            if (!checked || fragment.selectedLanguages.contains(language)) {
                fragment.selectedLanguages.remove(language);
            } else {
                // With five already selected (size 5 > 4), a sixth is refused. The toast explains
                // the limit, and the row is rebound unchecked; bind does this without firing this
                // listener again.
                if (fragment.selectedLanguages.size() > 4) {
                    CommonUtils.showToastResource(fragment.getContext(), R.string.profile_languages_limit_message, Toast.LENGTH_LONG);
                    ((AdditionalLanguageCell) holder.itemView).bind(language, false);
                    return;
                }
                fragment.selectedLanguages.add(language);
            }
            fragment.updateContinueButton();
        });
        return holder;
    }
}
