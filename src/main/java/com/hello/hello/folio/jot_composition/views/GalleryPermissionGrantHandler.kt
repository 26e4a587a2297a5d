package com.hello.hello.folio.jot_composition.views

import com.hello.hello.helpers.PhotoPickerHelper
import com.hello.hello.helpers.promise.Promise

/**
 * Opens the photo picker once the gallery permission has been granted.
 */
internal class GalleryPermissionGrantHandler(val view: JotComposeMenuView) : Promise.SuccessCallback<Void> {
    override fun onSuccess(v: Void?) {
        PhotoPickerHelper.pickImage(view.localContext)
    }
}
