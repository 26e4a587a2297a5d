package com.hello.hello.chat

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

/**
 * A simple listener when the [ChatHeaderFragment]'s data changes that instructs the Fragment to
 * update the information that could be influenced by that data.
 *
 */
class ProfileChangeListener(private val fragment: ChatHeaderFragment) : RealmChangeListener<RUser> {
    /**
     * Any change to the participant refreshes both the shared Persona count and the
     * connected-since date.
     */
    override fun onChange(user: RUser) {
        fragment.updateSharedPersonas()
        fragment.updateConnectedSince()
    }
}
