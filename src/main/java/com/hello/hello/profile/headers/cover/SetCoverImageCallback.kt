/*
 * Completes a cover upload started by CoverImagePickerCallback: any fault is logged and shown as a
 * toast.
 */
package com.hello.hello.profile.headers.cover

import android.util.Log
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Handles the result of setting a cover image.
 */
internal class SetCoverImageCallback(private val pickerCallback: CoverImagePickerCallback, private val personaId: Int) : Promise.ResultCallback<Void> {

    override fun onComplete(result: Void?, error: Fault?) {
        if (error != null) {
            Log.e("ProfileActionBar", "Error setting cover image", error)
            CommonUtils.showToastResource(pickerCallback.header.activity, R.string.toast_cover_image_set_error, Toast.LENGTH_SHORT)
        }
        // Runs whether or not the upload failed, so the persona id leaves the uploading list and
        // the pager refreshes its covers.
        pickerCallback.header.uploadingCoverPhoto.remove(personaId);
        pickerCallback.header.coverPagerAdapter.notifyDataSetChanged();
    }
}
