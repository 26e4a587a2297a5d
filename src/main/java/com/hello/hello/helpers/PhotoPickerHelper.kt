package com.hello.hello.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import com.crashlytics.android.Crashlytics
import com.hello.hello.helpers.activities.RequestCodes
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.models.Image

class PhotoPickerHelper {
    companion object {

        /**
         * Launches a call to the installed applications that allow to pick a picture from the device gallery.
         *
         * @param launchingContext the activity that will launch the image picking request, and that will receive the result on
         * its [Activity.onActivityResult] method.
         */
        fun pickImage(launchingContext: Activity) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"

            // startActivityForResult throws ActivityNotFoundException when no app handles
            // ACTION_PICK.
            try {
                // Attempt to get the content using the photo picker app.
                launchingContext.startActivityForResult(intent, RequestCodes.PHOTO_PICKED)

            } catch (e: ActivityNotFoundException) {
                // If no such application exists, use the content app as a fallback.
                Crashlytics.log("Unable to launch ACTION_PICK photo chooser. Falling back to ACTION_GET_CONTENT")
                Crashlytics.logException(e)
                // The fallback always uses request code PHOTO_PICKED.
                startGetContentIntent(launchingContext)
                e.printStackTrace()
            }

        }


        /**
         * Launches a call to the installed applications that allow to pick a picture from the device gallery.
         *
         * @param activity the activity that will launch the image picking request, and that will receive the result on
         * its [Activity.onActivityResult] method.
         */
        @JvmStatic
        fun pickImageAlternate(activity: Activity) {
            // Request code 304 marks the alternate pick.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"

            try {
                // Attempt to get the content using the photo picker app.
                activity.startActivityForResult(intent, 304)

            } catch (e: ActivityNotFoundException) {
                // If no such application exists, use the content app as a fallback.
                Crashlytics.log("Unable to launch ACTION_PICK photo chooser. Falling back to ACTION_GET_CONTENT")
                Crashlytics.logException(e)
                // The fallback reports under 304, so its result reaches the handler for
                // 304.
                val getContentIntent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                getContentIntent.type = "image/*"
                activity.startActivityForResult(getContentIntent, 304)
                e.printStackTrace()
            }

        }

        /**
         * This function starts the get content intent of Android, used as a fallback when no photo picker is available.
         *
         * @param activity the activity that will receive the result of the image picking request.
         */
        private fun startGetContentIntent(activity: Activity) {
            // Launched with request code PHOTO_PICKED, the same code as pickImage.
            val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.run {
                type = "image/*"
            }
            activity.startActivityForResult(intent, RequestCodes.PHOTO_PICKED)
        }

        /**
         * This method should be called when the called activity ends it's gallery picking routine. It handles the result
         * of the results, launching the image cropper with the picked image.
         *
         * @param resultCode Result code returned by the gallery picker.
         * @param activity the activity that started the gallery request and receives the result of the operation.
         * @param data Data sent by the gallery picker.
         */
        fun onPickResult(resultCode: Int, activity: Activity, data: Intent?) {
            // If the result was cancelled, there is nothing to handle here.
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }

            // Get the picked image.
            data!!.data!!.run {
                // Create the image.
                Image(this).run {
                    // A picked gallery image is not original camera content and belongs to the
                    // user, so it is not deleted after upload.
                    setOriginalContent(false)
                    setShouldDeleteAfterUpload(false)
                    // Launch the image cropper, and handle the result.
                    activity.startActivityForResult(ImageCropActivity.createIntent(activity, this, false), 303)
                }
            }
        }

        /**
         * This method should be called when the called activity ends it's alternative gallery picking routine. It handles the result
         * of the results, launching the image cropper with the picked image.
         *
         * @param resultCode Result code returned by the gallery picker.
         * @param activity the activity that started the gallery request and receives the result of the operation.
         * @param data Data sent by the gallery picker.
         */
        fun onAlternatePickResult(resultCode: Int, activity: Activity, data: Intent?) {
            // If the result was cancelled, there is nothing to handle here.
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }

            // Get the picked image.
            data!!.data!!.run {
                // Create the image.
                Image(this).run {
                    setOriginalContent(false)
                    setShouldDeleteAfterUpload(false)
                    // Launch the image cropper, and handle the result.
                    activity.startActivityForResult(ImageCropActivity.createIntent(activity, this, false), 306)
                }
            }
        }
    }

}
