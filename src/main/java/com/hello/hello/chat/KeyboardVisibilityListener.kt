package com.hello.hello.chat

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * A layout change listener for a view that calculates whether or not the keyboard is shown on the
 * screen or not based on the view size changes. Will attempt to execute a callback function on every
 * change and also provides access to the last-known keyboard visibility.
 *
 */
abstract class KeyboardVisibilityListener : ViewTreeObserver.OnGlobalLayoutListener {

    private var rootView: View? = null
    /**
     * -1 means no layout has been seen yet. The first pass only records a baseline and never
     * notifies.
     */
    private var lastBottom = -1
    private var keyboardOpen: Boolean = false

    private var listening = true

    fun isKeyboardOpen() = keyboardOpen

    private fun notifyKeyboardVisibility(visible: Boolean) {
        if(listening) {
            onKeyboardVisibilityChanged(visible)
        }
    }

    /**
     * Called when the keyboard's visibility changes.
     */
    abstract fun onKeyboardVisibilityChanged(keyboardOpen: Boolean)

    override fun onGlobalLayout() {
        // Get the size of the view.
        val r = Rect()
        // Before attachToView the rect stays empty, so bottom reads as 0.
        rootView?.getGlobalVisibleRect(r)
        val bottom = r.bottom

        if(lastBottom != -1) {
            // A shrinking visible bottom counts as the keyboard opening. For example, 1920 then
            // 1100 reports open. An equal bottom changes nothing and notifies no one.
            if(bottom < lastBottom) {
                // Keyboard is currently open.
                keyboardOpen = true
                notifyKeyboardVisibility(true)
            } else if(bottom > lastBottom) {
                // Keyboard is currently closed.
                keyboardOpen = false
                notifyKeyboardVisibility(false)
            }
        }
        lastBottom = bottom
    }

    fun attachToView(rootView: View?) {
        if (rootView == null) {
            // Failing here keeps the listener from silently never firing.
            throw IllegalStateException("The view provided is null. KeyboardLayoutListener requires a non-null view to be provided.")
        }
        this.rootView = rootView
        this.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    companion object {
        private val logTag = KeyboardVisibilityListener::class.java.simpleName
    }
}
