package com.hello.hello.personas.persona_card

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * The same card is passed as personaCard and as the base view. bindViewHolder casts the base view
 * to PersonaCardView, so it must be one.
 */
public class PersonaCardViewHolder(
        /**
         * The view.
         */
        val personaCard: PersonaCardView,
        view: View
) : AnimatedPagerAdapter.ViewHolder(view) {
}
