package com.hello.hello.profile

import android.view.View

/**
 * PrimaryClickHandler is responsible for handling when the Primary click listener for the actionBar is
 * to be processed.
 */
class PrimaryClickHandler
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
    fun onPrimaryClick(v: View) = actionBar.handleFriendAction()
}
