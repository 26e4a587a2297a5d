package com.hello.hello.profile

import android.view.View

/**
 * OverflowClickHandler is responsible for handling when the Overflow click listener for the actionBar is
 * to be processed.
 */
class OverflowClickHandler
/**
 * Constructor.
 *
 * @param actionBar the actionbar to perform the handling on.
 */
(private val actionBar: ProfileActionBar) {

    /**
     * Method that handles the clicked scenario.
     * @param v the clicked view.
     */
    fun onHeartClick(v: View) = actionBar.toggleHeart()
}
