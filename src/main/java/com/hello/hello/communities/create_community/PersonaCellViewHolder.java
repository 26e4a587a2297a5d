/*
 * RecyclerView holder for PersonaCellView rows in PersonaSelectionAdapter; it keeps a reference to
 * that adapter.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaCellViewHolder extends RecyclerView.ViewHolder {
    final PersonaSelectionAdapter adapter;

    PersonaCellViewHolder(PersonaSelectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
