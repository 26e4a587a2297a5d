/*
 * Holds a reading-language cell as the recyclable row view; the adapter casts itemView back to the
 * cell.
 */
package com.hello.hello.registration.languages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ReadingLanguageViewHolder extends RecyclerView.ViewHolder {

    final ReadingLanguageAdapter adapter;

    ReadingLanguageViewHolder(ReadingLanguageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
