/*
 * Shows realm notifications as reception cards by looking up each notification's contentId as a
 * stored message and binding that message according to the notification type. showNotification
 * swaps in a single notification.
 */
package com.hello.hello.item_reception_pager.adapters

import com.hello.hello.enums.NotificationType
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.locator.RealmQueries
import io.realm.RealmList

/**
 * An adapter for showing realm notifications in a reception view pager.
 */
class NotificationAdapter(
        activity: BaseActivity
) : ReceptionAdapter<RNotification>(activity, RealmList<RNotification>()) {

    companion object {}

    override fun bindItem(receptionCardView: ItemReceptionCardView, value: RNotification) {
        val notificationType = value.type

        val realm = RealmQueries.forDefaultRealm()
        // No message may be stored under this key; bindGiftMessage and bindMessage both return
        // without binding on null.
        val message = realm.findByPrimaryKey(RMessage::class.java, value.contentId)

        // Unlike MessageAdapter, this shows the bottom bar; notification types other than these
        // two leave the card unbound.
        if (notificationType === NotificationType.CONNECTION_GIFT) {
            receptionCardView.bindGiftMessage(message, true)
        } else if (notificationType === NotificationType.CONNECTION_EXPRESSION) {
            receptionCardView.bindMessage(message, true)
        }
    }

    fun showNotification(notification: RNotification) {
        val notifications = RealmList<RNotification>()
        notifications.add(notification)
        setItems(notifications)
    }
}
