/*
 * Routes taps on persona cards in the summary header. The add entry logs a navigation event and
 * opens the full persona list, then stops. Any other persona logs a profile event and opens the
 * persona card pager for the activity's userId at that persona.
 */
package com.hello.hello.profile.header

import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity
import com.hello.hello.service.AnalyticsEvents.NavigationEvents
import com.hello.hello.service.AnalyticsEvents.NavigationEvents.NavigationTarget
import com.hello.hello.service.AnalyticsEvents.ProfileEvents

/**
 * Handles persona card clicks.
 */
internal class PersonaCardClickListener(private val header: SummaryHeaderView) : PersonasView.OnPersonaClickListener {

    override fun onPersonaClick(position: Int, personaId: Int) {
        // -2 marks the "add persona" entry
        if (personaId == -2) {
            NavigationEvents.logNavigateTo(NavigationTarget.Personas)
            header.context.startActivity(PersonaListAllActivity.createIntent(header.activity));
            return
        }

        ProfileEvents.logProfilePersona(header.activity.isMyProfile())

        // If createIntentForUser returns null, nothing starts, and the tap only produces the
        // analytics event.
        PersonaCardPagerActivity.createIntentForUser(header.activity, header.activity.userId, personaId)
                ?.let {
                    header.activity.startActivity(it)
                }
    }
}
