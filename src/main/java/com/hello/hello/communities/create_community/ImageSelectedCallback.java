/*
 * Handles an image picked for the community cover. It records the image in the post builder,
 * stores a thumbnail, and once that succeeds shows the thumbnail on the cover layout and uploads
 * the image, feeding upload progress to the same layout. Upload results go to the owner's
 * photoUploadCallback. If storing the thumbnail fails, the image is removed from the builder.
 */
package com.hello.hello.communities.create_community;

import android.graphics.Bitmap;
import android.util.Log;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.ImageSync;

class ImageSelectedCallback extends PhotoPicker.PhotoPickerCallback {
    final CreateCommunityDetailsFragment owner;

    ImageSelectedCallback(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onImage(Image image) {
        owner.activity.getPostBuilder().setImage(image);

        owner.coverImageLayout.showProgress();

        Promise<Image> storage = image.storeThumbnail();
        storage.addSuccessCallback(newImage -> {
            // The thumbnail load and the upload are both bound to the owner's promises, while the
            // storage promise is not.
            Promise<Bitmap> thumbnail = image.getThumbnail().bindTo(owner.getPromises());
            thumbnail.addSuccessCallback(bitmap -> owner.coverImageLayout.getImageView().setImageBitmap(bitmap));

            Promise<String> upload = ImageSync.putImageToCloud(newImage)
                    .bindTo(owner.getPromises());
            // The upload result goes to owner.photoUploadCallback, which stores the image id or
            // drops the image; faults are also shown as a toast.
            upload.addResultCallback(owner.photoUploadCallback);
            upload.toastError(owner.getActivity());

            upload.addProgressCallback(progress -> owner.coverImageLayout.setProgress(progress));
        });

        storage.addFaultCallback(fault -> {
            owner.activity.getPostBuilder().setImage(null);
            Log.e(CreateCommunityDetailsFragment.TAG, "Error storing thumbnail", fault);
        });
        owner.coverImageLayout.showProgress();
    }
}
