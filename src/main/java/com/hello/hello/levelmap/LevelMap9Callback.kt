/*
 * Receives the ready signal for the level_map_9_0 image, appends that slice with its two Level
 * values to the fragment's mapSlices, and lets the fragment open the map if openMap is set.
 */
package com.hello.hello.levelmap

import android.graphics.drawable.Drawable
import com.hello.hello.helpers.gif.BaseImageLoader
import com.hello.hello.models.Level
import com.hello.hello.models.LevelMapSlice

internal class LevelMap9Callback(private val fragment: SideMenuFragment, private val openMap: Boolean) : BaseImageLoader.ImageReadyListener  {
    override fun onImageReady(drawable: Drawable): Boolean {
        fragment.mapSlices.add(LevelMapSlice("level_map_9_0", Level("8.2"), Level("11.5")))
        fragment.showLevelMapIfReady(openMap)
        return false
    }
}
