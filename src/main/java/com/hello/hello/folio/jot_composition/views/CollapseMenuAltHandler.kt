/*
 * Click handler usable as a (View) -> Unit, where invoke and collapseMenu both run the menu view's
 * animateOtherOptions.
 */
package com.hello.hello.folio.jot_composition.views

import android.view.View

internal class CollapseMenuAltHandler(private val menuView: JotComposeMenuView) : (View) -> Unit {

    override fun invoke(view: View) {
        this.collapseMenu(view)
    }

    fun collapseMenu(view: View) {
        menuView.animateOtherOptions()
    }

}
