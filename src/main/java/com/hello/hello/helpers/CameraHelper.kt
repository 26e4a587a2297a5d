package com.hello.hello.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.hello.hello.R
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.Image
import java.io.File

class CameraHelper {

    companion object {
        /**
         * One shared intent for both requests; each launch overwrites its EXTRA_OUTPUT with the
         * new file uri.
         */
        private val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        /**
         * Requests an image from the camera of the device. The storage permission is requested first; if it is
         * granted the photo is stored in the public camera directory, otherwise in the private image directory.
         *
         * @param launchingContext the activity that will launch the image picking request, and that will receive the result on
         * its [Activity.onActivityResult] method.
         * @param privateImageRequest true for a private camera request, false otherwise.
         */
        @JvmStatic
        fun requestCameraImage(launchingContext: Activity, privateImageRequest: Boolean) {
            // Both branches ask for storage permission; only the callbacks differ, choosing
            // request code 305 or 301 and the target directory.
            if (privateImageRequest) {
                val promise = PermissionUtils.requestStoragePermission(launchingContext)
                promise.addSuccessCallback(PublicCameraSuccessRetry(launchingContext))
                promise.addFaultCallback(PrivateImageFailureRetry(launchingContext))
            } else {
                val promise = PermissionUtils.requestStoragePermission(launchingContext)
                promise.addSuccessCallback(PublicCameraSuccess(launchingContext))
                promise.addFaultCallback(PrivateImageFailure(launchingContext))
            }
        }

        /**
         * Attempts to launch a [MediaStore.ACTION_IMAGE_CAPTURE] to request a photo from the camera.
         *
         * @param activity activity that will receive the result of the call.
         * @param storageDir directory in which the image file is created.
         */
        internal fun startPublicCameraIntent(activity: Activity, storageDir: File) {
            val file = StorageUtils.createImageFile(storageDir)

            // No file could be created, so the camera is never launched.
            if (file == null) {
                // Show failure message
                CommonUtils.showToastResource(activity, R.string.create_jot_error_create_image, Toast.LENGTH_SHORT)
                return
            }

            var fileUri = Uri.fromFile(file)

            // From Android 'N', we need a Uri which uses the "provider" authority.
            if (activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N) {
                // The authority must match the FileProvider declared for the app: for package p it
                // is "p.helpers.provider".
                fileUri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".helpers.provider", file)
            }

            // Save the filePath variable for later.
            val preferences: SharedPreferences = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
            // The uri is kept in preferences so handleCameraResult can find the photo after the
            // camera returns; apply updates memory at once, so the read below sees it.
            preferences.edit().putString("currentPhotoUriPath", fileUri.toString()).apply()

            // Read the stored uri back and delete any file at its path.
            val uriStored = Uri.parse(preferences.getString("currentPhotoUriPath", null))
            val yourFile = File(uriStored?.path)
            // A failed delete is only logged; the camera is still launched.
            if (!yourFile.delete()) {
                Log.e("", "Deletion failed");
            }

            // Start the camera, writing the photo to the file uri.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            // Camera apps need write permission on the uri to save the photo there.
            CommonUtils.grantUriPermissionsToIntentApps(activity, captureIntent, fileUri)
            // Request code 301 marks a public camera result.
            activity.startActivityForResult(captureIntent, 301)
        }

        /**
         * Attempts to launch a [MediaStore.ACTION_IMAGE_CAPTURE] to request a photo from the camera.
         *
         * @param activity activity that will receive the result of the call.
         * @param storageDir directory in which the image file is created.
         */
        internal fun startPrivateCameraIntent(activity: Activity, storageDir: File) {
            val file = StorageUtils.createImageFile(storageDir)

            if (file == null) {
                // Show failure message
                CommonUtils.showToastResource(activity, R.string.create_jot_error_create_image, Toast.LENGTH_SHORT)
                return
            }

            var fileUri = Uri.fromFile(file)

            // From Android 'N', we need a Uri which uses the "provider" authority.
            if (activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".helpers.provider", file)
            }

            // Save the filePath variable for later.
            val preferences: SharedPreferences = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
            preferences.edit().putString("currentPhotoUriPath", fileUri.toString()).apply()

            // Read the stored uri back and delete any file at its path.
            val uriStored = Uri.parse(preferences.getString("currentPhotoUriPath", null))
            val yourFile = File(uriStored?.path)
            if (!yourFile.delete()) {
                Log.e("", "Deletion failed");
            }

            // Start the camera, writing the photo to the file uri.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            CommonUtils.grantUriPermissionsToIntentApps(activity, captureIntent, fileUri)
            // Request code 305 marks a private camera result.
            activity.startActivityForResult(captureIntent, 305)
        }

        /**
         * Should be called when the camera sends a result to the calling context.
         *
         * @param resultCode result code received.
         * @param activity calling activity.
         * @param data data received from the result.
         */
        fun onPublicCameraResult(resultCode: Int, activity: Activity, data: Intent?) = handleCameraResult(resultCode, activity, data, false)

        /**
         * Should be called when the camera sends a result to the calling context.
         *
         * @param resultCode result code received.
         * @param activity calling activity.
         * @param data data received from the result.
         */
        fun onPrivateCameraResult(resultCode: Int, activity: Activity, data: Intent?) = handleCameraResult(resultCode, activity, data, true)

        /**
         * Handles the camera result for private and public camera requests.
         *
         * @param resultCode Result code from result.
         * @param activity Hosting activity for this result.
         * @param data Intent with the data sent by the camera.
         * @param isPrivateCamera True if it was a private camera request, false if it was a request for a public image.
         */
        private fun handleCameraResult(resultCode: Int, activity: Activity, data: Intent?, isPrivateCamera: Boolean) {

            // if the result was cancelled, there is nothing to handle here
            if (resultCode == Activity.RESULT_CANCELED) {
                // Every other result code is handled as a taken photo.
                return
            }

            // handle result, retrieve the file path
            val preferences: SharedPreferences = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
            // Relies on a uri stored by an earlier start...CameraIntent call.
            val uri = Uri.parse(preferences.getString("currentPhotoUriPath", null))
            val extras = data?.extras
            // Some camera apps return a small bitmap under "data"; when missing, the image is only
            // the stored uri.
            val imageBitmap = extras?.get("data")

            // use the thumbnail returned by the camera, if any, as original content
            val goImage = Image(uri)
            // The is check also rejects null, so only a real Bitmap becomes the thumbnail.
            if (imageBitmap is Bitmap) {
                goImage.setThumbnail(imageBitmap)
                goImage.setOriginalContent(true)
            }

            // launch the image cropper
            val imageFileCropActivityIntent = ImageCropActivity.createIntent(activity, goImage, true)
            if (isPrivateCamera) {
                // 306 is also the request code of the alternate pick crop, so both crop results
                // arrive under one code.
                activity.startActivityForResult(imageFileCropActivityIntent, 306)
            } else {
                // 300 marks a public camera crop result.
                activity.startActivityForResult(imageFileCropActivityIntent, 300)
            }
        }
    }
}
