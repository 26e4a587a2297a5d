/*
 * A MovingTopBar whose content frame holds the profile top-bar layout, with a method that writes a
 * user's full name into that bar's text view.
 */
package com.hello.hello.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.MovingTopBar
import com.hello.hello.models.realm.RUser

class MovingOptionsBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : MovingTopBar(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.user_profile_top_bar, contentFrameLayout, true)
    }

    fun showUser(user: RUser?) {
        // A null user leaves whatever name was shown before unchanged.
        if(user == null) return
        findViewById<HTextView>(R.id.topBarTextView).text = RUser.getFullName(context, user)
    }
}
