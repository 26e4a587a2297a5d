/*
 * Holds an AdditionalLanguageCell row for the additional-language list and keeps a reference to
 * the adapter that created it.
 */
package com.hello.hello.settings.subpages.b;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AdditionalLanguageViewHolder extends RecyclerView.ViewHolder {

    final AdditionalLanguageAdapter adapter;

    AdditionalLanguageViewHolder(AdditionalLanguageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
