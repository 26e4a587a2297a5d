/*
 * Opens the photo options for the cover at a 0.75 aspect ratio. The chosen photo comes back
 * through the fragment's activityResultCallback, the same callback its onActivityResult gives to
 * the picker.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.fragments.BaseActivity;

class ImagePickerClickListener implements View.OnClickListener {
    final CreateCommunityDetailsFragment owner;

    ImagePickerClickListener(CreateCommunityDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Show the dialog to allow the user to pick a cover photo.
        PhotoPicker photoPicker = PhotoPicker.forFragment((BaseActivity) owner.getActivity(), owner);
        photoPicker.setAspectRatio(0.75);
        photoPicker.showPhotoOptions(owner.activityResultCallback);
    }
}
