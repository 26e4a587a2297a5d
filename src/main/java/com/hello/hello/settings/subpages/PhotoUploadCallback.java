package com.hello.hello.settings.subpages;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.sync.ImageSync;
import com.hello.hello.service.sync.UserSync;

/**
 * A callback that is called when an image upload is completed.
 */
class PhotoUploadCallback implements Promise.ResultCallback<String> {
    final EditProfileFragment owner;

    PhotoUploadCallback(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String imageObjectId, Fault fault) {
        // A fault here means the upload itself failed, so the profile image was never changed; the
        // progress is hidden and Save re-enabled so the user can try again.
        if (fault != null) {
            Log.e(EditProfileFragment.TAG, "Error uploading photo", fault);
            // Forget the pending photo so the upload can be tried again.
            owner.photo = null;
            owner.imageProgressLayout.hideProgress();
            owner.saveButton.setEnabled(true);
        } else {
            // Update the user's avatar to be the newly-uploaded photo
            UserSync.setProfileImage(imageObjectId).bindTo(owner.getPromises()).addResultCallback((r, innerFault) -> {
                // Progress and the Save button are restored before the inner fault is checked, so
                // both outcomes leave the controls usable.
                owner.imageProgressLayout.hideProgress();
                owner.saveButton.setEnabled(true);
                if (innerFault != null) {
                    Log.e(EditProfileFragment.TAG, "Error setting profile image", innerFault);
                    // Forget the pending photo so the operation can be tried again.
                    owner.photo = null;
                } else {
                    // Reads owner.photo after the profile update succeeded, so the picked image
                    // must still be held at this point.
                    ImageSync.updateImageInCloud(imageObjectId, owner.photo);
                }
            });
        }
    }
}
