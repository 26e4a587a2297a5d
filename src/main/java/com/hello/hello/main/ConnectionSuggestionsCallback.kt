package com.hello.hello.main

import com.hello.hello.R
import com.hello.hello.models.realm.RConnectionSuggestion
import io.realm.RealmChangeListener
import io.realm.RealmResults

internal class ConnectionSuggestionsCallback(private val activity: ParentActivity) : RealmChangeListener<RealmResults<RConnectionSuggestion>> {

    /**
     * The result size is passed as connectionSuggestionsCount, and a null sender throws.
     */
    override fun onChange(sender: RealmResults<RConnectionSuggestion>?) {
        activity.findViewById<ParentTabLayout>(R.id.parentTabLayout).updateNotificationCount(sender!!.size)
    }
}
