/*
 * Shows one received item as a card: an expression or gift taken from a message, comment or gift
 * record, with the other party's name and picture, an optional private label, a heart and a bottom
 * action bar. Every bind or show entry point goes through bindSender, which records senderId and
 * sets up the header. It then adds a new expression or gift view to the center frame. All five
 * tappable views route through onClick, which forwards to the Listener. Only bindComment sets
 * commentId, and updateHeart reads it, so message and gift cards keep the heart hidden.
 */
package com.hello.hello.item_reception_pager

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.item_reception_pager.views.ExpressionPagerView
import com.hello.hello.item_reception_pager.views.GiftPagerView
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class ItemReceptionCardView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Receives card clicks; while null, taps are ignored.
     */
    var listener: ItemReceptionCardView.Listener? = null
    /**
     * Set by bindSender to the sender of the most recently bound item.
     */
    var senderId: String? = null
    /**
     * Only bindComment sets this; while it is null or zero-length, updateHeart hides the heart.
     */
    var commentId: String? = null

    interface Listener {
        fun onProfileClick(cardView: ItemReceptionCardView)
        fun onMessageClick(cardView: ItemReceptionCardView)
        fun onExpressionClick(cardView: ItemReceptionCardView)
        fun onHeartClick(cardView: ItemReceptionCardView)
        fun onGiftClick(cardView: ItemReceptionCardView)
    }

    companion object {}

    init {

        // Inflating with this card as root attaches the layout's views to it, and every
        // findViewById call below relies on that.
        LayoutInflater.from(context).inflate(R.layout.item_reception_card_view, this)

        // All five views share onClick, which tells them apart by comparing the clicked view.
        findViewById<HImageView>(R.id.profileImageView).setOnSingleClickListener { onClick(it) }
        findViewById<LinearLayout>(R.id.sendMessageLayout).setOnSingleClickListener { onClick(it) }
        findViewById<LinearLayout>(R.id.sendExpressionLayout).setOnSingleClickListener { onClick(it) }
        findViewById<LinearLayout>(R.id.sendGiftLayout).setOnSingleClickListener { onClick(it) }
        findViewById<HImageView>(R.id.heartImageView).setOnSingleClickListener { onClick(it) }
    }

    fun bindMessage(message: RMessage?, showBottomBar: Boolean) {
        message?.let {
            val senderId = message.senderUserId
            // An unknown conversation yields an empty recipient id rather than null, because
            // showExpression takes a non-null String.
            val recipientId = findParticipantId(message.conversationId) ?: ""
            showExpression(true, senderId, recipientId, message.itemId.toInt(), showBottomBar)
        }
    }

    fun bindGiftMessage(message: RMessage?, showBottomBar: Boolean) {
        message ?: return

        val senderId = message.senderUserId
        // Unlike bindMessage, a missing conversation leaves recipientId null here, and showGift
        // accepts that.
        val recipientId = findParticipantId(message.conversationId)
        val giftMessage = message.message

        // Always binds as outgoing, so a gift the current user sent shows the recipient with the
        // "to" label.
        showGift(true, senderId, recipientId, giftMessage, message.itemFilename,
                message.itemId.toInt(), message.isGiftPrivate, showBottomBar)
    }

    fun bindComment(comment: RComment?, showBottomBar: Boolean) {
        comment?.let {
            // Must be set before showExpression, because bindSender calls updateHeart, and
            // updateHeart reads commentId.
            commentId = comment.commentId
            val senderId = comment.posterId
            // The comment's parentId is passed as the recipient; because outgoing is false,
            // bindSender shows the poster.
            val recipientId = comment.parentId
            showExpression(false, senderId, recipientId, comment.expressionId, showBottomBar)
        }
    }

    fun showExpression(outgoing: Boolean, senderId: String, recipientId: String, expressionId: Int, showBottomBar: Boolean) {
        bindSender(outgoing, senderId, recipientId, false, showBottomBar)

        // The condition reduces to !(outgoing && sentByMe), so this names the same user whose full
        // name bindSender shows. An outgoing card sent by the current user names the recipient;
        // any other card names the sender.
        val user: String
        val sentByMe = UserData.getInstance().isUserId(senderId)
        if (!outgoing && sentByMe || !sentByMe) {
            user = senderId
        } else {
            user = recipientId
        }

        val realm = RealmQueries.forDefaultRealm()
        val rUser = realm.findByPrimaryKey(RUser::class.java, user)
        val firstName = RUser.getFirstName(context, rUser)

        // Each call adds a new ExpressionPagerView to the center frame and removes none.
        val expressionView = ExpressionPagerView(context)
        findViewById<HFrameLayout>(R.id.centerFrameLayout).addView(expressionView)
        expressionView.loadExpression(outgoing, expressionId, senderId, firstName)
    }

    fun bindGift(giftInfo: GiftInfo, showBottomBar: Boolean) {
        val senderId = giftInfo.senderId
        val recipientId = giftInfo.recipientId
        showGift(true, senderId, recipientId, giftInfo.message, giftInfo.filename,
                giftInfo.giftId, giftInfo.isPrivate, showBottomBar)
    }

    /**
     * Unlike showExpression, this passes isPrivate through so the private label can appear;
     * message may be null.
     */
    fun showGift(outgoing: Boolean, senderId: String, recipientId: String?,
                 message: String?, filename: String, giftId: Int, isPrivate: Boolean, showBottomBar: Boolean) {
        bindSender(outgoing, senderId, recipientId, isPrivate, showBottomBar)

        val giftView = GiftPagerView(context)
        findViewById<HFrameLayout>(R.id.centerFrameLayout).addView(giftView)
        giftView.bindGift(filename, message, giftId)
    }

    /**
     * Returns participantUserId of the locally stored conversation with this key, or null when no
     * such conversation is stored.
     */
    private fun findParticipantId(conversationId: String): String? {
        val realm = RealmQueries.forDefaultRealm()
        val conversation = realm.findByPrimaryKey(RConversation::class.java, conversationId)
        return conversation?.participantUserId
    }

    private fun bindSender(outgoing: Boolean, senderId: String, recipientId: String?,
                           isPrivate: Boolean, showBottomBar: Boolean) {
        this.senderId = senderId
        findViewById<HLinearLayout>(R.id.bottomBar).visibility = if (showBottomBar) View.VISIBLE else View.GONE
        findViewById<HRoundedFrameLayout>(R.id.privateLabel).visibility = if (isPrivate) View.VISIBLE else View.GONE
        // Depends only on commentId, so callers must set that before binding.
        updateHeart()

        // Example: an outgoing card sent by me to user B shows "to" with B's name. An incoming
        // card from A, or an outgoing card sent by A, shows "from" with A's name.
        val sentByMe = UserData.getInstance().isUserId(senderId)
        findViewById<HTextView>(R.id.toOrFromTextView).setText(
                if (outgoing && sentByMe) R.string.recipient_to else R.string.recipient_from)
        // The placeholder ring is replaced only when the user record exists, so an unknown user
        // keeps it.
        findViewById<HImageView>(R.id.profileImageView).setImageResource(R.drawable.vector_hello_ring_white)

        val userId: String?
        if (outgoing && sentByMe) {
            userId = recipientId
        } else {
            userId = senderId
        }
        val realm = RealmQueries.forDefaultRealm()
        val rUser = realm.findByPrimaryKey(RUser::class.java, userId)
        findViewById<HTextView>(R.id.senderNameTextView).text = RUser.getFullName(context, rUser)

        rUser?.let {
            ImageLoader.forView(findViewById<HImageView>(R.id.profileImageView)).loadHelloRingWhite(rUser.profileImageId)
        }
    }

    fun updateHeart() {
        // TextUtils.isEmpty treats both null and zero-length ids as empty.
        if (TextUtils.isEmpty(commentId)) {
            findViewById<HImageView>(R.id.heartImageView).visibility = View.GONE
        } else {
            val realm = RealmQueries.forDefaultRealm()
            val comment = realm.findByPrimaryKey(RComment::class.java, commentId)
            findViewById<HImageView>(R.id.heartImageView).visibility = View.VISIBLE
            // A comment id with no stored comment still shows the heart, as the outline drawable.
            findViewById<HImageView>(R.id.heartImageView).setImageResource(
                    if (comment?.isHeartedByMe == true)
                        R.drawable.vector_heart_fill
                    else
                        R.drawable.vector_heart_stroke
            )
        }
    }

    fun onClick(v: View) {
        // Matches the clicked view against fresh lookups of the five views; any other view does
        // nothing.
        when (v) {
            findViewById<HImageView>(R.id.profileImageView) -> listener?.onProfileClick(this)
            findViewById<LinearLayout>(R.id.sendMessageLayout) -> listener?.onMessageClick(this)
            findViewById<LinearLayout>(R.id.sendGiftLayout) -> listener?.onGiftClick(this)
            findViewById<LinearLayout>(R.id.sendExpressionLayout) -> listener?.onExpressionClick(this)
            findViewById<HImageView>(R.id.heartImageView) -> listener?.onHeartClick(this)
        }
    }
}
