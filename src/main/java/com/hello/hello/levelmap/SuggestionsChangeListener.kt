package com.hello.hello.levelmap

import com.hello.hello.models.realm.RConnectionSuggestion
import io.realm.RealmChangeListener
import io.realm.S

internal class SuggestionsChangeListener<T>(private val view: SideMenuFragment) : RealmChangeListener<S<RConnectionSuggestion>> {

    /**
     * On every change, passes the new suggestion count first, then refreshes the user.
     */
    override fun onChange(t: S<RConnectionSuggestion>) {
        view.onPersonaDelayed(t.size)
        view.onUserUpdated()
    }
}
