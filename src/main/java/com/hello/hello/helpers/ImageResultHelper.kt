package com.hello.hello.helpers

import android.app.Activity
import android.content.Intent
import com.hello.hello.models.Image

/**
 * Reads the cropped image from an ImageCropActivity result.
 */
class ImageResultHelper {

    companion object {
        /**
         * This method gets the image from a result intent of the [ImageCropActivity] and returns it.
         *
         * @param resultCode Result code returned by the result intent.
         * @param data [Intent] received as a result.
         * @return Image extracted from the data passed, if the result was not cancelled. Null otherwise.
         */
        @JvmStatic
        fun getImageFromResult(resultCode: Int, data: Intent): Image? {
            // If the result was cancelled, there is nothing to handle here.
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result yields null; every other result code is read from the intent.
                return null
            }

            // Get the image from the data.
            return Image.getFromIntent(data)
        }
    }

}
