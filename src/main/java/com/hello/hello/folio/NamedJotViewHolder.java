/*
 * JotAdapter wraps a SpotlightSystemJotCell in this holder for view type 4, and the holder keeps a
 * reference to that adapter.
 */
package com.hello.hello.folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class NamedJotViewHolder extends RecyclerView.ViewHolder {
    final JotAdapter adapter;
    NamedJotViewHolder(JotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
