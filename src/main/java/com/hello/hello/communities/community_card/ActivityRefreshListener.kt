/*
 * On any change to its Realm, tells the pager activity to notify its adapter.
 */
package com.hello.hello.communities.community_card

import io.realm.Realm
import io.realm.RealmChangeListener

internal class ActivityRefreshListener(private val activity: CommunityCardPagerActivity) : RealmChangeListener<Realm> {

    override fun onChange(realm: Realm) = CommunityCardPagerActivity.refresh(activity)
}
