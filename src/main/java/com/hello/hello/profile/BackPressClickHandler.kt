package com.hello.hello.profile

import android.view.View

/**
 * BackPressClickHandler is responsible for handling when the BackPress Icon for the actionBar is
 * to be processed.
 */
internal class BackPressClickHandler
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
    fun onBackClick(v: View) {
        // If the action bar has no activity, the click does nothing.
        actionBar.activity?.onBackPressed()
    }
}
