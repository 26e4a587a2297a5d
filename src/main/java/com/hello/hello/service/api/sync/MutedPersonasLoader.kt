/*
 * Fetches the persona node under the actor's private user path, then hands the resulting snapshot
 * to MutedPersonasContinuation in the background, returning the chained promise.
 */
package com.hello.hello.service.api.sync

import com.google.firebase.database.DataSnapshot
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.request.DataRequest
import com.hello.hello.service.request.RawRequest
import com.hello.hello.service.api2.ServiceRequest

internal class MutedPersonasLoader
(
        private var actorId: String
): ServiceRequest<DataSnapshot, Void>() {

    fun createRequest(): DataRequest<DataSnapshot>? {
        // The %s placeholder takes actorId.
        return RawRequest("/userPrivate/%s/persona", actorId)
    }

    fun fetchMutedPersonas(): Promise<Void> {
        return fetchAsync(createRequest()).thenInBackground(MutedPersonasContinuation<Any, Any>(this))
    }

    fun load(): String? {
        return actorId
    }
}
