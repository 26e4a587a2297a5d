package com.hello.hello.profile

import android.view.View

/**
 * SecondaryClickHandler is responsible for handling when the Secondary click listener for the actionBar is
 * to be processed.
 */
class SecondaryClickHandler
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
    fun onSecondaryClick(v: View) = actionBar.showOptionsMenu()
}
