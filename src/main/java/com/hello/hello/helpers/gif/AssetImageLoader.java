/*
 * Builds image requests for the app's own art and hands them to the base loader's load methods.
 * Each load method turns a key, title, id or filename into an endpoint URL through a new ImageApi
 * and wraps it with buildGlideUrl. It then passes the request from the inherited requestManager,
 * with optional RequestOptions, to load or loadDontAnimate. The chained setters for style,
 * placeholder and callback must run before a load call, because each load reads them at call time.
 * Several methods clear instead of requesting when the key is empty or the model is null, and the
 * ring loaders also show the placeholder.
 */
package com.hello.hello.helpers.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.api.endpoints.ImageApi;
import com.hello.hello.service.locator.RealmQueries;

/**
 * AssetImageLoader
 * <p/>
 * This class helps to build image requests and load them. It loads the app's own art: persona,
 * expression, gift, achievement, hero class, incognito and level map images from the static file
 * endpoint, system jot images and bundled assets. User content (jots, profiles, covers,
 * communities) loads through ImageLoader.
 */
public class AssetImageLoader extends BaseImageLoader {
    /**
     * Density variant passed to the expression, gift, achievement and persona-avatar endpoints; it
     * stays _v2_3X unless setStyle changes it.
     */
    private ResourceDensity style = ResourceDensity._v2_3X;
    /**
     * -1 means no override, so resolvePlaceholder falls back to each caller's default drawable.
     */
    private int placeholderResId = -1;

    protected AssetImageLoader(ImageView imageView) {
        super(imageView);
    }

    protected AssetImageLoader(Context context, boolean registerClear) {
        super(context, registerClear);
    }

    public AssetImageLoader setCallback(ImageReadyListener listener) {
        super.setListener(listener);
        return this;
    }

    public static AssetImageLoader of(ImageView imageView) {
        return new AssetImageLoader(imageView);
    }

    /**
     * Passes registerClear false, unlike ofEnabledContext. The steps below that touch the view
     * check imageView for null first.
     */
    public static AssetImageLoader ofContext(Context context) {
        return new AssetImageLoader(context, false);
    }

    /**
     * Build a new image loader attached to the provided context, with registerClear enabled.
     *
     * @param context The context to load the image in
     * @return A new image loader, attached to the provided context
     */
    public static AssetImageLoader ofEnabledContext(Context context) {
        return new AssetImageLoader(context, true);
    }

    public AssetImageLoader setStyle(ResourceDensity style) {
        this.style = style;
        return this;
    }

    public AssetImageLoader setPlaceholderRes(int placeholderRes) {
        this.placeholderResId = placeholderRes;
        return this;
    }

    /**
     * With no setPlaceholderRes call, loadWhiteRing gets vector_hello_ring_white. After
     * setPlaceholderRes(X), every caller gets X, and setPlaceholderRes(-1) restores the defaults.
     */
    private int resolvePlaceholder(int defaultImageResId) {
        return placeholderResId != -1 ? placeholderResId : defaultImageResId;
    }

    public void loadImage(String filename) {
        // Requests the FULL size and has no empty-name check, unlike most loaders here.
        GlideUrl url = buildGlideUrl(new ImageApi().getImage(filename, ImageSize.FULL).getUrl());
        load(requestManager.load(url));
    }

    public void loadCdnImage(String url) {
        // Builds a plain string by prefixing the configured API base URL to the level-map path, so
        // the request skips buildGlideUrl.
        url = AppSettings.getDefaultInstance().getApiUrl() + new ImageApi().getLevelMapImage(url).getUrl();
        load(requestManager.load(url));
    }

    public void loadThumbnail(short key) {
        GlideUrl url = buildGlideUrl(new ImageApi().getIncognitoImage(key).getUrl());
        // SIZE_ORIGINAL on both axes plus dontTransform keeps the incognito image at its source
        // pixel size with no transformation.
        load(requestManager.load(url), new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontTransform());
    }

