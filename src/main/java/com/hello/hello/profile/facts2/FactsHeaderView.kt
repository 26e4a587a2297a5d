/*
 * A tappable profile header row that shows one centred line naming the answers after the persona
 * shown, or after the user. A tap notifies the optional listener and then opens the facts screen
 * for the activity's user and the stored persona id. setPersonaId stores the id and rewrites the
 * text when the activity has a user, and updateSeeMoreText can also be called directly with a
 * user. personaId is 0 until it is set.
 */
package com.hello.hello.profile.facts2

import android.view.Gravity
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.profile.facts.ProfileFactsActivity
import com.hello.hello.service.locator.RealmQueries

/**
 * Profile header that links to the user's answers (profile facts) for the persona shown.
 */
class FactsHeaderView(private val activity: ProfileActivity) : LinearLayout(activity) {

    interface FactsListener {
        /**
         * The user asked to see the answers.
         */
        fun onMoreRequested()
    }

    private var listener: FactsListener? = null
    private var personaId = 0
    private val seeMoreText = HTextView(activity)

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        setPadding(padding, padding, padding, padding)
        seeMoreText.gravity = Gravity.CENTER
        addView(seeMoreText)
        // The listener runs before the facts screen starts, and the screen opens whether or not a
        // listener is set.
        setOnSingleClickListener { _ ->
            listener?.onMoreRequested()
            activity.startActivity(ProfileFactsActivity.createIntent(activity, activity.userId, personaId))
        }
    }

    fun setListener(listener: FactsListener?) {
        this.listener = listener
    }

    fun setPersonaId(personaId: Int) {
        this.personaId = personaId
        // With no user on the activity, the text keeps its previous value.
        activity.user?.let { updateSeeMoreText(it) }
    }

    /**
     * Names the answers after the persona shown, or after the user on the base cover.
     */
    fun updateSeeMoreText(user: RUser) {
        val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, personaId)
        // If no persona has this id, the user's first name is used instead of a persona name.
        val name = if (persona != null) persona.getName(RUser.getGender(user)) else user.firstName
        // isMine picks between the wording for the viewer's own profile and the wording for
        // another user's.
        val format = if (activity.isMine) R.string.ios_profile_title_persona_current_user
                else R.string.ios_profile_title_persona_another_user
        seeMoreText.text = resources.getString(format, name)
    }
}
