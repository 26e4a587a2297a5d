package com.hello.hello.helpers.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.GlideProvider;

/**
 * Base for Glide loaders. Either renders into imageView or, when preloadOnly is set, only fills
 * the cache. It listens to its own requests and retries a failed one once.
 */
public abstract class BaseImageLoader implements RequestListener<Drawable> {

    private static final String TAG = "b";

    /**
     A ImageReadyListener is a callback which is called when a loaded image is ready to be displayed.
     */
    public interface ImageReadyListener {

        /**
         A method the implementer can use to be called back when the image is ready for display.
         @param drawable the drawable of the image to display.
         @return true if the image has been handled and should not be set on the target by Glide, false otherwise.
         */
        boolean onImageReady(Drawable drawable);

    }

    protected ImageReadyListener listener = null;
    protected Boolean dontAnimate = false;
    /**
     * Never reset, so each loader instance retries at most once over all its requests.
     */
    private boolean retrying = false;

    protected final ImageView imageView;
    protected final Context context;
    protected final RequestManager requestManager;
    protected final boolean preloadOnly;

    public BaseImageLoader setListener(ImageReadyListener listener) {
        this.listener = listener;
        return this;
    }

    protected BaseImageLoader(ImageView imageView) {
        this(imageView, imageView.getContext(), false);
    }

    /**
     * A loader without a view; with preloadOnly it only fills the cache.
     */
    protected BaseImageLoader(Context context, boolean preloadOnly) {
        this(null, context, preloadOnly);
    }

    /**
     * Clear the image view target.
     */
    public void clear() {
        // The Glide request bound to the view is cancelled first, so a late result cannot put back
        // the image cleared here. Does nothing without a view.
        if(imageView != null) {
            requestManager.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    /**
     The constructor the other constructors delegate to.
     @param imageView the view that will eventually have the image set.
     @param preloadOnly true if the image should only be pre-cached instead of being rendered into the image view,
     false if it should render the image view.
     */
    private BaseImageLoader(final ImageView imageView, final Context context, final boolean preloadOnly) {
        this.imageView = imageView;
        this.context = context;
        this.requestManager = GlideProvider.getRequestManager(context);
        this.preloadOnly = preloadOnly;
    }

    /**
     * Called when resource finished loading.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Logs success only when a retry is pending and the data came from the network.
        if(dataSource == DataSource.REMOTE && retrying)
            Log.e(TAG, "Glide request retry success for url: " +  model);

        // The listener's answer is returned: true stops Glide from setting the drawable on the
        // target. Without a listener this returns false.
        return (listener != null) ? listener.onImageReady(resource) : false;
    }

    /**
     * Called if resource loading failed. The request is retried once.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // May be null; then no retry is scheduled.
        Request request = target.getRequest();

        final String exception = (e == null) ? "exception null" : e.getMessage();

        if(retrying) {
                Log.e(TAG, "Glide request retry failed: " + exception + " " + model);
        } else if(request != null) {
            Log.e(TAG, "Glide request failed: " + exception + ". Retrying: " + model);

            // The retry runs on the main thread after 1000 ms. It is skipped if the request is
            // already running again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (request.isRunning())
                    return;

                try {
                    // An IllegalStateException from begin is logged and not rethrown.
                    request.begin();
                } catch(IllegalStateException ex) {
                    Log.e(TAG, "Glide retry request failed: " + ex.getMessage());
                }
            }, 1000);

            // Set right away, before the delayed retry runs, so a second failure only logs.
            retrying = true;
        } else {
            Log.e(TAG, "Glide request failed: " + exception + ". Request null: " + model);
        }

        // For most cases we should just return false so Glide sees that
        // this listener is not handling the fallback and that it needs
        // to set it (in this case, the fallback is the imageView's fallback)
        return false;
    }

    protected void load(RequestBuilder<Drawable> requestBuilder) {
        loadInto(requestBuilder, new RequestOptions(), null);
    }

    protected void loadDontAnimate(RequestBuilder<Drawable> requestBuilder, boolean dontAnimate) {
        this.dontAnimate = dontAnimate;
        loadInto(requestBuilder, new RequestOptions(), null);
    }

    protected void load(RequestBuilder<Drawable> requestBuilder, RequestOptions requestOptions) {
        loadInto(requestBuilder, requestOptions, null);
    }

    protected void loadInto(RequestBuilder<Drawable> requestBuilder, RequestOptions requestOptions, Target<Drawable> target) {
        // A 100 ms transition with cross-fade off: the new image fades in over the placeholder.
        // With dontAnimate set no transition is used. Every branch below uses it.
        DrawableTransitionOptions drawableTransitionOptions = DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(false).build());
        if(Boolean.TRUE.equals(dontAnimate))
            drawableTransitionOptions.dontTransition();

        // preloadOnly wins over an explicit target, and a target wins over imageView; with none of
        // them nothing is loaded.
        if(preloadOnly) {
            // Preloads cache the source data and skip animation.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            requestBuilder
                    .apply(requestOptions.dontAnimate())
                    .transition(drawableTransitionOptions)
                    .listener(this)
                    .preload();
        } else if(target != null) {
            // No listener is attached for an explicit target, so onResourceReady, onLoadFailed and
            // the retry never run; the target handles delivery.
            requestBuilder.apply(requestOptions)
                    .transition(drawableTransitionOptions)
                    .into(target);
        } else if(imageView != null) {
            requestBuilder.apply(requestOptions)
                    .transition(drawableTransitionOptions)
                    .listener(this)
                    .into(imageView);
        }
    }

    /**
     * Adds base url to provided url.
     */
    protected static GlideUrl buildGlideUrl(final String imageUrl) {
        final String baseUrl = AppSettings.getDefaultInstance().getApiUrl();
        // Plain concatenation: for a base B and a path /v1/images/42 the result is B/v1/images/42,
        // so the path must carry its own leading separator.
        final String fullUrl = baseUrl + imageUrl;

        // For this one base URL an explicit Host header is sent, so the server sees a different
        // host name than the one in the URL.
        if(baseUrl.equals("http://akamai-staging.prod.rs.app.example")) {
            return new GlideUrl(fullUrl, new LazyHeaders.Builder()
                    .addHeader("Host", "m.app.example")
                    .build());
        }

        return new GlideUrl(fullUrl);
    }
}
