/*
 * On image ready, appends slice level_map_1_0 with Levels 33.8 and 37.1 to owner.mapSlices,
 * ignoring the drawable itself.
 */
package com.hello.hello.levelmap

import android.graphics.drawable.Drawable
import com.hello.hello.helpers.gif.BaseImageLoader
import com.hello.hello.models.Level
import com.hello.hello.models.LevelMapSlice

internal class LevelMapSlice1Listener(private val owner: SideMenuFragment, private val animate: Boolean) : BaseImageLoader.ImageReadyListener {
    override fun onImageReady(drawable: Drawable?): Boolean {
        owner.mapSlices.add(LevelMapSlice("level_map_1_0", Level("33.8"), Level("37.1")))

        // Runs after the add so the owner's check already sees this slice.
        owner.showLevelMapIfReady(animate)

        return false
    }

}
