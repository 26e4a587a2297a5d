/*
 * Function-typed click handler: invoking it calls collapseMenu, which runs animateOtherOptions on
 * the held menu view.
 */
package com.hello.hello.folio.jot_composition.views

import android.view.View

internal class CollapseMenuHandler(private val menuView: JotComposeMenuView) : (View) -> Unit {

    override fun invoke(view: View) {
        this.collapseMenu(view)
    }

    fun collapseMenu(view: View) {
        menuView.animateOtherOptions()
    }

}
