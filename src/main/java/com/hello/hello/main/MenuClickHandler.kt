/*
 * Click function object that forwards every click to ParentActivity.onMenuClick, whichever view
 * was clicked.
 */
package com.hello.hello.main

import android.view.View

internal class MenuClickHandler(private val activity: ParentActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        onMenuClicked(v)
    }

    fun onMenuClicked(v: View) {
        ParentActivity.onMenuClick(activity)
    }
}
