/*
 * A callback that accepts a GIF drawable and ignores it. Its shared instance is GifImageSetter's
 * default ready listener.
 */
package com.hello.hello.helpers.gif

import com.bumptech.glide.load.resource.gif.GifDrawable

internal class NoOpDrawableConsumer : (GifDrawable) -> Unit {

    override operator fun invoke(drawable: GifDrawable) {
        acceptDrawable(drawable)
    }

    fun acceptDrawable(drawable: GifDrawable) {}

    companion object {
        val instance = NoOpDrawableConsumer()
    }
}
