package com.hello.hello.folio.jot_composition.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Hides the menu once the circular reveal started by [MenuHideAnimationListener] has ended.
 */
internal class MenuHideAnimatorListener(private val hideListener: MenuHideAnimationListener) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        hideListener.hideMenu()
    }
}
