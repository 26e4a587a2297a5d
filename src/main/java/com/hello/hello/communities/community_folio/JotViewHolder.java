/*
 * Holds a JotCardView row with the JotsAdapter that created it.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class JotViewHolder extends RecyclerView.ViewHolder {

    final JotsAdapter adapter;

    JotViewHolder(JotsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
