/*
 * Plays the remove-persona sound when a promise succeeds, used after leaving a community; one
 * stateless shared instance serves every use.
 */
package com.hello.hello.communities.community_card

import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.SoundPlayer

internal class RemovePersonaSuccessCallback : Promise.SuccessCallback<Void> {
    companion object {
        @JvmField val instance = RemovePersonaSuccessCallback()
    }

    override fun onSuccess(value: Void?) {
        SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA)
    }
}
