package com.hello.hello.main

import com.hello.hello.R
import com.hello.hello.models.realm.RConnectionSuggestion
import io.realm.RealmChangeListener
import io.realm.S

internal class ConnectionSuggestionsCallback<T>(private val activity: ParentActivity) : RealmChangeListener<S<RConnectionSuggestion>> {

    /**
     * The result size is passed as friendRequestsCount, and a null sender throws.
     */
    override fun onChange(sender: S<RConnectionSuggestion>?) {
        activity.findViewById<ParentTabLayout>(R.id.parentTabLayout).updateNotificationCount(sender!!.size)
    }
}
