/*
 * Turns taps on a PersonaCoverView into navigation from the ProfileActivity: the icon opens the
 * persona card pager, the cover opens a zoomed cover image, both keyed by the view's userId and
 * personaId.
 */
package com.hello.hello.profile.headers.cover

import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity
import com.hello.hello.profile.ProfileActivity

/**
 * Manages user events with cover persona and the user
 */
class CoverPersonaClickListener(private val activity : ProfileActivity) : PersonaCoverView.CoverListener {

    override fun onIconClick(view: PersonaCoverView) {
        val onClickIntent = PersonaCardPagerActivity.createIntentForUser(activity, view.userId, view.personaId)
        // No activity is started when no intent can be built.
        if (onClickIntent != null) {
            activity.startActivity(onClickIntent)
        }
    }

    override fun onCoverClick(view: PersonaCoverView) {
        val onClickIntent = ImageZoomActivity.newCoverIntent(activity, view.userId, view.personaId)
        activity.startActivity(onClickIntent)
    }
}
