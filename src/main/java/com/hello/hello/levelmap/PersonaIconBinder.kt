/*
 * Sets a persona id on an icon and lets the fragment update the plus icon. It then attaches a
 * single-click handler that reports the id. The same icon is returned.
 */
package com.hello.hello.levelmap

import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.views.PersonaIconView

internal class PersonaIconBinder(internal val view: SideMenuFragment) : (PersonaIconView, Int) -> PersonaIconView {
    override fun invoke(personaIconView: PersonaIconView, personaId: Int): PersonaIconView {
        return this.bindPersonaIcon(personaIconView, personaId)
    }

    fun bindPersonaIcon(personaIconView: PersonaIconView, personaId: Int): PersonaIconView {
        personaIconView.setPersonaId(personaId)
        view.updatePlusIcon(personaId, personaIconView)
        // A new handler replaces any earlier one, so rebinding a reused icon reports the new id.
        personaIconView.setOnSingleClickListener(PersonaClickHandler(this, personaIconView))
        return personaIconView
    }
}
