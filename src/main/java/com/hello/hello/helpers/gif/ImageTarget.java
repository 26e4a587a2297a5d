/*
 * Glide target for full-size loads: it puts the delivered drawable on the loader's view when there
 * is one, then calls the loader's ImageReadyListener and ignores its return value.
 */
package com.hello.hello.helpers.gif;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageTarget extends SimpleTarget<Drawable> {

    final ImageLoader loader;

    ImageTarget(ImageLoader loader, final int requestedWidth, final int requestedHeight) {
        // The requested size is fixed at construction; ImageLoader passes SIZE_ORIGINAL for both
        // dimensions.
        super(requestedWidth, requestedHeight);
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if(loader.imageView != null)
            loader.imageView.setImageDrawable(resource);

        if(loader.listener != null)
            loader.listener.onImageReady(resource);
    }
}
