package com.hello.hello.helpers.listeners

import android.view.View

/**
 * An internal class used by [setOnSingleClickListener] to pass a click on to the given callback.
 *
 * @property callback the callback to pass this click event to, if any.
 */
internal class ActionClickListener(private val callback: ((View) -> Unit)?) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // A null callback swallows the click, so the view stays clickable and throttled but does
        // nothing.
        callback?.invoke(v)
    }
}
