package com.hello.hello.levelmap

import android.view.View

internal class LevelMapCloseClickListener(private val owner: SideMenuFragment) : (View) -> Unit {
    override fun invoke(view: View) = onViewClicked(view)

    /**
     * A click calls owner.openSupportUrl(); the view argument is never used.
     */
    fun onViewClicked(view: View) {
        owner.openSupportUrl()
    }

}
