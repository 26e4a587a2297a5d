/*
 * Toggles a persona in the selector's selectedPersonas when its cell is tapped, logging each
 * change and notifying the selector. Deselecting always goes through. Selecting is allowed only
 * while the count is not five. At five, the registration activity's personas dialog opens instead.
 */
package com.hello.hello.registration.a_guest_mode

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AnalyticsEvents

class PersonaClickListener(private val adapter: PersonaAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // Ignore clicks while the holder has no adapter position
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // A null entry ignores the click.
        val persona = adapter.personaSelector.personas[position]
        if (persona == null) {
            return
        }

        val personaId = persona.personaId

        // Checking contains first means a tap on a selected persona removes it, so an id is never
        // added twice.
        if (adapter.personaSelector.selectedPersonas.contains(personaId)) {
            adapter.personaSelector.selectedPersonas.remove(personaId)
            AnalyticsEvents.RegistrationEvents.logRegistrationPersonaRemoved(personaId, "CATEGORY")
            adapter.personaSelector.notifySelectionChanged(false, null)
        } else if (adapter.personaSelector.selectedPersonas.size != 5) {
            // A mature persona is never added here. notifySelectionChanged instead gets true and the
            // persona id.
            if (!persona.isMature) {
                adapter.personaSelector.selectedPersonas.add(personaId)
                AnalyticsEvents.RegistrationEvents.logRegistrationPersonaAdded(personaId, "CATEGORY")
                adapter.personaSelector.notifySelectionChanged(false, null)
            } else {
                AnalyticsEvents.RegistrationEvents.logRegistrationMaturePersonaClicked()
                // Only the click is logged here; selectedPersonas stays unchanged.
                adapter.personaSelector.notifySelectionChanged(true, personaId)
            }
        } else {
            (adapter.context as RegistrationActivity).showPersonasDialog()
        }
    }
}
