/*
 * Writes a list of muted persona ids onto an RUser as a Realm object transaction.
 */
package com.hello.hello.service.api.sync

import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmTransaction
import io.realm.RealmObject
import io.realm.Realm

internal class MutedPersonaWriter<T : RealmObject>(
        val continuation: MutedPersonasContinuation<*, *>,
        val personaIds: ArrayList<Int>): RealmTransaction.ObjectTransaction<RUser> {

    override fun accept(realm: Realm, user: RUser) {
        // Hands the full id list built by MutedPersonasContinuation to the user in one call.
        user.setMutedPersonaIds(personaIds)
    }
}
