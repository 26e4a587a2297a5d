/*
 * Plain holder for persona grid items; it keeps only the item view and the owning
 * PersonaSelectionAdapter.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewHolder extends RecyclerView.ViewHolder {
    final PersonaSelectionAdapter owner;

    ItemViewHolder(PersonaSelectionAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }
}
