/*
 * Plays the add-persona sound when a promise succeeds, used after joining a community; one
 * stateless shared instance serves every use.
 */
package com.hello.hello.communities.community_card

import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.SoundPlayer

internal class AddPersonaSuccessCallback : Promise.SuccessCallback<Void> {
    companion object {
        @JvmField val instance = AddPersonaSuccessCallback()
    }

    override fun onSuccess(value: Void?) {
        SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)
    }
}
