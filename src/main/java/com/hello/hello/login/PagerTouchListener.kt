/*
 * Marks the landing fragment active on any move event. Returning false leaves the touch for the
 * pager to handle itself.
 */
package com.hello.hello.login

import android.view.MotionEvent
import android.view.View

class PagerTouchListener (private val pager: LoginLandingFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_MOVE) {
            pager.active = true
        }

        return false
    }
}
