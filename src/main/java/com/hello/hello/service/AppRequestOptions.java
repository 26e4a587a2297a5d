/*
 * Final subclass of Glide's RequestOptions whose re-declared setters return AppRequestOptions, so
 * option chains keep this type. AppRequestManager stores options of this class and wraps any plain
 * RequestOptions into it through apply. Every override delegates to the base method and casts its
 * result, except lock, which returns this instance. It holds no state of its own; all settings
 * live in the base class.
 */
package com.hello.hello.service;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that keep returning this type from every chained call.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, setter calls return modified copies instead of changing this object, so
        // callers must keep using the returned value.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        // The cast holds because the base setter returns this object or, with auto-clone on, a
        // clone, and cloning keeps the runtime class AppRequestOptions.
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @Override
    public AppRequestOptions encodeQuality(int quality) {
        // Quality is the Bitmap.compress level, from 0 to 100.
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        // PREFER_RGB_565, for example, uses two bytes per pixel instead of the four of
        // PREFER_ARGB_8888.
        return (AppRequestOptions) super.format(decodeFormat);
    }

    @Override
    public AppRequestOptions frame(long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    public AppRequestOptions lock() {
        // Once locked, the base class rejects further changes unless autoClone was used, so stored
        // defaults cannot be altered by a later chain.
        super.lock();
        return (AppRequestOptions) this;
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean toggle) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(toggle);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y y) {
        return (AppRequestOptions) super.set(option, y);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeRequestModifier) {
        // The multiplier must lie between 0 and 1.
        return (AppRequestOptions) super.sizeMultiplier(sizeRequestModifier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean isSkippable) {
        return (AppRequestOptions) super.skipMemoryCache(isSkippable);
    }

    @Override
    public AppRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    public AppRequestOptions timeout(int timeout) {
        // The timeout is in milliseconds.
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // @SafeVarargs needs the method itself to be final, even though the class is final too.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean toggle) {
        return (AppRequestOptions) super.useAnimationPool(toggle);
    }

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean toggle) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(toggle);
    }

    @Override
    public AppRequestOptions clone() {
        // Relies on the class implementing Cloneable; the copy is itself an AppRequestOptions that
        // can be changed without affecting this one.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions error(Drawable errorDrawable) {
        return (AppRequestOptions) super.error(errorDrawable);
    }

    @Override
    public AppRequestOptions fallback(Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    public AppRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        // An optional transform is skipped for resource types it cannot handle instead of making
        // the request fail.
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(Drawable placeholder) {
        return (AppRequestOptions) super.placeholder(placeholder);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions fallback(int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @Override
    public <Y> AppRequestOptions optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public AppRequestOptions override(int size) {
        // A single size requests a square of that many pixels on each side.
        return (AppRequestOptions) super.override(size);
    }

    @Override
    public AppRequestOptions placeholder(int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    public final AppRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transform(transformations);
    }

    @Override
    public <Y> AppRequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        // Limits the transformation to resources of resourceClass, for example Bitmap.class.
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }
}
