/*
 * Click listener that forwards any click to the held menu view as a selection of
 * JotInputKind.PHOTO.
 */
package com.hello.hello.folio.jot_composition.views

import android.view.View
import com.hello.hello.enums.JotInputKind

internal class PhotoOptionAltClickListener(private val menuView: JotComposeMenuView) : View.OnClickListener {

    override fun onClick(view: View) {
        menuView.selectOption(JotInputKind.PHOTO)
    }
}
