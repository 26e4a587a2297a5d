/*
 * Reacts to a transition on the karma bar. At the start it shows the karma value text and plays
 * the text slide-in animation, and at the end it may play the bar's slide-out. Pause, resume and
 * cancel are ignored.
 */
package com.hello.hello.notifications.modals

import android.view.View
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView
import com.transitionseverywhere.Transition

class KarmaTransitionListener(private val bar: NewKarmaProgressBar, private val hideOnEnd: Boolean)
    : Transition.TransitionListener {
    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        // When hideOnEnd is false, the bar stays on screen after the transition.
        if (hideOnEnd) {
            bar.playSlideOut()
        }
    }

    override fun onTransitionStart(transition: Transition) {
        bar.findViewById<HTextView>(R.id.karmaValueText)
                .visibility = View.VISIBLE
        bar.findViewById<HTextView>(R.id.karmaValueText)
                .startAnimation(bar.textSlideIn)
    }

    override fun onTransitionPause(transition: Transition) {}
}
