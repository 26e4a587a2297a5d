/*
 * Click listener that ignores the clicked view and asks the held menu view to select
 * JotInputKind.TEXT.
 */
package com.hello.hello.folio.jot_composition.views

import android.view.View
import com.hello.hello.enums.JotInputKind

internal class TextOptionClickListener(private val menuView: JotComposeMenuView) : View.OnClickListener {

    override fun onClick(view: View) {
        menuView.selectOption(JotInputKind.TEXT)
    }
}
