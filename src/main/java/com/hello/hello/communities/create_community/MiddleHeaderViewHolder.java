/*
 * Holds the inflated middle-header row of PersonaSelectionAdapter and keeps a reference to that
 * adapter.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MiddleHeaderViewHolder extends RecyclerView.ViewHolder {
    final PersonaSelectionAdapter adapter;

    MiddleHeaderViewHolder(PersonaSelectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
