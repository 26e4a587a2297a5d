package com.hello.hello.helpers.gif

import android.util.Log
import com.bumptech.glide.request.Request

/**
 * Starts the given Glide request again unless it is already running.
 */
internal class RetryRequestRunnable(private val request: Request) : Runnable {

    override fun run() {
        // A request that is already running is left alone. An IllegalStateException from begin()
        // is logged, so it does not escape the main looper.
        if (!request.isRunning) {
            try {
                request.begin()
            } catch (e: IllegalStateException) {
                Log.e("HGifImageSetter", "Glide retry request failed: " + e.message)
            }
        }
    }
}
