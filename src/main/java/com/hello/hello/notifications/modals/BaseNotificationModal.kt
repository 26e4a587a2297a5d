/*
 * Gives notification modals a sound that plays only once. playNotificationSound plays only while
 * soundPlayed is false, then sets it. The flag is written to and read back from the instance-state
 * bundle, so a recreated modal does not replay its sound.
 */
package com.hello.hello.notifications.modals

import android.os.Bundle
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.service.SoundPlayer

/**
 * This is a base notification modal for modals that need to play a sound when shown.
 */

abstract class BaseNotificationModal : BaseFragment() {
    companion object {
        private const val PlayedSoundId = "hasPlayedNotificationSound"
    }

    /**
     * Starts false for a new modal; onCreate overwrites it when there is a saved state.
     */
    private var soundPlayed: Boolean = false

    protected fun playNotificationSound(soundEffect: SoundEffect) {
        if (!soundPlayed) {
            SoundPlayer.getInstance().play(soundEffect)
            soundPlayed = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored in onCreate, before subclasses reach onViewCreated and call
        // playNotificationSound.
        savedInstanceState?.let {
            soundPlayed = it.getBoolean(PlayedSoundId, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PlayedSoundId, soundPlayed)
        super.onSaveInstanceState(outState)
    }
}
