/*
 * Handles the discard dialog's positive button by setting a canceled result and finishing the
 * compose activity.
 */
package com.hello.hello.folio.jot_composition.activities

import android.app.Activity
import android.content.DialogInterface

internal class DiscardListener(private val activity: JotComposeActivityRedesignRedo) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
