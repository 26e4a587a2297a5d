/*
 * Shows an expression's thumbnail and plays its downloaded video on a TextureView in its place.
 * Playback needs a MediaPlayer, created when the texture surface becomes available; a video path,
 * set when loadVideo's download succeeds; and attachment to a window. The surface callback and the
 * download callback both call prepareMediaPlayer, so whichever finishes last prepares the player,
 * and the prepared listener then starts playback. Completion, resetToThumbnail and detaching all
 * return the view to its thumbnail.
 */
package com.hello.hello.expressions

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.EmptySurfaceTextureListener
import com.hello.hello.models.realm.RExpression
import com.hello.hello.service.DownloadCache
import com.hello.hello.service.UserPreferences
import java.io.IOException

class ExpressionVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Set by setViewData; while it is null, loadVideo returns without downloading.
     */
    private var expression: RExpression? = null
    /**
     * Non-null only between the surface becoming available and being destroyed, which canPlay
     * relies on.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var videoPath: String? = null

    /**
     * Stops playback before detaching, so the view comes back as a thumbnail.
     */
    override fun onDetachedFromWindow() {
        resetToThumbnail()
        super.onDetachedFromWindow()
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.expression_video_view, this)

        // A tap replays from the start once canPlay holds and is ignored before that.
        setOnClickListener { playVideo() }

        findViewById<TextureView>(R.id.expressionTextureView).surfaceTextureListener = object : EmptySurfaceTextureListener() {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                setupMediaPlayer(surface)
                prepareMediaPlayer()
            }

            // Returning true lets the framework release the SurfaceTexture, and the player bound
            // to it is released and cleared, so canPlay fails until a new surface arrives.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer?.release()
                mediaPlayer = null
                return true
            }
        }
    }

    fun setViewData(expression: RExpression?) {
        this.expression = expression
        expression?.let {
            AssetImageLoader.of(findViewById(R.id.expressionImageView)).apply {
                setStyle(ResourceDensity._2X)
                loadWhiteRing(it.filename)
            }
        }
    }

    /**
     * Stops playback and sets the view to show the thumbnail
     */
    fun resetToThumbnail() {
        mediaPlayer?.apply {
            stop()
        }

        findViewById<TextureView>(R.id.expressionTextureView).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.expressionImageView).visibility = View.VISIBLE
    }

    fun loadVideo() {
        val expression = expression ?: return;

        findViewById<ProgressBar>(R.id.expressionProgressBar).visibility = View.VISIBLE
        // The spinner is hidden on both outcomes; on failure videoPath keeps its old value and
        // nothing new is prepared.
        DownloadCache.getInstance().downloadExpression(expression, true).addResultCallback { result, fault ->
            findViewById<ProgressBar>(R.id.expressionProgressBar).visibility = View.GONE
            if (fault != null) {
                Log.e("ExpressionVideoView", "Error downloading expression", fault)
            } else {
                videoPath = result
                prepareMediaPlayer()
            }
        }
    }

    private fun playVideo() {
        if (canPlay()) {
            mediaPlayer?.apply {
                seekTo(0)
                start()
            }

            findViewById<AppCompatImageView>(R.id.expressionImageView).visibility = View.GONE
            findViewById<TextureView>(R.id.expressionTextureView).visibility = View.VISIBLE
        }
    }

    private fun prepareMediaPlayer() {
        if (canPlay()) {
            try {
                mediaPlayer?.apply {
                    // reset returns the player to its idle state so setDataSource can be called
                    // again; prepareAsync returns at once, and the prepared listener starts
                    // playback later.
                    reset()
                    setDataSource(videoPath)
                    prepareAsync()
                }
            } catch (e: IOException) {
                Log.e("ExpressionVideoView", "Media player data source could not be set", e)
            } catch (e: IllegalStateException) {
                Log.e("ExpressionVideoView", "Error preparing video", e)
            }
        }
    }

    private fun canPlay(): Boolean {
        // The attachment check is needed because the view can leave the pager before the download
        // or surface callback fires.
        return mediaPlayer != null && videoPath != null && isAttachedToWindow
    }

    private fun setupMediaPlayer(surface: SurfaceTexture) {
        // Releases the player bound to any earlier surface before replacing it.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener {
                // Preparation finishes asynchronously, so the view may have been detached in the
                // meantime.
                if (isAttachedToWindow) {
                    playVideo()
                } else {
                    Log.d("ExpressionVideoView", "Not playing video because not attached to window")
                }
            }

            setOnCompletionListener { _ ->
                findViewById<AppCompatImageView>(R.id.expressionImageView).visibility = View.VISIBLE
                findViewById<TextureView>(R.id.expressionTextureView).visibility = View.GONE
            }

            // Volume is all or nothing: 1 when sound is on in the user preferences, otherwise 0.
            val volume = if (UserPreferences.getInstance().isSound) 1f else 0f
            setSurface(Surface(surface))
            setVolume(volume, volume)
        }
    }
}
