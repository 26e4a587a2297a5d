package com.hello.hello.levelmap

import android.view.View

internal class LevelMapClickListener3(private val owner: SideMenuFragment) : (View) -> Unit {
    override fun invoke(view: View) = onViewClicked(view)

    /**
     * Same as LevelMapClickListener1: forwards the clicked view to owner.handleMenuClick.
     */
    fun onViewClicked(view: View) {
        owner.handleMenuClick(view)
    }

}
