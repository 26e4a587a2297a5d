/*
 * Turns a Firebase snapshot of muted personas into integer ids and stores them on a user record.
 * Each child's key is parsed as one id. The list then goes to a MutedPersonaWriter, which runs on
 * the RUser chosen by the loader's load() result.
 */
package com.hello.hello.service.api.sync

import com.google.firebase.database.DataSnapshot
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmTransaction
import io.realm.Realm
import org.json.JSONException

internal class MutedPersonasContinuation <R, C>(
        val request: MutedPersonasLoader): Promise.Continuation<DataSnapshot, Void> {

    override fun apply(result: DataSnapshot): Void? {
        try {
            val mutedPersonaIds = arrayListOf<Int>()

            for (child in result.children) {
                val personaId = child.key!!.toInt()
                mutedPersonaIds.add(personaId)
            }

            // A default Realm instance stays open while the transaction runs, and use closes it
            // afterwards.
            Realm.getDefaultInstance().use {
                RealmTransaction.withoutRealm().executeOnObjectSafely(RUser::class.java,
                        request.load(),
                        MutedPersonaWriter<RUser>(
                                this,
                                mutedPersonaIds))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The continuation yields no value, so callers always receive null.
        return null
    }
}
