package com.hello.hello.profile.header

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import kotlinx.android.synthetic.main.profile_summary_header_view.view.*

class SummaryHeaderView(val activity: ProfileActivity) : RelativeLayout(activity) {
    // Optional. It is notified on hearts and followers taps, before the list screen opens.
    var listener: SummaryHeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_summary_header_view, this)

        // SET THE CLICK LISTENERS
        heartsLayout.setOnSingleClickListener(HeartsClickListener(this))
        followersLayout.setOnSingleClickListener(FollowersClickListener(this))
        levelLayout.setOnSingleClickListener(LevelClickListener(this))

        /* DO NOT ALLOW USERS TO CLICK ON ANOTHER USER'S HEADLINE. */
        if (activity.isMyProfile()) {
            // Another user's headline gets no listener, so it cannot be edited.
            headlineLayout.setOnSingleClickListener(HeadlineEditClickListener(this))
        }

        // DETECT CLICKS ON THE PERSONAS IN THE PERSONA VIEW
        personasView.setOnPersonaClickListener(PersonaCardClickListener(this))
    }

    fun bindHeadline(user: RUser?) {
        val headline = RUser.getHeadline(user, activity.currentPersonaId)

        // On your own profile, an empty headline stays visible so it can still be tapped to edit.
        if (!activity.isMyProfile() && headline.isNullOrEmpty()) {
            // HIDE AN EMPTY HEADLINE ON ANOTHER USER'S PROFILE
            headlineLayout.visibility = View.GONE
        } else {
            headlineLayout.visibility = View.VISIBLE
            headlineTextView.text = headline
        }
    }

    /* Bind the num hearts, num followers, and level of the user */
    fun bindStats(user: RUser?) {
        // SET STAT NUMBERS
        val numHearts = user?.numHearts ?: 0
        numHeartTextView.text = numHearts.toString()
        // Only exactly 1 uses the singular word. Zero uses the plural.
        heartsTitleTextView.setText(if (numHearts == 1) R.string.profile_hearts_singular else R.string.profile_hearts_plural)

        val numFollowers = user?.numFollowers ?: 0
        numFollowersTextView.text = numFollowers.toString()
        followersTitleTextView.setText(if (numFollowers == 1) R.string.profile_followers_singular else R.string.profile_followers_plural)

        val level = user?.level ?: 0
        levelTextView.text = level.toString()

        bindHeadline(user);

        //SET PERSONAS
        if (user?.personaIds != null) {
            // A null list leaves the persona view as it was.
            personasView.setViewData(user?.personaIds!!)
        }

        // SHOW THE DIVIDER IF VIEW OTHERS PROFILE
        if (activity.isMyProfile()) {
            // Your own profile has no friend options. For other users, the divider is left to
            // setPersonaId.
            dividerView.visibility = View.GONE
            friendOptionsView.visibility = View.GONE
        } else {
            if (user?.userId != null) {
                // Friend options are bound only when a user id is present.
                friendOptionsView.setViewData(user?.userId!!)
            }
        }
    }

    // Call this when the selected persona changes. The headline is rebound for the new persona.
    fun setPersonaId(personaId: Int) {
        // Stats and personas are only shown for the main persona (id 0).
        val visibility = if (personaId == 0) View.VISIBLE else View.GONE
        statsContainer.visibility = visibility
        personasView.visibility = visibility
        // The divider shows only on another user's profile, on the main persona.
        dividerView.visibility = if (activity.isMyProfile() || personaId != 0) View.GONE else View.VISIBLE

        bindHeadline(activity.user)
    }

    interface SummaryHeaderListener {
        fun onFollowersClick();
        fun onHeartsClick();
    }
}
