package com.hello.hello.folio.jot;

import android.view.View;

import com.hello.hello.helpers.image_cropper.io.ImageHelper;

/**
 * Saves the shown bitmap to cache and hands the result to jotView.shareCallback.
 */
class ImageCropClickListener implements View.OnClickListener {

    final JotView jotView;

    ImageCropClickListener(final JotView jotView) {
        this.jotView = jotView;
    }

    @Override
    public void onClick(View v) {
        ImageHelper
                .saveToCache(jotView.getBitmap())
                .addSuccessCallback(jotView.shareCallback);
    }
}
