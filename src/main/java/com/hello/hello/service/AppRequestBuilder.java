/*
 * Extends Glide's RequestBuilder so that every method re-declared here returns AppRequestBuilder,
 * letting a chain such as load(...).centerCrop().placeholder(...) keep this type to its end. Most
 * overrides delegate to the base method and cast its result. addListener, transition, thumbnail
 * with a single builder or a multiplier, error with a builder, and the Object, String, Uri, File
 * and URL load overloads instead call the base method and return this instance. AppRequestManager
 * creates instances through the four-argument constructor, and getDownloadOnlyRequest derives
 * File-typed copies through the two-argument one.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder that keeps returning this type from every chained call.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies the configuration of an existing builder into a new one whose result type is
     * transcodeClass; package-private so only code in this package builds instances.
     */
    AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Used by AppRequestManager.as to start a fresh builder bound to that manager and its context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // addListener adds to the listeners already set, whereas listener replaces them.
        super.addListener(requestListener);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // The cast holds only while the base method returns this builder or a copy made through
        // clone, which keeps the runtime class; any other RequestBuilder would throw
        // ClassCastException here, and the same applies to each cast of a base result below.
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (AppRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @Override
    public AppRequestBuilder<TranscodeType> encodeQuality(int quality) {
        // Quality is the compression level passed on to Bitmap.compress, on its 0 to 100 scale.
        return (AppRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    public AppRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
        // The time is in microseconds and selects which video frame is decoded.
        return (AppRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @Override
    protected AppRequestBuilder<File> getDownloadOnlyRequest() {
        // Copies this builder's settings into a File-typed builder, then applies the base class's
        // download-only options; because apply is overridden below, the chain already yields
        // AppRequestBuilder<File> without a cast.
        return new AppRequestBuilder<>(File.class, this)
                .apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
        // Y ties the value's type to the option's type, so a mismatched pair fails at compile
        // time.
        return (AppRequestBuilder<TranscodeType>) super.set(option, y);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the requested size; the base class rejects multipliers outside 0 to 1.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (AppRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    public AppRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        // The timeout is in milliseconds.
        return (AppRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @Deprecated
    public AppRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean toggle) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(toggle);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean toggle) {
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(toggle);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Relies on the class implementing Cloneable; the copy keeps the AppRequestBuilder runtime
        // class, so further chaining on it stays typed.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> AppRequestBuilder<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int size) {
        // A single size requests a square, so override(200) asks for the same size as
        // override(200, 200).
        return (AppRequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    @SafeVarargs
    public final AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorRequest) {
        // The given builder runs only when the main request fails, in place of an error drawable.
        super.error(errorRequest);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads a copy scaled to sizeMultiplier of the target first, so 0.25 shows a quarter-size
        // thumbnail while the full image loads.
        super.thumbnail(sizeMultiplier);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> AppRequestBuilder<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model the registered loaders can handle; the typed overloads below route to
        // the base method of their own type.
        super.load(model);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        // The Integer is treated as an Android resource id.
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public AppRequestBuilder<TranscodeType> load(URL url) {
        super.load(url);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(byte[] model) {
        // The bytes are the encoded image data itself rather than a reference to it.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }
}
