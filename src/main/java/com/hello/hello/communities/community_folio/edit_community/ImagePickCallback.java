package com.hello.hello.communities.community_folio.edit_community;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.ImageSync;

/**
 * Handles a picked cover photo. It shows the photo, stores a thumbnail, uploads it and records the
 * resulting photo id on the builder.
 */
class ImagePickCallback extends PhotoPicker.PhotoPickerCallback {

    final EditCommunityFragment fragment;

    ImagePickCallback(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImage(final Image image) {
        // The image goes on the builder at once, before any upload finishes.
        fragment.builder.setImage(image);
        Promise<Image> storePromise = image.storeThumbnail();

        storePromise.addSuccessCallback(thumbnailImage -> {
            // Update the UI to show the updated image
            image.getThumbnail().bindTo(fragment.getPromises()).addSuccessCallback(bitmap ->
                            fragment.coverImageLayout.getImageView().setImageBitmap(bitmap)
            );

            Promise<String> putImagePromise = ImageSync.putImageToCloud(thumbnailImage).bindTo(fragment.getPromises());
            putImagePromise.toastError(fragment.getActivity());

            // Update the loading view with the actual progress of the image upload
            putImagePromise.addProgressCallback(
                    fragment.coverImageLayout::setProgress
            );

            // Store the resulting photoId on the builder, and update the image on the server
            putImagePromise.addResultCallback((photoId, fault) -> {
                // Loading stops whether the upload succeeded or failed.
                fragment.coverImageLayout.hideProgress();

                if (fault != null) {
                    Log.e(EditCommunityFragment.TAG, "Error uploading image", fault);
                } else {
                    // Only a successful upload sets the photo id. A failure leaves the builder's
                    // photo id untouched.
                    fragment.builder.setImageId(photoId);
                    fragment.updateSaveButton();
                    ImageSync.updateImageInCloud(photoId, image);
                }
            });
        });

        // A failure to store the thumbnail is logged and stops the loading view; no upload is attempted.
        storePromise.addFaultCallback(fault -> {
            Log.e(EditCommunityFragment.TAG, "Error storing thumbnail", fault);
            fragment.coverImageLayout.hideProgress();
        });

        // View work is skipped when the fragment has no view. The thumbnail store and upload above
        // are still started.
        if (fragment.getView() != null) {
            // Update the image view when the image is picked and start loading animation
            Glide.with(fragment.getActivity()).load(image.getImageUri()).into(fragment.coverImageLayout.getImageView());
            fragment.photoEditText.setVisibility(View.GONE);
            fragment.coverImageLayout.showProgress();
        }
    }
}
