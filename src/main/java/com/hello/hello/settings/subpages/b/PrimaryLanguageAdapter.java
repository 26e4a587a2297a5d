/*
 * Shows every supported language as a radio row for PrimaryLanguageFragment. Only the reading
 * languages can be selected, and the fragment's primaryLanguage is shown as checked.
 */
package com.hello.hello.settings.subpages.b;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.Language;

class PrimaryLanguageAdapter extends RecyclerView.Adapter {

    final PrimaryLanguageFragment fragment;

    PrimaryLanguageAdapter(PrimaryLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.languages == null ? 0 : fragment.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrimaryLanguageCell cell = (PrimaryLanguageCell) holder.itemView;
        Language language = fragment.languages.get(position);
        boolean enabled = fragment.readingLanguages.contains(language);
        // Example: with reading languages A and B and primary A, row A is checked and enabled, B
        // is unchecked and enabled, and every other row is dimmed and disabled.
        cell.bindEnabled(language, language.equals(fragment.primaryLanguage), enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PrimaryLanguageViewHolder holder = new PrimaryLanguageViewHolder(this, new PrimaryLanguageCell(parent.getContext()));
        ((PrimaryLanguageCell) holder.itemView).setOnCheckedChangeListener((checked, language) -> {
            // Any check report makes that row's language the primary and redraws all rows, which
            // unchecks the previous choice; the redraw does not re-fire because bind detaches the
            // listener.
            fragment.primaryLanguage = language;
            notifyDataSetChanged();
        });
        return holder;
    }
}
