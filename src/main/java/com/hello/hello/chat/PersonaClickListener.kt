/*
 * Opens the persona card pager for the chat header's participant, starting at the clicked
 * position; nothing opens if the fragment has no context, the participant id is null, or no intent
 * is created.
 */
package com.hello.hello.chat

import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity

/**
 * [PersonasView.OnPersonaClickListener] implementation that displays a [PersonaCardPagerActivity]
 * to show more information.
 *
 */
class PersonaClickListener(private val fragment: ChatHeaderFragment) : PersonasView.OnPersonaClickListener {

    override fun onPersonaClick(row: Int, position: Int) {
        fragment.context?.let { context ->
            fragment.participantUserId?.let { userId ->
                PersonaCardPagerActivity.createIntentForUser(context, userId, position)?.let {
                    fragment.context!!.startActivity(it)
                }
            }
        }
    }

}
