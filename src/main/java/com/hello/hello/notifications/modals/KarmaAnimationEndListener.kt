/*
 * Completes the karma bar's second animation stage: when the bar's slide-in animation ends, it
 * computes how far the new karma sits within the current level. It stores that on the bar and
 * reveals the karma value text with its own slide-in animation.
 */
package com.hello.hello.notifications.modals

import android.os.Build
import android.view.View
import android.view.animation.Animation
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView

internal class KarmaAnimationEndListener internal constructor(private val owner: KarmaSlideInListener)
    : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // On devices below Lollipop nothing happens here, so the second progress and the value
        // text are never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fraction of the way from minKp to maxKp, e.g. kp 150, minKp 100, maxKp 300 gives 50
            // / 200 = 0.25, which is then passed on as 25.
            owner.bar.afterProgress = (owner.bar.kpAfter.kp!! - owner.bar.kpAfter.minKp!!).toFloat() / (owner.bar.kpAfter.maxKp!! - owner.bar.kpAfter.minKp!!).toFloat()
            owner.bar.setSecondProgress((owner.bar.afterProgress * 100).toInt())

            owner.bar.findViewById<HTextView>(R.id.karmaValueText)
                    .visibility = View.VISIBLE
            owner.bar.findViewById<HTextView>(R.id.karmaValueText)
                    .startAnimation(owner.bar.textSlideIn)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
