/*
 * Configures Glide for the whole app through its annotation processor. It sets up a 50 MB disk
 * cache, a memory cache and bitmap pool sized from the device defaults, and lower-memory bitmap
 * settings as the default request options.
 */
package com.hello.hello.service;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class HGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 50 is 52,428,800 bytes, kept in a "glide" folder inside the app's internal
        // cache directory.
        int diskCacheSizeBytes = 1024 * 1024 * 50;
        builder.setDiskCache( new InternalCacheDiskCacheFactory( context, "glide", diskCacheSizeBytes ) );

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        // RGB_565 uses 2 bytes per pixel instead of 4, and hardware bitmaps are disabled by
        // default.
        builder.setDefaultRequestOptions( new RequestOptions()
                .disallowHardwareConfig()
                .format( DecodeFormat.PREFER_RGB_565) );
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules declared there.
        return false;
    }

}
