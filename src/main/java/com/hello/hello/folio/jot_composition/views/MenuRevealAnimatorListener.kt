package com.hello.hello.folio.jot_composition.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Brings the menu items in once the circular reveal started by [JotComposeMenuView.show] has ended.
 */
internal class MenuRevealAnimatorListener(private val menuView: JotComposeMenuView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        menuView.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        menuView.isAnimating = false
        menuView.animateItemsIn()
    }
}
