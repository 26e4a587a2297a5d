/*
 * On every change to the suggestion results, passes the current count to the fragment's delayed
 * action, then refreshes the user info.
 */
package com.hello.hello.levelmap

import com.hello.hello.models.realm.RConnectionSuggestion
import io.realm.RealmChangeListener
import io.realm.RealmResults

internal class SuggestionsChangeListener(private val view: SideMenuFragment) : RealmChangeListener<RealmResults<RConnectionSuggestion>> {

    override fun onChange(t: RealmResults<RConnectionSuggestion>) {
        view.scheduleDelayedAction(t.size)
        view.updateUserInfo()
    }
}
