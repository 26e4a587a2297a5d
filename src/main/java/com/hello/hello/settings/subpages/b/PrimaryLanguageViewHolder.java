package com.hello.hello.settings.subpages.b;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a PrimaryLanguageCell row for the primary-language list and keeps a reference to the
 * adapter that created it.
 */
class PrimaryLanguageViewHolder extends RecyclerView.ViewHolder {

    final PrimaryLanguageAdapter adapter;

    PrimaryLanguageViewHolder(PrimaryLanguageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
