/*
 * Extends Glide's RequestManager so that requests started from it produce AppRequestBuilder
 * instances and its stored default options are always AppRequestOptions. as is the only place a
 * builder is created here. The asBitmap, asDrawable, asFile, asGif, download and load overrides
 * cast what the base class returns, which holds as long as the base class builds those through as.
 * setRequestOptions converts any plain options handed to the manager.
 */
package com.hello.hello.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link AppRequestBuilder}s and stores {@link AppRequestOptions}.
 */
public class AppRequestManager extends RequestManager {
    /**
     * The lifecycle lets the manager start, pause and clear its requests with the host screen; the
     * tree node relates it to managers nested below it.
     */
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options already of this type are stored as given; anything else is copied into a new
        // AppRequestOptions through apply, so plain options carrying centerCrop come back as
        // AppRequestOptions with centerCrop set.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    @Override
    public AppRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        super.addDefaultRequestListener(requestListener);
        return (AppRequestManager) this;
    }

    @Override
    public synchronized AppRequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        super.applyDefaultRequestOptions(requestOptions);
        return (AppRequestManager) this;
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the subclass directly instead of calling super, which is what lets the casts in
        // the other as, download and load overrides succeed.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    @Override
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public AppRequestBuilder<File> download(Object model) {
        // Fetches the model into the disk cache and yields its File rather than a decoded image.
        return (AppRequestBuilder<File>) super.download(model);
    }

    @Override
    public AppRequestBuilder<File> downloadOnly() {
        return (AppRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public synchronized AppRequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        super.setDefaultRequestOptions(requestOptions);
        return (AppRequestManager) this;
    }

    @Override
    public AppRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        // Each load overload yields a Drawable-typed builder; call asBitmap, asFile or asGif first
        // for another result type.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> load(File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public AppRequestBuilder<Drawable> load(URL url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    public AppRequestBuilder<Drawable> load(byte[] model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }
}
