/*
 * Holder for a persona cell view that also keeps the adapter that created it.
 */
package com.hello.hello.personas;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaViewHolder extends RecyclerView.ViewHolder {

    final PersonaListAllAdapter adapter;

    PersonaViewHolder(PersonaListAllAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
