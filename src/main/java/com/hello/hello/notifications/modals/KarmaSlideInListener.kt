/*
 * Resets and relabels the karma progress bar when an animation it listens to ends, then slides the
 * bar back in. It clears both progress values and hides the value text. It labels the start and
 * end with the new level and the level after it, and fills in the awarded kp. The slide-in is
 * chained to KarmaAnimationEndListener, which reads the same bar to draw the new progress.
 */
package com.hello.hello.notifications.modals

import android.view.View
import android.view.animation.Animation
import android.widget.ProgressBar
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView

class KarmaSlideInListener(internal val bar: NewKarmaProgressBar) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        bar.findViewById<ProgressBar>(R.id.karmaInnerProgressbar).secondaryProgress = 0
        bar.findViewById<ProgressBar>(R.id.karmaInnerProgressbar).progress = 0
        bar.findViewById<HTextView>(R.id.karmaValueText).visibility = View.GONE
        bar.findViewById<HTextView>(R.id.startLevelTextView)
                .text = bar.contextTools.formatString(R.string.milestone_level_formatted, bar.kpAfter.level!!)
        bar.findViewById<HTextView>(R.id.endTextView)
                .text = bar.contextTools.formatString(R.string.milestone_level_formatted, bar.kpAfter.level!! + 1)
        // The awarded text is filled only for positive kp; for zero or negative kp the text stays
        // hidden.
        if (bar.kpAfter.kp!! > 0) {
            bar.findViewById<HTextView>(R.id.karmaValueText)
                    .text = bar.contextTools.formatString(R.string.milestone_awarded_kp_formatted, bar.kpAfter.kp)
        } else {
            bar.findViewById<HTextView>(R.id.karmaValueText).visibility = View.GONE
        }
        bar.startAnimation(bar.slideIn)
        bar.slideIn.setAnimationListener(KarmaAnimationEndListener(this))

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
