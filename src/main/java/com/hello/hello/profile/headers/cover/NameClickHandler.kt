package com.hello.hello.profile.headers.cover

import android.view.View

/**
 * NameClickHandler
 *
 * Base view handler that delegates to the View for processing.
 *
 */
internal class NameClickHandler(private val view: CoverBaseView) : (View) -> Unit {
    /**
     * The view decides what to do based on which child was clicked.
     */
    override fun invoke(clicked: View) {
        CoverBaseView.onCoverClicked(view, clicked)
    }
}
