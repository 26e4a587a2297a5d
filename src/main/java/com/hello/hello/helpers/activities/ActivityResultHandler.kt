/*
 * Routes an activity result to the handler for its request code, given the activity that started
 * the request. Cancelled results are dropped. Photo-picker and camera results go to their helper
 * objects. Taken or camera-roll photos start the jot compose screen. A chat gallery image is sent
 * through the chat bar. RequestCodes holds the distinct codes that callers must use when they
 * start each request, so that the result reaches the matching branch.
 */
package com.hello.hello.helpers.activities

import android.app.Activity
import android.content.Intent
import com.hello.hello.chat.ChatActivity
import com.hello.hello.enums.JotInputKind
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo
import com.hello.hello.helpers.CameraHelper
import com.hello.hello.helpers.PhotoPickerHelper
import com.hello.hello.models.Image

/**
 * Handler used to pass results received by an Activity to the appropriate
 * target
 */
class ActivityResultHandler {
    /* Static members */
    companion object {
        fun handleResult(launchingActivity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
            // Only RESULT_CANCELED stops here, so any other result code, including custom ones,
            // reaches the branches below, and the helpers still receive it.
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }

            // A request code with no branch, such as JOT_INSTANTIATED, falls through and the
            // result is ignored.
            when (requestCode) {
                RequestCodes.PHOTO_PICKED -> {
                    PhotoPickerHelper.onPickResult(resultCode, launchingActivity, intent)
                }
                RequestCodes.PHOTO_CROPPED -> {
                    PhotoPickerHelper.onAlternatePickResult(resultCode, launchingActivity, intent)
                }
                RequestCodes.PHOTO_TAKEN -> {
                    // The new val shadows the parameter, but the intent inside the call is still
                    // the received one, because a Kotlin val is not in scope in its own
                    // initializer.
                    val intent = JotComposeActivityRedesignRedo.createIntent(launchingActivity, JotInputKind.PHOTO, intent)
                    launchingActivity.startActivityForResult(intent, RequestCodes.JOT_INSTANTIATED)
                }
                RequestCodes.PROFILE_PHOTO_TAKEN -> {
                    CameraHelper.onPublicCameraResult(resultCode, launchingActivity, intent)
                }
                RequestCodes.PROFILE_PHOTO_CROPPED -> {
                    CameraHelper.onPrivateCameraResult(resultCode, launchingActivity, intent)
                }
                RequestCodes.CAMERA_ROLL_PHOTO_PICKED -> {
                    val intent = JotComposeActivityRedesignRedo.createIntent(launchingActivity, JotInputKind.CAMERA, intent)
                    launchingActivity.startActivityForResult(intent, RequestCodes.JOT_INSTANTIATED)
                }
                RequestCodes.CHAT_GALLERY_SELECT -> {
                    // If no image can be read from the intent, nothing is sent. The launching
                    // activity must be a ChatActivity or the cast throws. A missing fragment or
                    // chat bar drops the image silently.
                    val image: Image = Image.getFromIntent(intent) ?: return
                    (launchingActivity as ChatActivity).getChatFragment()?.getChatBar()?.sendImage(image)
                }
            }
        }
    }
}

object RequestCodes {
    const val PHOTO_PICKED = 302
    const val PHOTO_CROPPED = 304
    const val PHOTO_TAKEN = 303
    const val PROFILE_PHOTO_TAKEN = 301
    const val PROFILE_PHOTO_CROPPED = 305
    const val CAMERA_ROLL_PHOTO_PICKED = 300
    const val CHAT_GALLERY_SELECT = 306
    const val JOT_INSTANTIATED = 112
}
