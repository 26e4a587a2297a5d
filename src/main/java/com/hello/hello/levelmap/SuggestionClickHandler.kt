/*
 * Forwards every click to the fragment's menu handling.
 */
package com.hello.hello.levelmap

import android.view.View

internal class SuggestionClickHandler(private val view: SideMenuFragment) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        this.handleClick(clickedView)
    }

    fun handleClick(clickedView: View) {
        view.handleMenuClick(clickedView)
    }
}
