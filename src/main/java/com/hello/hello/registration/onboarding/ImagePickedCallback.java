/*
 * Receives the photo picker's result for SetupProfileFragment. It stores the image in
 * RegistrationData, switches the photo area to a progress display, and chains thumbnail storage
 * into an upload through RegistrationApi. Upload success, failure and progress go to the owner's
 * listeners and photoLayout. A picker error ends in a toast.
 */
package com.hello.hello.registration.onboarding;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.RegistrationApi;

class ImagePickedCallback extends PhotoPicker.PhotoPickerCallback {

    final SetupProfileFragment owner;

    ImagePickedCallback(SetupProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onImage(Image photo) {
        // Store the picked image, then upload its thumbnail.
        RegistrationData.getInstance().setProfileImage(photo);
        owner.addPhotoText.setVisibility(View.GONE);
        owner.photoLayout.showProgress();
        // Set before the updatePhotoView and updateContinueButton calls at the end of this method.
        // Those calls run straight away, without waiting for the thumbnail or the upload.
        owner.imageUploading = true;
        final Promise<Image> thumbnailPromise = photo.storeThumbnail();
        // The upload starts only after the thumbnail is stored. If storing fails, an error is
        // logged, no upload runs, and the upload fault listener resets the screen.
        thumbnailPromise.addSuccessCallback(image -> {
            // bindTo registers the upload with the owner's promise collection from getPromises.
            final Promise uploadPromise = RegistrationApi.uploadPhoto(image).bindTo(owner.getPromises());
            uploadPromise.addCallbacks(owner.uploadSuccessListener, owner.uploadFaultListener);
            uploadPromise.addProgressCallback(progress -> owner.photoLayout.setProgress(progress));
        });
        thumbnailPromise.addFaultCallback(error -> Log.e(SetupProfileFragment.TAG, "Error storing thumbnail"));
        thumbnailPromise.addFaultCallback(owner.uploadFaultListener);
        owner.updatePhotoView();
        owner.updateContinueButton();
        AnalyticsEvents.registrationEvents.logRegistrationPhotoUploadStarted();
    }

    @Override
    public void onError(Exception e) {
        // Runs the base class handling first, then tells the user the image could not be accessed.
        super.onError(e);
        CommonUtils.showToastResource(owner.getActivity(), R.string.toast_image_access_error, Toast.LENGTH_LONG);
    }
}
