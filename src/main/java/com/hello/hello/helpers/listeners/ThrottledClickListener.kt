package com.hello.hello.helpers.listeners

import android.view.View

/**
 * An internal class used by [setOnSingleClickListener] to check for clicks before delegating
 * the click to the given delegate.
 *
 * @property delegate the click listener to pass this click event to if no click was handled in the last 500 ms.
 */
internal class ThrottledClickListener(private val delegate: View.OnClickListener) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // lastClickTime is shared by every single-click view. A click handled at 1000 ms drops any
        // click on any view until after 1500 ms.
        if (lastClickTime < System.currentTimeMillis() - 500) {
            lastClickTime = System.currentTimeMillis()
            delegate.onClick(v)
        }
    }
}
