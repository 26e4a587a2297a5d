package com.hello.hello.helpers.listeners

import android.view.View

/**
 * The time of the last click event that was handled by this module, as a [Long] representing
 * milliseconds since the epoch (as returned by [System.currentTimeMillis]).
 */
var lastClickTime: Long = 0

/**
 * Sets a [View.OnClickListener] for this element that filters out any touch events that occur
 * after the first one while the action is being performed and for a "safe" amount of time
 * afterwards.
 *
 * @param listener the callback to add to this element as a single-click listener. If `null`,
 * clicks are still throttled but nothing is called.
 */
fun View.setOnSingleClickListener(listener: ((View) -> Unit)?) = setOnSingleClickListener(ActionClickListener(listener))

/**
 * Sets a [View.OnClickListener] for this element that filters out any touch events that occur
 * after the first one while the action is being performed and for a "safe" amount of time
 * afterwards.
 *
 * @param listener the listener to add to this element as a single-click listener. If `null`, an
 * operation similar to [View.setOnClickListener] will be used.
 */
fun View.setOnSingleClickListener(listener: View.OnClickListener?) {
    // Null removes the listener entirely, unlike the lambda overload, which still installs
    // throttling around a null callback.
    if (listener == null) {
        setOnClickListener(null)
        return
    }

    // Each call makes a new wrapper, but the timing lives in the top-level lastClickTime, so
    // clicks on other views count too.
    setOnClickListener(ThrottledClickListener(listener))
}

/**
 * Sets a [View.OnClickListener] for this element that filters out any touch events that occur
 * after the first one while the action is being performed and for a given time interval
 * afterwards.
 *
 * @param listener the listener to add to this element as a single-click listener. If `null`, an
 * operation similar to [View.setOnClickListener] will be used.
 */
fun View.setOnSingleClickListener(listener: View.OnClickListener?, delayMillis: Int) {
    if (listener == null) {
        setOnClickListener(null)
        return
    }

    // This interval is checked against the same lastClickTime as the 500 ms variant, so a click
    // handled by either path blocks the other.
    setOnClickListener(IntervalClickListener(delayMillis, listener))
}
