/*
 * Wraps a JotPreviewCell for SpotlightAdapter and keeps a reference to the adapter that created
 * it.
 */
package com.hello.hello.folio.jot.system_jots.spotlight;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpotlightViewHolder extends RecyclerView.ViewHolder {
    final SpotlightAdapter adapter;

    SpotlightViewHolder(SpotlightAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
