package com.hello.hello.friends.friend_card

import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.friends.FriendOptionsView
import com.hello.hello.models.realm.RUser
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter.ViewHolder

/**
 * Creates and displays cards in a friends view pager
 *
 * @param users A mutable list of @link{RUser} objects to represent in
 * the pager on screen.
 */
class FriendCardPagerAdapter(private val users: ArrayList<RUser>, private val listener: FriendCardView.CardListener, private val friendOptionsViewListener: FriendOptionsView.SubscribeListener): AnimatedPagerAdapter<ViewHolder>() {

    companion object {}

    /**
     * Allows for the caller to create a card
     * view represented by a [ViewHolder] object
     *
     * @param container The view that is acting as the deck, this is used to inject the
     * correct [android.content.Context] into the [FriendCardView].
     * @param position An integer value indicating the data item coordinate
     * the card under operation represents.
     */
    override fun createViewHolder(container: ViewGroup, position: Int, itemType: Int): ViewHolder {
        // Every card gets the same two listeners here, so any card reports to the same handlers.
        // The card's layout must contain friendOptionsView, or the lookup yields null and setting
        // its listener fails.
        val friendCardView = FriendCardView(container.context)
        friendCardView.listener = listener
        friendCardView.findViewById<FriendOptionsView>(R.id.friendOptionsView).setListener(friendOptionsViewListener)
        // The card is passed twice: once as the typed cardView and once as the holder's generic
        // view.
        return FriendCardViewHolder(friendCardView, friendCardView)
    }

    /**
     * Defines how many items are able to be returned
     * by the adapter model
     */
    override fun getCount(): Int = users.size

    /**
     * Binds an instance of [RUser] to a
     * [FriendCardViewHolder] object, at
     * a specific position
     *
     * @param viewHolder The holder whose [FriendCardView] shows the user.
     * @param position An integer value indicating the data item coordinate
     * the card under operation represents.
     */
    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        // This cast holds only for holders made by createViewHolder above.
        val viewForRecycling = viewHolder.view as FriendCardView

        // position must be in 0 until users.size. The list is held as passed, so the caller's
        // changes appear after notifyDataSetChanged.
        val userData = users[position]
        viewForRecycling.setViewData(userData)

    }

}
