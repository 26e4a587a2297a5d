/*
 * Saves the image shown by ImageZoomActivity to the device gallery when the download button is
 * tapped. It reads the activity's drawable, which the image-loaded listener fills in, and unwraps
 * a bitmap from it. It then logs an analytics event with the activity's image ID and writes the
 * bitmap under a newly generated file name.
 */
package com.hello.hello.helpers.activities;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.StorageUtils;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.service.AnalyticsEvents;

class ImageDownloadClickListener implements View.OnClickListener {
    final ImageZoomActivity activity;

    ImageDownloadClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // drawable stays null until the image-loaded listener has run, so an early tap only shows
        // the error toast.
        if (activity.drawable == null) {
            CommonUtils.showToastResource(activity, R.string.toast_image_access_error, Toast.LENGTH_LONG);
            return;
        }

        BitmapDrawable bitmapDrawable = null;
        if (activity.drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) activity.drawable;
        }

        // For a TransitionDrawable the last layer is used; with two layers, that is index 1.
        if (activity.drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) activity.drawable;
            Drawable lastDrawable = transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1);
            if (lastDrawable instanceof BitmapDrawable) {
                bitmapDrawable = (BitmapDrawable) lastDrawable;
            }
        }

        // Any other drawable type, or a transition whose last layer is not a bitmap, ends here
        // with the error toast.
        if (bitmapDrawable == null) {
            CommonUtils.showToastResource(activity, R.string.toast_image_access_error, Toast.LENGTH_LONG);
            return;
        }

        AnalyticsEvents.MessageEvents.logDownloadFullImage(activity.imageId);

        String fileName = StorageUtils.createImageFileName();
        ImageHelper.saveToGallery(activity, bitmapDrawable.getBitmap(), fileName);
    }
}