    public void loadOriginal(String key) {
        // An empty or null key clears the loader and starts no request.
        if (TextUtils.isEmpty(key)) {
            clear();
            return;
        }

        GlideUrl url = buildGlideUrl(new ImageApi().getPersonaCoverImage(key).getUrl());
        load(requestManager.load(url), new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }

    public void loadWhiteRing(String key) {
        int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_white);
        // The placeholder is resolved before this check, so the empty-key path and the loading
        // path show the same drawable.
        if (TextUtils.isEmpty(key)) {
            clear();
            if (imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        GlideUrl url = buildGlideUrl(new ImageApi().getExpressionImage(key, style).getUrl());
        // The placeholder shows while the expression image for the current style is loading.
        load(requestManager.load(url), new RequestOptions().placeholder(placeholderResId));
    }

    public void loadBlackRing(String key) {
        int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_black);
        if (TextUtils.isEmpty(key)) {
            clear();
            if (imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        // The key is resolved through the gift image endpoint at the current style.
        GlideUrl url = buildGlideUrl(new ImageApi().getGiftImage(key, style).getUrl());
        load(requestManager.load(url), new RequestOptions().placeholder(placeholderResId));
    }

    public void loadBlackRingUrl(String url) {
        int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_black);
        if (TextUtils.isEmpty(url)) {
            clear();
            if (imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        // The value is passed to the achievement endpoint as a key rather than loaded as given.
        GlideUrl glideUrl = buildGlideUrl(new ImageApi().getAchievementImage(url, style).getUrl());
        load(requestManager.load(glideUrl), new RequestOptions().placeholder(placeholderResId));
    }

    /**
     * Loads the thumbnail and sets the view's background to the given color resource
     */
    public void loadWithBackgroundColor(short key, final int colorRes) {
        loadThumbnail(key);
        // The background colour is set right away rather than on completion, so it is present
        // while the thumbnail loads.
        int colorInt = ResourceHelper.fromApplication().getIncognitoColor(colorRes);

        if (imageView != null)
            imageView.setBackgroundColor(colorInt);
    }

    public void loadTitleImage(String title, Gender gender) {
        if (TextUtils.isEmpty(title)) {
            clear();
            return;
        }

        GlideUrl url = buildGlideUrl(new ImageApi().getPersonaAvatar(title, gender, style).getUrl());
        // Calls loadDontAnimate with true; onResourceReady below branches on the inherited
        // dontAnimate flag.
        loadDontAnimate(requestManager.load(url), true);
    }

    /**
     * Try to load a persona icon from the bundled resources or from the API
     *
     * @param personaId the ID of the persona to load, a clear will be triggered, and the image view wont change if this value is -1
     */
    public void loadPersonaIcon(int personaId) {
        // Clears first, so every path, including -1, starts from a cleared loader.
        clear();
        if (personaId == -1)
            return;

        // A nonzero id means a bundled icon exists; it is set directly with no request, and 0
        // leads to the Realm lookup.
        int defaultIconId = RPersona.getIconId(context, personaId);

        if (defaultIconId != 0) {
            if (imageView != null)
                imageView.setImageResource(defaultIconId);
            return;
        }

        // Looks the persona up in the default Realm to get its title for the icon URL; a missing
        // row shows the placeholder instead.
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);

        if (persona == null) {
            if (imageView != null)
                imageView.setImageResource(resolvePlaceholder(R.drawable.vector_hello_ring_black));
            return;
        }

        GlideUrl url = buildGlideUrl(new ImageApi().getPersonaIconImage(persona.getTitle()).getUrl());
        load(requestManager.load(url));
    }

    public void loadHeroClassAvatar(RHeroClass rheroClass, Gender gender) {
        // A null hero class clears the loader rather than requesting an id.
        if (rheroClass != null)
            loadHeroClassAvatarById(rheroClass.getId(), gender);
        else
            clear();
    }

    public void loadHeroClassAvatarById(int id, Gender gender) {
        GlideUrl url = buildGlideUrl(new ImageApi().getHeroTopAvatar(id, gender).getUrl());
        load(requestManager.load(url));
    }

    public void loadAchievementIcon(RAchievement achievement, Gender heroGender) {
        // A null achievement leaves the view and any earlier request as they are, whereas the gift
        // and hero-class loaders clear.
        if (achievement != null) {
            loadBlackRingUrl(achievement.getIcon(heroGender));
        }
    }

    public void loadGiftImage(RGift currentGift) {

        if (currentGift == null)
            clear();
        else {
            loadBlackRing(currentGift.getFilename());
        }
    }

    public void loadHeroClassImage(final RHeroClass selectedHeroClass, Gender heroGender) {
        if (selectedHeroClass != null)
            loadHeroClassImageById(selectedHeroClass.getId(), heroGender);
        else
            clear();
    }

    public void loadHeroClassImageById(int id, Gender gender) {
        GlideUrl url = buildGlideUrl(new ImageApi().getHeroStandingAvatar(id, gender).getUrl());
        load(requestManager.load(url));
    }

    public void loadPersonaImage(RPersona persona, Gender gender) {
        // As with achievements, a null persona starts nothing and clears nothing.
        if (persona != null) {
            loadTitleImage(persona.getTitle(), gender);
        }
    }

    public void loadPersonaTitleImage(RPersona persona) {
        if (persona != null) {
            // Uses the persona cover endpoint at original size through loadOriginal.
            loadOriginal(persona.getTitle());
        } else
            clear();
    }

    public void loadAsset(String fileName) {
        Uri imageUri = Uri.parse("file:///android_asset/" + fileName);
        load(requestManager.load(imageUri), new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        // With dontAnimate set, the drawable is turned into a glow bitmap and placed on the view
        // here. Returning true tells Glide the resource was handled, so the target does not set it
        // again.
        if (dontAnimate) {
            imageView.setImageBitmap(CommonUtils.drawableToGlowBitmap(resource));
            return true;
        }
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }


    public void pauseRequests() {
        // Pauses every request tracked by requestManager, not just the last one this loader
        // started.
        requestManager.pauseAllRequests();
    }
}
