/*
 * RecyclerView holder that PersonaSelectionAdapter returns for any view type outside its four
 * known ones.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    final PersonaSelectionAdapter adapter;

    PlaceholderViewHolder(PersonaSelectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
