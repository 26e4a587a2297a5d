/*
 * Shows the selector's personas as PersonaCell rows and marks those whose ids are in
 * selectedPersonas. Each holder gets one PersonaClickListener when it is created. That listener
 * reads the holder's current position on every click, so recycled holders need no new listener.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.OverlayType

class PersonaAdapter(val personaSelector: PersonaChildView, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The count comes from personas, so it must match the list that onBindViewHolder and
        // PersonaClickListener index into.
        return personaSelector.personas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val personaCell = holder.itemView as PersonaCell
        val persona = personaSelector.personas[position]
        // Personas 45 and 53 lock each other once one of them is selected
        if (personaSelector.selectedPersonas.contains(45) && persona != null && persona.personaId == 53) {
            personaCell.personaIconView.setPersonaIconStyle(OverlayType.CREATE_COMMUNITY_LOCKED)
        }
        if (personaSelector.selectedPersonas.contains(53) && persona != null && persona.personaId == 45) {
            personaCell.personaIconView.setPersonaIconStyle(OverlayType.CREATE_COMMUNITY_LOCKED)
        }

        // A null entry skips setPersona.
        persona?.apply {
            personaCell.setPersona(persona, personaSelector.selectedPersonas.contains(persona.personaId))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent group is kept as the holder's container, and a new PersonaCell is the item
        // view.
        val holder: RecyclerView.ViewHolder = PersonaViewHolder(parent, PersonaCell(parent.context))
        holder.itemView.setOnClickListener(PersonaClickListener(this, holder))
        return holder
    }
}
