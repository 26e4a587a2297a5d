/*
 * Finishes a cover photo upload by hiding the progress indicator. On a fault it drops the image
 * from the post builder. Otherwise it stores the returned id and passes that id with the builder's
 * image to updateImageInCloud.
 */
package com.hello.hello.communities.create_community;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.sync.ImageSync;

class PhotoUploadCallback implements Promise.ResultCallback<String> {
    final CreateCommunityDetailsFragment owner;

    PhotoUploadCallback(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete(String result, Fault fault) {
        owner.coverImageLayout.hideProgress();
        // A fault wins: the result is ignored whenever fault is non-null.
        if (fault != null) {
            Log.e(CreateCommunityDetailsFragment.TAG, "Error uploading photo", fault);
            owner.activity.getPostBuilder().setImage(null);
        } else {
            owner.activity.getPostBuilder().setImageId(result);

            ImageSync.updateImageInCloud(result, owner.activity.getPostBuilder().getImage());
        }
    }
}
