package com.hello.hello.settings.subpages;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.ImageSync;

/**
 * Handles a picked profile image. It stores a thumbnail, previews it, and uploads it while showing
 * progress.
 */
class PhotoPickCallback extends PhotoPicker.PhotoPickerCallback {

    final EditProfileFragment profileFragment;

    PhotoPickCallback(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onImage(Image image) {
        // Keep reference of the image.
        profileFragment.photo = image;

        // Saving is blocked from the moment an image is picked, while the thumbnail is stored and
        // uploaded.
        profileFragment.saveButton.setEnabled(false);

        // Start storing the thumbnail of the image.
        Promise storeProcess = image.storeThumbnail();
        // The preview and the upload both need the stored thumbnail, so they only start after
        // storeThumbnail succeeds.
        storeProcess.addSuccessCallback((Promise.SuccessCallback<Image>) thumbnail -> {
            // Display cropped thumbnail while uploading.
            image.getThumbnail().bindTo(profileFragment.getPromises()).addSuccessCallback((Promise.SuccessCallback<Bitmap>) bitmap -> {
                profileFragment.imageProgressLayout.getImageView().setImageBitmap(bitmap);
            });

            // Start uploading the thumbnail.
            Promise uploadProcess = ImageSync.putImageToCloud(thumbnail).bindTo(profileFragment.getPromises());
            uploadProcess.addResultCallback(profileFragment.uploadCallback);
            uploadProcess.toastError(profileFragment.getActivity());
            uploadProcess.addProgressCallback((Promise.ProgressCallback) progress -> {
                profileFragment.imageProgressLayout.setProgress(progress);
            });
        });
        // If storing fails, the photo reference is dropped, so nothing later uses a half-stored
        // image; the progress is hidden and Save re-enabled.
        storeProcess.addFaultCallback(fault -> {
            profileFragment.photo = null;
            profileFragment.imageProgressLayout.hideProgress();
            profileFragment.saveButton.setEnabled(true);
            Log.e(EditProfileFragment.TAG, "Error storing thumbnail", fault);
        });

        // The edit-photo label is hidden and progress shown right away, before storing finishes.
        profileFragment.editPhotoText.setVisibility(View.GONE);

        profileFragment.imageProgressLayout.showProgress();
    }
}
