/*
 * Plain holder for a jot card, also keeping a reference to its owning adapter.
 */
package com.hello.hello.personas.persona_folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PersonaFolioJotViewHolder extends RecyclerView.ViewHolder {

    final PersonaFolioJotAdapter owner;

    PersonaFolioJotViewHolder(PersonaFolioJotAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }
}
