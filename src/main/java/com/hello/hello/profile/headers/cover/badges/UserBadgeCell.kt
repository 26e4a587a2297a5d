/*
 * Row view showing one badge icon; BadgeAdapter creates it through create and fills it with
 * setViewData.
 */
package com.hello.hello.profile.headers.cover.badges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.enums.UserBadge

class UserBadgeCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    companion object {
        fun create(parent: ViewGroup): UserBadgeCell {
            // Inflates without attaching so the RecyclerView can attach the row itself; the layout
            // root must be a UserBadgeCell, or the cast throws.
            return LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.user_badge_cell, parent, false) as UserBadgeCell
        }
    }

    fun setViewData(userBadge: UserBadge) {
        findViewById<AppCompatImageView>(R.id.badgeImageView).setImageResource(userBadge.iconId)

    }
}
