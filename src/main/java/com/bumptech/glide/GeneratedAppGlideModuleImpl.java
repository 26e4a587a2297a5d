package com.bumptech.glide;

import android.content.Context;

import com.hello.hello.service.AppRequestManager;
import com.hello.hello.service.HGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from the app's {@link HGlideModule}: Glide loads it by
 * this name, applies the module, and builds the app's {@link AppRequestManager}s, which
 * GlideProvider expects from Glide.with.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final HGlideModule appGlideModule = new HGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
