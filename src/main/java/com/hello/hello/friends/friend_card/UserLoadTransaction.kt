package com.hello.hello.friends.friend_card

import com.hello.hello.models.realm.RUser
import com.hello.hello.service.DataStoreHolder
import io.realm.Realm
import kotlin.jvm.internal.Ref

/**
 * A class that handles loading an @link{RUser}
 * by its id and storing it inside a [ref].
 *
 * @param ref A reference that receives the loaded @link{RUser}
 * @param userId The `userId` of the user to load.
 */
internal class UserLoadTransaction(private val ref: Ref.ObjectRef<RUser?>, private val userId: String): DataStoreHolder.ResultTransaction<Unit> {

    /**
     * Looks up the user being searched for in the
     * default Realm instance.
     *
     * @param[backgroundThreadRealm] Not used; the lookup goes
     * through the default @link{Realm} instance.
     */
    override fun execute(backgroundThreadRealm: Realm) {
        // The lookup uses the default instance, not the realm passed in. When no user has this key
        // the result is null, and that null is stored in ref.
        val defaultInstance = Realm.getDefaultInstance()
        ref.element = DataStoreHolder.withRealm(defaultInstance).findFirstByKey(RUser::class.java, userId)
    }

}
