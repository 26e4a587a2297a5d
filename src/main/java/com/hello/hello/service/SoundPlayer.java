/*
 * Plays SoundEffect assets from the app's assets at the current music-stream volume, but only
 * while enabled. Before Lollipop a single MediaPlayer is reset, loaded and prepared asynchronously
 * for each play, and it starts in its prepared listener. From Lollipop on, each effect is loaded
 * into a SoundPool the first time it is requested and plays when loading completes. Later requests
 * replay the cached sample id. setEnabled, first called from the constructor with the user's sound
 * preference, creates or releases the player or pool to match the flag.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.hello.hello.enums.SoundEffect;
import com.hello.hello.main.HelloApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to encapsulate sound effect logic.
 */
public class SoundPlayer {
    private static final String TAG = "N";

    private static SoundPlayer instance;
    private Context context;
    /**
     * Maps SoundEffect ids to the sample ids returned by SoundPool.load.
     */
    private Map<Integer, Integer> soundIds = new HashMap<>();
    private SoundPool soundPool;
    private boolean enabled = false;
    private MediaPlayer mediaPlayer;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer(HelloApplication.getApplication());
        }
        return instance;
    }

    /**
     * Calling setEnabled here guarantees the MediaPlayer exists on older SDKs, and the SoundPool
     * exists on newer ones when sound is on.
     */
    private SoundPlayer(Context context) {
        this.context = context;
        setEnabled(UserPreferences.getInstance().isSound());
    }

    /**
     * Used only below Lollipop, where setEnabled has already created mediaPlayer.
     */
    private void playWithMediaPlayer(SoundEffect effect) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is stopped and reset to the idle state so that setDataSource is valid
            // even after an earlier play.
            mediaPlayer.reset();
            AssetFileDescriptor fd = context.getAssets().openFd(effect.getFilename());
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            applyVolume(mediaPlayer);
            // Playback begins in the prepared listener set in setEnabled, and the completion
            // listener resets the player afterwards.
            mediaPlayer.prepareAsync();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void applyVolume(MediaPlayer mediaPlayer) {
        float volume = getVolume();
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Example: stream volume 6 of a maximum of 15 gives 0.4; if AudioManager is unavailable the
     * result is 0 (silent).
     */
    private float getVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return actualVolume / (float) maxVolume;
        }
        return 0;
    }

    public void play(SoundEffect effect) {
        if (!isEnabled()) {
            return;
        }

        // Older SDKs skip the sample cache and reload the file on every play.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            playWithMediaPlayer(effect);
            return;
        }
        if (soundIds.containsKey(effect.getId())) {
            // Already loaded
            int soundId = soundIds.get(effect.getId());
            float volume = getVolume();
            // A cached sample id of 0 plays nothing.
            if (soundId != 0) {
                soundPool.play(soundId, volume, volume, 1, 0, 1f);
            }
        }
        else {
            // Load the file. Will play in async. callback
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                // Plays the sample as soon as it finishes loading, provided the status is 0
                // (success) and sound is still enabled.
                if (status == 0 && isEnabled()) {
                    float volume = getVolume();
                    pool.play(sampleId, volume, volume, 1, 0, 1f);
                }
            });
            try {
                AssetFileDescriptor fd = context.getAssets().openFd(effect.getFilename());
                // The id is cached right after load is requested, before loading finishes, so the
                // next call for this effect takes the cached branch.
                int soundId = soundPool.load(fd, 1);
                fd.close();
                soundIds.put(effect.getId(), soundId);
            }
            catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Error loading sound file: " + effect.getFilename());
            }
        }
    }

    public boolean isEnabled() { return enabled; }
    /**
     * Below Lollipop this releases and rebuilds the MediaPlayer on every call, whatever the value
     * of enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            applyVolume(mediaPlayer);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(MediaPlayer::reset);
        }
        else if (enabled && soundPool == null) {
            // Allows up to 20 sounds to overlap, on the music stream with game usage.
            int maxStreams = 20;
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(attributes).build();
        }
        else if (!enabled && soundPool != null) {
            // Set to null so that a later setEnabled(true) builds a new pool.
            soundPool.release();
            soundPool = null;
        }
    }


}
