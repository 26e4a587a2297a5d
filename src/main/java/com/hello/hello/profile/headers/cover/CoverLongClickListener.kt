package com.hello.hello.profile.headers.cover

import android.view.View

/**
 * CoverLongClickListener
 *
 * Delegates long clicks to the view's hero class handling.
 *
 */
internal class CoverLongClickListener(private val view: CoverBaseView) : View.OnLongClickListener {
    /**
     * Returns the view's result, which tells Android whether the long click was consumed.
     */
    override fun onLongClick(v: View): Boolean {
        return CoverBaseView.onHeroClassClicked(view)
    }
}
