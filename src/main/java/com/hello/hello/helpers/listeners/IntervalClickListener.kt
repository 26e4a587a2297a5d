package com.hello.hello.helpers.listeners

import android.view.View

/**
 * An internal class used by [setOnSingleClickListener] to check for clicks before delegating
 * the click to the given delegate with the given delay interval.
 *
 * @property delegate the click listener to pass this click event to if no click was handled within the interval.
 */
internal class IntervalClickListener(private val delayMillis: Int, private val delegate: View.OnClickListener) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Same shared lastClickTime with a custom window. With delayMillis 1000 and the last click
        // at 5000, a click at 5800 is dropped because 5000 is not below 4800.
        if (lastClickTime < System.currentTimeMillis() - delayMillis) {
            lastClickTime = System.currentTimeMillis()
            delegate.onClick(v)
        }
    }
}
