/*
 * JotAdapter wraps a WelcomeSystemJotCell in this holder for view type 2, and the holder keeps a
 * reference to that adapter.
 */
package com.hello.hello.folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AssetJotViewHolder extends RecyclerView.ViewHolder {
    final JotAdapter adapter;
    AssetJotViewHolder(JotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
