/*
 * JotAdapter wraps a JotCardView in this holder for view type 0, the ordinary jot card, and the
 * holder keeps a reference to that adapter.
 */
package com.hello.hello.folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DefaultJotViewHolder extends RecyclerView.ViewHolder {
    final JotAdapter adapter;
    DefaultJotViewHolder(JotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
