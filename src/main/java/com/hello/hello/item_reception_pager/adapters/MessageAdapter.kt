/*
 * Shows realm messages as reception cards, choosing the card by content type; showMessage swaps in
 * a single message.
 */
package com.hello.hello.item_reception_pager.adapters

import com.hello.hello.enums.JotContentType
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.hello.hello.models.realm.RMessage
import io.realm.RealmList

/**
 * An adapter for showing realm messages in a reception view pager.
 */
class MessageAdapter(
        activity: BaseActivity
) : ReceptionAdapter<RMessage>(activity, RealmList<RMessage>()) {

    companion object {}

    override fun bindItem(receptionCardView: ItemReceptionCardView, value: RMessage) {
        value.type.let {
            // Gift messages get the gift card and expression messages the expression card, both
            // with the bottom bar hidden. Any other type leaves the card unbound.
            if (it === JotContentType.GIFT)
                receptionCardView.bindGiftMessage(value, false)
            else if (it === JotContentType.EXPRESSION)
                receptionCardView.bindMessage(value, false)
        }
    }

    fun showMessage(message: RMessage) {
        val messages = RealmList<RMessage>()
        messages.add(message)
        setItems(messages)
    }
}
