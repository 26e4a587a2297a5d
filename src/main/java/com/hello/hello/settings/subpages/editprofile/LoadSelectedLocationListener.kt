package com.hello.hello.settings.subpages.editprofile

import android.content.DialogInterface

/**
 * An [DialogInterface.OnClickListener] that loads the selected location of the
 * [CityDialogFragment] when a dialog button is clicked.
 */
internal class LoadSelectedLocationListener constructor(
        private val fragment: CityDialogFragment) :
        DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // This runs for any dialog button, because the button index is ignored.
        fragment.restoreSelection()
    }
}
