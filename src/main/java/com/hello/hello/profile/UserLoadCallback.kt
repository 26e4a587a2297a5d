/*
 * A Realm listener that passes the changed user and the held activity to
 * ProfileActivity.bindUserStatic whenever the observed RUser changes.
 */
package com.hello.hello.profile

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

class UserLoadCallback(private val activity: ProfileActivity) : RealmChangeListener<RUser> {
    override fun onChange(user: RUser) {
        ProfileActivity.bindUserStatic(activity, user)
    }
}
