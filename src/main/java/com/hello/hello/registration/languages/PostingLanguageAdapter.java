/*
 * Feeds the posting-language list as a single choice: each row shows one entry of the fragment's
 * languages and is drawn checked only when it equals the fragment's selected language. Checking a
 * row stores its language as the selection and redraws all rows.
 */
package com.hello.hello.registration.languages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.Language;

class PostingLanguageAdapter extends RecyclerView.Adapter {

    final PostingLanguageFragment fragment;

    PostingLanguageAdapter(PostingLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.languages == null ? 0 : fragment.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostingLanguageCell cell = (PostingLanguageCell) holder.itemView;

        final Language language = fragment.languages.get(position);
        final boolean selected = language.equals(fragment.selected);

        cell.bind(language, selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostingLanguageCell cell = new PostingLanguageCell(parent.getContext());

        // The checked flag is ignored, so even an uncheck stores the same language again and the
        // redraw puts the tick back. A row therefore cannot be cleared, and the redraw unticks the
        // previously selected row.
        cell.setOnCheckedChangeListener((checked, language) -> {
            fragment.selected = language;
            notifyDataSetChanged();
        });

        return new PostingLanguageViewHolder(this, cell);
    }

}
