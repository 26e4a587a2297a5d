/*
 * Wraps a posting-language cell so RecyclerView can recycle it; the adapter casts itemView back to
 * the cell.
 */
package com.hello.hello.registration.languages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PostingLanguageViewHolder extends RecyclerView.ViewHolder {

    final PostingLanguageAdapter adapter;

    PostingLanguageViewHolder(PostingLanguageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
