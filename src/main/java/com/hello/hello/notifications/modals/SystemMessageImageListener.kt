/*
 * Makes a SystemMessageFragment's content container visible once the image loader reports its
 * image as ready.
 */
package com.hello.hello.notifications.modals

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.helpers.gif.BaseImageLoader
import com.hello.hello.models.SystemMessageNotificationInfo

/**
 * Listens for the image load callback and makes the modal content visible
 */
internal class SystemMessageImageListener(private val fragment: SystemMessageFragment,
                                          private val info: SystemMessageNotificationInfo) : BaseImageLoader.ImageReadyListener {

    /**
     * The drawable may be null and is not used. Because fragment.view is forced non-null, the
     * fragment must still have its view when this runs. Returns false to the loader.
     */
    override fun onImageReady(drawable: Drawable?): Boolean {
        fragment.view!!.findViewById<LinearLayout>(R.id.containerLinearLayout).visibility = View.VISIBLE
        return false
    }
}
