/*
 * JotAdapter wraps a GeneralSystemJotCell in this holder for view type 3, and the holder keeps a
 * reference to that adapter.
 */
package com.hello.hello.folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DataJotViewHolder extends RecyclerView.ViewHolder {
    final JotAdapter adapter;
    DataJotViewHolder(JotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
