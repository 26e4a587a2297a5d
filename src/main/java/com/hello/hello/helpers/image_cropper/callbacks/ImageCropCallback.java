package com.hello.hello.helpers.image_cropper.callbacks;

import com.hello.hello.models.Image;

/**
 * Used by the fragment to communicate to the activity that instantiated it.
 */

public interface ImageCropCallback {

    /**
     * Allows this interface to notify the activity that created this fragment that a User
     * has cropped an image
     * @param image Image that was cropped
     */
    void onImageCropped(Image image);

}
