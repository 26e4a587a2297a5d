/*
 * Stores a ready GIF drawable on its GifPagerView so that view's restartGif can replay it.
 */
package com.hello.hello.login

import com.bumptech.glide.load.resource.gif.GifDrawable

class GifReadyFunction(private val gifView: GifPagerView) : (GifDrawable) -> Unit {
    override fun invoke(drawable: GifDrawable) = invokeGifReady(drawable)
    private fun invokeGifReady(drawable: GifDrawable) {
        GifPagerView.setGifDrawable(gifView, drawable)
    }
}
