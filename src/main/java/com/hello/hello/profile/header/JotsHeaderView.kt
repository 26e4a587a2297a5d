/*
 * Header view that inflates its own layout on construction and shows a jot count, a singular or
 * plural label, and the user's first name. For the main persona (id 0), bindUser takes the count
 * from the user's stored total. For any other persona it takes the count from the activity's jot
 * adapter, so it counts only the loaded items.
 */
package com.hello.hello.profile.header

import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import kotlinx.android.synthetic.main.profile_jots_header_view.view.*

class JotsHeaderView(val activity: ProfileActivity) : RelativeLayout(activity) {

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_jots_header_view, this)
    }

    fun bindUser(user: RUser?) {
        // GET THE NUMBER OF JOTS
        val personaId = activity.currentPersonaId
        // With persona 0 and a null user, numJots is null, which leads to empty count text and the
        // plural label.
        val numJots = if (personaId == 0) {
            user?.numJotsCreated
        } else {
            activity.jotAdapter.itemCount
        }

        // Only an exact 0 shows the "no" string in the subtle colour. For example, 0 shows "no"
        // with the plural label, 1 shows "1" with the singular label, and null shows an empty
        // count.
        if (numJots != null && numJots == 0) {
            numJotsTextView.setText(R.string.common_no)
            numJotsTextView.setTextColor(ColorRole.INVERSE_SUBTLE_TEXT.getColor(context))

        } else {
            numJotsTextView.text = numJots?.toString() ?: ""
            numJotsTextView.setTextColor(ColorRole.INVERSE_VIEW_TEXT.getColor(context))

        }

        // SET THE CORRECT WORD - jot/jots
        jotsByTextView.setText(if (numJots == null || numJots != 1) R.string.profile_jots_by_plural else R.string.profile_jots_by_singular)

        // SET THE USER'S NAME
        jotsByNameTextView.text = user?.firstName
    }
}
