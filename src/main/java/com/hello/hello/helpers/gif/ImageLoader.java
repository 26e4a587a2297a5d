/*
 * Builds Glide requests that load app images into an ImageView, or only preload them into the disk
 * cache when the loader comes from forContext(Context). Each load method does four things: it
 * turns an image id into a URL with buildUrl, which picks the guest or signed-in endpoint and
 * passes the path through buildGlideUrl; it chooses a size; it chooses a placeholder; and it hands
 * the request to the base class's load or loadInto. Optional settings (setSize, setPlaceholder,
 * withPlaceholder, setBase64Placeholder, withListener) are stored as fields, so they must be
 * called before a load method to take effect. Most load methods clear the view and show a
 * placeholder resource when the id is empty.
 */
package com.hello.hello.helpers.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.Image;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api.endpoints.ImageApi;
import com.hello.hello.service.locator.RealmQueries;

public class ImageLoader extends BaseImageLoader {

    /**
     * Size override set by setSize; null means each load method uses its own default. Only the
     * calls that go through resolveSize use it.
     */
    private ImageSize size = null;
    /**
     * -1 marks that no override was set, so resolvePlaceholder returns whatever default drawable
     * the calling method passes.
     */
    private int placeholderResId = -1;
    /**
     * When non-empty, this decoded image is the placeholder and takes priority over both the
     * resource placeholder and the center-cropped thumbnail.
     */
    private String base64Placeholder = null;
    /**
     * Set only by withPlaceholder. When it is true, the placeholder drawable is loaded as a
     * center-cropped Glide thumbnail request instead of being set as a plain placeholder option.
     */
    private boolean centerCrop = false;

    /**
     * Renders into the given view and takes the Glide context from that view.
     */
    protected ImageLoader(ImageView v) {
        super(v);
    }

    /**
     Creates a new image loader builder and initializes it for the image view provided.
     @param view the view this image loader should apply render decoded image data to.
     @return a builder that can be used to configure this image loader.
     */
    public static ImageLoader of(final ImageView view) {
        return new ImageLoader(view);
    }

    /** Same as {@link #of(ImageView)}. */
    public static ImageLoader forView(final ImageView view) {
        return of(view);
    }

    /** Same as {@link #of(ImageView)}. */
    public static ImageLoader forImageView(final ImageView view) {
        return of(view);
    }

    /** Same as {@link #of(ImageView)}. */
    public static ImageLoader from(final ImageView view) {
        return of(view);
    }

    /** Same as {@link #of(ImageView)}: a loader that renders into the given view. */
    public static ImageLoader forContext(final ImageView view) {
        return of(view);
    }

    /**
     * Returns the setSize override when there is one, else the caller's default; e.g. after
     * setSize(ImageSize.FULL), resolveSize(ImageSize.SMALL) returns FULL.
     */
    private ImageSize resolveSize(ImageSize size) {
        if (this.size != null) {
            size = this.size;
        }
        return size;
    }

    /**
     * Same pattern as resolveSize, with -1 as the unset marker: after
     * setPlaceholder(R.drawable.link_image), every call returns link_image whatever default is
     * passed in.
     */
    private int resolvePlaceholder(int placeholder) {
        if (placeholderResId != -1) {
            placeholder = placeholderResId;
        }
        return placeholder;
    }

    public void loadImage(final String imageUrl) {
        // The background is set only while the view shows no drawable, so a view that already has
        // an image is left as it is.
        if (imageView != null && imageView.getDrawable() == null) {
            int defaultPlaceholderColor = ResourceHelper.from(context).resolveColor(R.color.transparent);
            imageView.setBackgroundColor(defaultPlaceholderColor);
        }

        final RequestOptions requestOptions = new RequestOptions();

        // A null or empty URL shows the bundled cover asset through AssetImageLoader and makes no
        // network request; requestOptions is then never used.
        if(TextUtils.isEmpty(imageUrl)) {
            AssetImageLoader.of(this.imageView).loadAsset("cover_photo/other.webp");
        } else {
            // SMALL unless the user has turned on high-resolution images, then LARGE; a setSize
            // override replaces either.
            final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
            final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, resolveSize(imageSize)));

            int placeholderResId = resolvePlaceholder(R.drawable.jot_placeholder_v2);

