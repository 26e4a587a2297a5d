package com.hello.hello.friends.friend_card

import com.hello.hello.models.realm.RUser
import io.realm.RealmChangeListener

/**
 * Refreshes the cards of the [FriendCardPagerActivity]
 * when an [RUser] object changes.
 */
internal class FriendCardPagerRefresher(private val activity: FriendCardPagerActivity): RealmChangeListener<RUser> {

    /**
     * A call back that is fired when a card's [RUser]
     * is updated with new data. This notifies the pager
     * that its cards have changed.
     *
     * @param updatedSource An @link{RUser} instance that's just been updated.
     */
    override fun onChange(updatedSource: RUser) {
        // Any change to the watched user redraws every card, because the adapter is told its whole
        // data set changed.
        activity.pagerAdapter.notifyDataSetChanged()
    }

}
