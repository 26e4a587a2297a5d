/*
 * Wraps a PersonaCell row view and keeps a reference to the adapter that created it.
 */
package com.hello.hello.folio.jot_composition;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaViewHolder extends RecyclerView.ViewHolder {

    final PersonaAdapter adapter;

    PersonaViewHolder(PersonaAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
