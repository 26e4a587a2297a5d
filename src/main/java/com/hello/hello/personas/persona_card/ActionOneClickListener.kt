/*
 * Forwards clicks on its view to PersonaCardView.handleExploreClick for the card it was built
 * with.
 */
package com.hello.hello.personas.persona_card

import android.view.View

public class ActionOneClickListener(
        private val personaCardView: PersonaCardView
) : View.OnClickListener {

    override fun onClick(v: View) {
        PersonaCardView.handleExploreClick(personaCardView)
    }
}
