package com.hello.hello.folio.jot_composition.views

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.Animation
import com.hello.hello.R
import com.hello.hello.helpers.themed.HImageView

/**
 * A simple listener class that invokes the animation for hiding a menu.
 */
class MenuHideAnimationListener
/**
 *
 * @param menuView A pointer to the menu view that is being hidden.
 */
internal constructor(private val menuView: JotComposeMenuView) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        menuView.isAnimating = true
    }

    // The view animation only leads in here; the actual hide happens in hideMenu, called either
    // here or after the reveal ends.
    override fun onAnimationEnd(animation: Animation) {
        // ViewAnimationUtils.createCircularReveal exists only from API 21, so older devices skip
        // straight to hideMenu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Perform the animation for API 21 and up.
            // Find the center point of the close button.
            val centerRect = Rect()

            val closeButton = menuView.findViewById<HImageView>(R.id.jotComposeMenuCloseButton)
            // The close button's visible rect gives the reveal centre, so the menu shrinks from
            // its full height down to zero around that button.
            closeButton.getGlobalVisibleRect(centerRect)
            // Create the animation.
            val circularReveal = ViewAnimationUtils.createCircularReveal(menuView, centerRect.centerX(), centerRect.centerY(), menuView.height.toFloat(), 0f)
            // Add a listener and time the animation.
            circularReveal.addListener(MenuHideAnimatorListener(this))
            // The duration comes from the menu view, so it matches the menu's other animations.
            circularReveal.duration = menuView.animationDuration
            // Run the animation and reset everything after the animation is complete.
            circularReveal.start()
        } else {
            // This part runs on everything before API 21.
            // Hide the menu.
            hideMenu()
        }

    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    /**
     * Hides the menu. Used by [MenuHideAnimatorListener] after the reveal animation, and directly
     * before API 21.
     */
    internal fun hideMenu() {
        // Hide the menu after the animation ends.
        menuView.visibility = View.INVISIBLE
        menuView.isAnimating = false
        // If the menu was closed because an option was selected, fire the option selected action.
        if (menuView.optionSelected) {
            // Reset the selected flag.
            menuView.optionSelected = false
            // Fire the selected action.
            menuView.performSelectedAction()
        }
    }
}
