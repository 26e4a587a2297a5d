/*
 * Landing-page view that inflates its own layout and shows one PagerPage: a title, a subtitle and
 * an animated GIF. setViewData sets the texts, then asks GifImageSetter to load the page's GIF
 * with a GifReadyFunction listener. That listener stores the loaded drawable back here through
 * setGifDrawable. restartGif replays the stored drawable, so it can only act after the load has
 * delivered it.
 */
package com.hello.hello.login

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.hello.hello.R
import com.hello.hello.helpers.gif.GifImageSetter
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class GifPagerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Convert the position of the view pager to a more comprehensible page enum.
     */
    enum class PagerPage constructor(val id: Int, val titleRes: Int, val subtitleRes: Int, val gifFilename: String, val duration: Int) {
        WELCOME(0, R.string.landing_page_welcome_title, R.string.landing_page_welcome_subtitle, "launch-1", 8550),
        PERSONAS(1, R.string.landing_page_personas_title, R.string.landing_page_personas_subtitle, "launch-2", 4750),
        COMMUNITIES(2, R.string.landing_page_communities_title, R.string.landing_page_communities_subtitle, "launch-4", 9110),
        FOLIO(3, R.string.landing_page_folio_title, R.string.landing_page_folio_subtitle, "launch-3", 12870);

        companion object {
            /**
             * Unknown ids fall back to WELCOME: fromId(2) gives COMMUNITIES, while fromId(9) gives
             * WELCOME.
             */
            fun fromId(id: Int) = PagerPage.values().firstOrNull { it.id == id } ?: WELCOME
        }
    }

    private var gifDrawable: GifDrawable? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.gif_pager_view, this)
    }


    /**
     * Set up the view to show the appropriate texts and images for the page.
     */
    fun setViewData(data: PagerPage) {
        findViewById<HTextView>(R.id.titleTextView).text = findViewById<HTextView>(R.id.titleTextView).resources.getText(data.titleRes)
        findViewById<HTextView>(R.id.subtitleTextView).text = findViewById<HTextView>(R.id.subtitleTextView).resources.getText(data.subtitleRes)

        // Static image numbers follow the GIF filenames, not the ids, so COMMUNITIES (id 2,
        // launch-4) maps to launch_gif_4_static; the when is exhaustive, so a new PagerPage entry
        // needs a branch here.
        val imageResource = when(data) {
            PagerPage.WELCOME -> R.drawable.launch_gif_1_static
            PagerPage.PERSONAS -> R.drawable.launch_gif_2_static
            PagerPage.FOLIO -> R.drawable.launch_gif_3_static
            PagerPage.COMMUNITIES -> R.drawable.launch_gif_4_static
        }

        val gifSetter = GifImageSetter.create(findViewById<HImageView>(R.id.gifImageView))
        gifSetter.setOverrideDuration(imageResource)
        gifSetter.setListener(GifReadyFunction(this))
        gifSetter.loadLandingGif(data.gifFilename)

    }

    companion object {
        /**
         * Lets GifReadyFunction write the private field from outside the class; each call replaces
         * the previous drawable.
         */
        fun setGifDrawable(view: GifPagerView, drawable: GifDrawable) {
            view.gifDrawable = drawable
        }
    }

    fun restartGif() {
        gifDrawable?.stop()
        // stop() comes first so the isRunning check sees halted playback before replaying from
        // frame one; with no drawable yet, the null-safe comparison is null rather than false, so
        // only the log runs.
        if(gifDrawable?.isRunning == false) {
            gifDrawable?.startFromFirstFrame()
        } else {
            // Not ready to start the GIF yet
            Log.e("GifPagerView", "gifDrawable still running after stop() called")
        }
    }
}