            // Placeholder priority, repeated in most load methods: the base64 image first, then
            // the center-cropped thumbnail chosen by withPlaceholder, and otherwise the resource
            // set as an ordinary placeholder.
            if(!TextUtils.isEmpty(base64Placeholder)) {
                requestOptions.placeholder(buildBase64Drawable());
            } else if(centerCrop) {
                RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
                // The thumbnail request shows the placeholder drawable, center-cropped, until the
                // main image arrives.
                requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
            } else {
                requestOptions.placeholder(placeholderResId);
            }

            load(requestBuilder, requestOptions);
        }
    }

    public void loadSmall(final String imageUrl) {
        // Loads the SMALL size (or the setSize override) with the resource placeholder only; a
        // base64 placeholder or withPlaceholder's center crop is not applied here.
        final int placeholderResId = resolvePlaceholder(R.drawable.jot_placeholder_v2);

        if(TextUtils.isEmpty(imageUrl)) {
            // clear cancels any pending request on the view and empties it, then the placeholder
            // resource is set directly. The null check covers a preload-only loader, which has no
            // view.
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, resolveSize(ImageSize.SMALL)));
        final RequestOptions requestOptions = new RequestOptions().placeholder(placeholderResId);
        load(requestBuilder, requestOptions);
    }

    /**
     Renders an image by downloading the data at the image url provided.
     @param imageUrl the url of the image to display.
     */
    public void loadFullSize(final String imageUrl) {
        final int placeholderResId = resolvePlaceholder(R.drawable.jot_placeholder_v2);

        if(TextUtils.isEmpty(imageUrl)) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, resolveSize(ImageSize.FULL)));

        // Asks Glide to prefer 32-bit ARGB_8888 decoding over the lower-memory RGB_565 for the
        // full-size image.
        final RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);

        if(!TextUtils.isEmpty(base64Placeholder)) {
            requestOptions.placeholder(buildBase64Drawable());
        } else if(centerCrop) {
            RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
            requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
        } else {
            requestOptions.placeholder(placeholderResId);
        }

        // Goes through ImageTarget with SIZE_ORIGINAL in both dimensions, so Glide decodes at the
        // image's own size rather than the view's size. In loadInto this takes the target branch,
        // which does not register this loader as a RequestListener, so the one-time retry in
        // onLoadFailed does not run; ImageTarget calls the ImageReadyListener itself.
        loadInto(requestBuilder, requestOptions, new ImageTarget(this, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }

    /**
     Renders an image by downloading the data at the image url provided.
     @param imageUrl the url of the image to display.
     */
    public void loadLarge(final String imageUrl) {
        // An empty URL only clears the view; no placeholder is shown.
        if(TextUtils.isEmpty(imageUrl)) {
            clear();
            return;
        }

        // The size comes straight from the preference without resolveSize, and the request uses
        // default options with no placeholder.
        final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, imageSize));
        load(requestBuilder);
    }

    public void loadLinkImage(String linkImageUrl) {
        // Link images default to the link_image drawable and load at FULL size unless setSize
        // overrides it.
        final int placeholderResId = resolvePlaceholder(R.drawable.link_image);

        if(TextUtils.isEmpty(linkImageUrl)) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(linkImageUrl, resolveSize(ImageSize.FULL)));
        final RequestOptions requestOptions = new RequestOptions();

        if(!TextUtils.isEmpty(base64Placeholder)) {
            requestOptions.placeholder(buildBase64Drawable());
        } else if(centerCrop) {
            RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
            requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
        } else {
            requestOptions.placeholder(placeholderResId);
        }

        load(requestBuilder, requestOptions);
    }

    public void loadHelloRingBlack(final String imageUrl) {
        final int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_black);

        if(TextUtils.isEmpty(imageUrl)) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        // The size is taken from the preference without resolveSize. dontTransform stops Glide
        // from applying the scaling transformation it would otherwise derive from the ImageView's
        // scale type.
        final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, imageSize));
        final RequestOptions requestOptions = new RequestOptions().placeholder(placeholderResId).dontTransform();

        load(requestBuilder, requestOptions);
    }


    public void loadHelloRingWhite(final String imageUrl) {
        final int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_white);

        if(TextUtils.isEmpty(imageUrl)) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        // SMALL is the default here, and the full placeholder priority applies, which
        // loadUserProfile relies on for its base64 thumbnail.
        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, resolveSize(ImageSize.SMALL)));
        final RequestOptions requestOptions = new RequestOptions();

        if(!TextUtils.isEmpty(base64Placeholder)) {
            requestOptions.placeholder(buildBase64Drawable());
        } else if(centerCrop) {
            RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
            requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
        } else {
            requestOptions.placeholder(placeholderResId);
        }

        load(requestBuilder, requestOptions);
    }

    public static ImageLoader forContext(Context context) {
        // Preload-only loader with no view: loadInto stores the source data in the disk cache
        // (DiskCacheStrategy.DATA) and renders nothing.
        return new ImageLoader(context, true);
    }

    public ImageLoader withPlaceholder(final int placeholderResId) {
        // Besides storing the placeholder, this makes the load methods show it as a center-cropped
        // thumbnail request.
        centerCrop = true;
        return setPlaceholder(placeholderResId);
    }

    /**
     Renders an image by downloading the data at the image url provided.
     @param imageUrl the url of the image to display.
     */
    public void loadRingBlack(final String imageUrl) {
        final int placeholderResId = resolvePlaceholder(R.drawable.vector_hello_ring_black);

        if(TextUtils.isEmpty(imageUrl)) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
            return;
        }

        final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
        final RequestBuilder<Drawable> requestBuilder = requestManager.load(buildUrl(imageUrl, resolveSize(imageSize)));

        final RequestOptions requestOptions = new RequestOptions();

        if(!TextUtils.isEmpty(base64Placeholder)) {
            requestOptions.placeholder(buildBase64Drawable());
        } else if(centerCrop) {
            RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
            requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
        } else {
            requestOptions.placeholder(placeholderResId);
        }

        load(requestBuilder, requestOptions);
    }

    public ImageLoader setSize(ImageSize size) {
        this.size = size;
        return this;
    }

    /**
     Sets a placeholder to be displayed while the image is loading.
     @param placeholderResId the ID of the drawable resource to use as the placeholder.
     @return this builder.
     */
    public ImageLoader setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     Sets a base64 image to be displayed while the image is loading. Used for a low
     resolution version of the image.
     @param base64String the low-res base64 image to be used as a placeholder. Will be replaced
     by the real image when the image is loaded.
     @return this builder.
     */
    public ImageLoader setBase64Placeholder(String base64String) {
        this.base64Placeholder = base64String;
        return this;
    }

    private BitmapDrawable buildBase64Drawable() {
        // Decodes the stored base64 text to bytes and then to a bitmap; BitmapFactory returns null
        // when the bytes are not a decodable image.
        byte[] decodedString = Base64.decode(this.base64Placeholder, Base64.DEFAULT);

        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     Sets a listener to be called back when the image is ready for display.
     @param listener the listener that will receive the callback.
     @return this builder.
     */
    public ImageLoader withListener(ImageReadyListener listener) {
        // The cast holds because setListener returns this, and this object is an ImageLoader.
        return (ImageLoader) super.setListener(listener);
    }

    /**
     * Used by forContext(Context). preloadOnly is passed on so that loadInto preloads instead of
     * rendering.
     */
    protected ImageLoader(final Context context, final boolean preloadOnly) {
        super(context, preloadOnly);
    }

    public void loadJot(RJot jot) {
        final int placeholderResId = resolvePlaceholder(R.drawable.jot_placeholder_v2);

        // A null jot, or one without an image id, falls back to the placeholder resource.
        if(jot == null || TextUtils.isEmpty(jot.getImageId())) {
            clear();
            if(imageView != null)
                imageView.setImageResource(placeholderResId);
        } else {
            RequestBuilder<Drawable> requestBuilder;

            Image fullSizeImage = jot.getFullSizeImage();

            // A full-size image attached to the jot is loaded from its own URI, so buildUrl and
            // the size choice are skipped.
            if(fullSizeImage != null) {
                requestBuilder = requestManager.load(fullSizeImage.getImageUri());
            } else {
                final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
                requestBuilder = requestManager.load(buildUrl(jot.getImageId(), resolveSize(imageSize)));
            }

            final RequestOptions requestOptions = new RequestOptions();

            if(!TextUtils.isEmpty(base64Placeholder)) {
                requestOptions.placeholder(buildBase64Drawable());
            } else if(centerCrop) {
                RequestOptions optionCenterCrop = new RequestOptions().centerCrop();
                requestBuilder.thumbnail(requestManager.load(placeholderResId).apply(optionCenterCrop));
            } else {
                requestOptions.placeholder(placeholderResId);
            }

            load(requestBuilder, requestOptions);
        }
    }

    public void loadUserProfile(RUser realmUser) {
        if(realmUser != null) {
            // The thumbnail is stored as the base64 placeholder before loading, so
            // loadHelloRingWhite shows it first. It also stays set on this loader for any later
            // load.
            setBase64Placeholder(realmUser.getProfileImageThumbnail());
            loadHelloRingWhite(realmUser.getProfileImageId());
        } else {
            clear();
        }
    }

    public void loadUserCover(RUser user) {
        // Looks up the persona stored under primary key 0 and shows that persona's cover for the
        // user.
        RPersona persona = RealmQueries
                .forDefaultRealm()
                .findByPrimaryKeyInt(RPersona.class, 0);

        loadPersonaCover(user, persona);
    }

    public void loadPersonaCover(RUser user, RPersona persona) {
        // If either argument is null, the method returns without touching the view.
        if(user == null || persona == null)
            return;

        if (imageView != null && imageView.getDrawable() == null) {
            int defaultPlaceholderColor = ResourceHelper.from(context).resolveColor(R.color.transparent);
            imageView.setBackgroundColor(defaultPlaceholderColor);
        }

        Image fullSizeCoverImage = RUser.getFullSizeCoverImage(user, persona.getPersonaId());
        String personaCoverImageId = RUser.getCoverImageId(user, persona.getPersonaId());
        // True when the user has a cover id or a full-size cover image for this persona; e.g. an
        // empty id with a non-null image still counts as success.
        boolean isSuccess = !(TextUtils.isEmpty(personaCoverImageId) && fullSizeCoverImage == null);
        RequestOptions requestOptions = new RequestOptions();

        // With no view or no cover, falls back to bundled artwork: the generic cover asset for
        // persona id 0, otherwise the persona's title image.
        if (imageView == null || !isSuccess) {
            if (persona.getPersonaId() == 0) {
                AssetImageLoader.of(this.imageView).loadAsset("cover_photo/other.webp");
            } else {
                AssetImageLoader.of(this.imageView).loadPersonaTitleImage(persona);
            }
        } else {
            RequestBuilder<Drawable> requestBuilder;
            // A full-size image URI takes precedence over building a URL from the cover id.
            if (fullSizeCoverImage != null) {
                requestBuilder = requestManager.load(fullSizeCoverImage.getImageUri());
            } else {
                final ImageSize imageSize = !UserPreferences.getInstance().isShowHighResImages() ? ImageSize.SMALL : ImageSize.LARGE;
                requestBuilder = requestManager.load(buildUrl(personaCoverImageId, resolveSize(imageSize)));
            }
            // The placeholder is always set as a plain option here; the base64 and center-crop
            // priority used elsewhere does not apply.
            requestOptions.placeholder(resolvePlaceholder(R.drawable.jot_placeholder_v2)).dontTransform();
            load(requestBuilder, requestOptions);
        }


    }

    public void loadCommunity(RCommunity community) {
        if(community == null) {
            clear();
            return;
        }

        final String coverImageId = community.getCoverImageId();

        // Delegates to loadImage, so a community with no cover id shows the bundled cover asset.
        loadImage(coverImageId);
    }

    /**
     * Static, so it reads only global state (login status and guest registration), never the
     * loader's fields.
     */
    private static GlideUrl buildUrl(String imageId, ImageSize imageSize) {
        final RegistrationData registrationData = RegistrationData.getInstance();
        // A guest who is not logged in gets the guest image endpoint, which carries the guest id.
        // The relative URL (path and query) is used; the base URL comes from buildGlideUrl.
        if (!UserData.getInstance().isLoggedIn() && registrationData.hasGuestId()) {
            return buildGlideUrl(new ImageApi().getGuestImage(imageId, imageSize, registrationData.getGuestId()).getUrl());
        }

        return buildGlideUrl(new ImageApi().getImage(imageId, imageSize).getUrl());
    }
}
