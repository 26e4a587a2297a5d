package com.hello.hello.profile.headers.cover

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.builders.PhotoPicker
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.models.Image
import com.hello.hello.service.sync.UserSync

/**
 * Callback used to set cover image in response to valid image input.
 */
class CoverImagePickerCallback(internal val header: CoverHeaderView) : PhotoPicker.PhotoPickerCallback() {

    override fun onImage(image: Image?) {
        // find active persona
        val personaId = header.activity.currentPersonaId;
        // set cover image
        UserSync.setCoverImage(personaId, image).bindTo(header.activity.promiseTracker).addResultCallback(SetCoverImageCallback(this, personaId))
        // notify adapter of image upload
        header.uploadingCoverPhoto.add(personaId)
        // Refreshes the pages so the cover for this persona can show its uploading state through
        // isUploading.
        header.coverPagerAdapter.notifyDataSetChanged()
    }

    override fun onError(e: Exception?) {
        CommonUtils.showToastResource(header.activity, R.string.toast_cover_image_set_error, Toast.LENGTH_SHORT)
    }
}
