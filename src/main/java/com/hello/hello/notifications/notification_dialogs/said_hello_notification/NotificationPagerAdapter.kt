package com.hello.hello.notifications.notification_dialogs.said_hello_notification

import android.view.ViewGroup
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RNotification
import com.hello.hello.potentials.PotentialCardView
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * Pager adapter used to back the {@link ViewPager} in a {@link SaidHelloCardActivity}.
 */
class NotificationPagerAdapter(private val activity: BaseActivity)
    : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {
    companion object {}

    /**
     * Starts empty, so the pager reports zero pages until a notification is shown.
     */
    private var notifications = ArrayList<RNotification>(0) // The notifications being used by this adapter.

    override fun getCount(): Int = notifications.size

    fun setNotifications(value: ArrayList<RNotification>) {
        // The list is stored by reference; changing it later without another notify leaves the
        // pager out of step.
        notifications = value
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole data set, so the pager always holds exactly one page afterwards.
     */
    fun showNotification(notification: RNotification) {
        val notifications = ArrayList<RNotification>(1)
        notifications.add(notification)
        setNotifications(notifications)
    }

    /**
     * Creates a new {@link ViewHolder} showing a potential card.
     *
     * @param container              The container of the view holder.  The new view should be created
     *                               in the context of this container.
     * @param position               The position of the item in the data set.
     * @param itemType               The type of item to create.
     * @return                       The view holder to be used with {@link #bindViewHolder}.
     */
    override fun createViewHolder(container: ViewGroup, position: Int, itemType: Int): ViewHolder {
        val itemView = PotentialCardView(container.context)
        // The same card is passed as both the typed view and the holder's view.
        return CardViewHolder(itemView, itemView)
    }

    /**
     * Binds data from the specified position to the specified view holder.
     *
     * @param viewHolder             The view holder being bound.
     * @param position               The position of the item being bound.
     */
    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Relies on createViewHolder always building a PotentialCardView; the cast fails for any
        // other view.
        val notification = notifications[position]
        (viewHolder.view as PotentialCardView).setViewData(notification.actorId)
    }
}
