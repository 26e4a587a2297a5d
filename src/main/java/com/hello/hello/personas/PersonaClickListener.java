/*
 * Handles a tap on a whole cell, passing the persona id the cell holds at click time to its
 * listener when one is set.
 */
package com.hello.hello.personas;

import android.view.View;

class PersonaClickListener implements View.OnClickListener {

    final PersonaListAllCellView cell;

    PersonaClickListener(PersonaListAllCellView cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        if (cell.listener != null) {
            cell.listener.onPersonaClick(cell.persona.getPersonaId());
        }
    }
}
