package com.hello.hello.profile.headers.cover

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.hello.hello.R

/**
 * BadgesLayoutListener
 *
 * Once the badges container has been laid out, this listener removes itself and passes the
 * container's width in pixels to the view.
 *
 */
class BadgesLayoutListener(private val view: CoverBaseView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so the width is reported once, not on every later layout pass.
        view.findViewById<FrameLayout>(R.id.badgesContainer).viewTreeObserver.removeOnGlobalLayoutListener(this)
        val container = view.findViewById<FrameLayout>(R.id.badgesContainer)
        // The width is read only after layout has run, when the container has been measured.
        CoverBaseView.setAvailableWidth(view, container.width)
    }
}
