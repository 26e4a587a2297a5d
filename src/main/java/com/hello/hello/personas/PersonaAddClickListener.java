/*
 * Click handler for a cell's add icon: forwards the cell's current persona to the cell's listener.
 */
package com.hello.hello.personas;

import android.view.View;

class PersonaAddClickListener implements View.OnClickListener {

    final PersonaListAllCellView cell;

    PersonaAddClickListener(PersonaListAllCellView cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        cell.listener.onAddPersona(cell.persona);
    }
}
