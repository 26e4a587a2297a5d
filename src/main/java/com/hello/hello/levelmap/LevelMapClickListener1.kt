package com.hello.hello.levelmap

import android.view.View

internal class LevelMapClickListener1(private val owner: SideMenuFragment) : (View) -> Unit {
    override fun invoke(view: View) = onViewClicked(view)

    /**
     * Hands the clicked view unchanged to owner.handleMenuClick.
     */
    fun onViewClicked(view: View) {
        owner.handleMenuClick(view)
    }

}
