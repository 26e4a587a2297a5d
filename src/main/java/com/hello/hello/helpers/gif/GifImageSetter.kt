/*
 * Loads GIFs from the API URL into one ImageView through Glide and registers itself as the request
 * listener. On the first failure it retries the same request once after a second. When the
 * drawable is ready, it passes it to the ready callback and applies any loop count. It then reads
 * each frame's delay by reflection into Glide's private decoder, sums the delays, and posts the
 * reload callback after that total, or after the override duration if one is set. The setters
 * return this so they can be chained before a load call.
 */
package com.hello.hello.helpers.gif

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hello.hello.R
import com.hello.hello.service.DataStore
import com.hello.hello.service.api.endpoints.ImageApi

/**
 * This loads a GIF using Glide
 */
open class GifImageSetter(private val imageView: ImageView) :
    RequestListener<GifDrawable> {


    companion object {
        fun create(imageView: ImageView) = GifImageSetter(imageView)
    }

    /**
     * Glide.with(imageView) ties the requests to the lifecycle of the view's host.
     */
    private val requestManager: RequestManager = Glide.with(imageView)

    /**
     * Both callbacks start as shared no-op objects, so they can be invoked without null checks.
     */
    private var readyCallback: (GifDrawable) -> Unit = NoOpDrawableConsumer.instance
    private var reloadCallback: () -> Unit = NoOpAction.instance

    //-1 === use natural value
    private var overrideDuration = -1
    /**
     * The value -1 leaves the GIF's own loop count. setLoopCount ignores values of zero or less,
     * so once a positive count is set it stays on this instance.
     */
    private var loopCount = -1

    /**
     * This flag is set on the first retry and never reset, so each instance retries at most once.
     * Later failures are only logged.
     */
    private var retryPending = false

    fun setListener(listener: (GifDrawable) -> Unit): GifImageSetter {
        this.readyCallback = listener
        return this
    }

    fun setReloadListener(listener: () -> Unit): GifImageSetter {
        this.reloadCallback = listener
        return this
    }

    fun setOverrideDuration(duration: Int): GifImageSetter {
        this.overrideDuration = duration
        return this
    }

    /**
     * Loads the landing GIF with the given file name from the API.
     */
    fun loadLandingGif(fileName: String) {
        val url: String = DataStore.getInstance().apiUrl + ImageApi().getLandingGif(fileName).url

        val requestOptions = RequestOptions()
            .placeholder(R.drawable.vector_hello_ring_black)
            .dontTransform()

        val builder: RequestBuilder<GifDrawable> = requestManager
            .asGif()
            .load(url)
        startLoad(builder, requestOptions)
    }

    fun loadGiftOpenGif() {
        // The loop count must be set before loading, because onResourceReady applies it to the
        // drawable.
        setLoopCount(1)

        val url = DataStore.getInstance().apiUrl + ImageApi().getStaticFile("gift/GiftOpen.gif").url

        val requestOptions = RequestOptions()
            .placeholder(R.drawable.opening_gift_launch)
            .dontTransform()
        val builder: RequestBuilder<GifDrawable> = requestManager
            .asGif()
            .load(url)
        startLoad(builder, requestOptions)
    }

    /**
     * Passing this as the listener is what makes onLoadFailed and onResourceReady run for every
     * load started here.
     */
    private fun startLoad(builder: RequestBuilder<GifDrawable>, requestOptions: RequestOptions) {
        builder
            .apply(requestOptions)
            .listener(this)
            .into(imageView)
    }

    private fun setLoopCount(loopCount: Int) {
        if (loopCount > 0) this.loopCount = loopCount
    }

    /**
     * For example, an override of 2000 gives a reload after 2000 ms whatever the frames add up to,
     * while -1 keeps the summed delay.
     */
    private fun resolveDelay(delay: Int): Int {
        return if (overrideDuration != -1) overrideDuration else delay
    }

    /**
     * On the first failure with a request still attached, the request is restarted on the main
     * thread after 1000 ms. Returning false lets Glide carry on with its normal failure handling.
     */
    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
        val request = target.request
        val exceptionMessage: String = e?.message ?: "exception null"

        if (retryPending) {
            Log.e("HGifImageSetter", "Glide request retry failed: " + exceptionMessage + " " + model)
        } else if (request != null) {
            Log.e("HGifImageSetter", "Glide request failed: " + exceptionMessage + ". Retrying: " + model)
            val landingHandler = Handler(Looper.getMainLooper())
            landingHandler.postDelayed(RetryRequestRunnable(request), 1000)
            retryPending = true
        } else {
            Log.e("HGifImageSetter", "Glide request failed: " + exceptionMessage + ". Request null: " + model)
        }
        return false
    }

    /**
     * Passes the drawable to the listener, sets the loop count and calls the reload listener
     * once the summed frame delays of the GIF have passed.
     */
    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // A remote success while retryPending is set is logged as a retry success. Because the
        // flag is never cleared, any later remote load on this instance is logged the same way.
        if (dataSource == DataSource.REMOTE && retryPending) {
            Log.e("HGifImageSetter", "Glide request retry success for url: " + model)
        }
        readyCallback.invoke(resource)

        if (loopCount > 0) resource.setLoopCount(loopCount)

        try {
            // This walks the private fields state, then frameLoader, then gifDecoder, and calls
            // getDelay(int) on the decoder. If any name is missing, the exception is caught and
            // printed, and the reload callback is never scheduled.
            val stateField = GifDrawable::class.java.getDeclaredField("state")
            stateField.isAccessible = true

            val stateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
            val frameLoaderField = stateClass.getDeclaredField("frameLoader")
            frameLoaderField.isAccessible = true

            val frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
            val gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder")
            gifDecoderField.isAccessible = true

            val gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
            val decoderObject = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)))
            val getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
            getDelayMethod.isAccessible = true

            // For example, three frames of 100 ms sum to 300, so the reload is posted 300 ms after
            // the resource is ready. This covers one pass of the frames, whatever the loop count.
            var duration = 0
            for (i in 0 until resource.frameCount) {
                duration += getDelayMethod.invoke(decoderObject, i) as Int
            }
            imageView.postDelayed({ reloadCallback.invoke() }, resolveDelay(duration).toLong())

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false lets Glide put the drawable into the ImageView itself.
        return false
    }
}
