/*
 * A click on a persona icon reports that icon's current persona id to the binder's fragment. The
 * id is read at click time.
 */
package com.hello.hello.levelmap

import android.view.View
import com.hello.hello.helpers.views.PersonaIconView

internal class PersonaClickHandler(private val binder: PersonaIconBinder, private val personaIconView: PersonaIconView) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        this.openPersona(clickedView)
    }

    fun openPersona(it: View) {
        binder.view.onPersonaClicked(personaIconView.getPersonaId())
    }
}
