/*
 * Shows a friend-accepted card for one notification. setViewData looks up the notification's actor
 * in the default Realm and fills in the name, the ring image and a gendered detail line. It starts
 * a user info load when the actor is not stored yet. The message, expression, gift and profile
 * buttons and the profile picture each go through a companion function to a private opener. That
 * opener builds an intent from the notification's actor id and hands it to launchActivity, which
 * starts it and closes the hosting activity.
 */
package com.hello.hello.notifications.notification_dialogs.friend_accepted

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.chat.ChatActivity
import com.hello.hello.enums.Gender
import com.hello.hello.expressions.ChooseExpressionActivity
import com.hello.hello.gifts.choose.ChooseGiftActivity
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.userinfo.UserInfoLoader

/**
 * A [HRoundedFrameLayout] that is binded to an instance of [RNotification]. This view contains
 * the information of a new friend.
 */
class FriendAcceptedCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRoundedFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set by setViewData and read by every click path. While it is null, each opener skips its
     * launch.
     */
    var notification: RNotification? = null
    var user: RUser? = null

    init {

        // Inflates into this view itself, so the findViewById calls below find the layout's
        // children directly on the card.
        LayoutInflater.from(context).inflate(R.layout.friend_accepted_card_view, this)

        val messageButton = findViewById<HLinearLayout>(R.id.messageButton)
        messageButton.setOnSingleClickListener { onMessageClick(this@FriendAcceptedCardView) }

        val expressionButton = findViewById<LinearLayout>(R.id.expressionButton)
        expressionButton.setOnSingleClickListener { onExpressionClick(this@FriendAcceptedCardView) }

        val giftButton = findViewById<LinearLayout>(R.id.giftButton)
        giftButton.setOnSingleClickListener { onGiftClick(this@FriendAcceptedCardView) }

        val profileButton = findViewById<HTextView>(R.id.visitProfileButton)
        profileButton.setOnSingleClickListener { onProfileClick(this@FriendAcceptedCardView) }

        val profileImageView = findViewById<HImageView>(R.id.profileImageView)
        // The profile picture and the visit-profile text both lead to the same profile screen.
        profileImageView.setOnSingleClickListener { onProfileClick(this@FriendAcceptedCardView) }
    }

    /**
     * @param notification The new RNotification to be binded to.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification

        // A null notification only clears the field. The name, image and text shown from an
        // earlier binding are left untouched.
        if (this.notification != null) {
            val user: RUser? = RealmQueries
                    .forDefaultRealm()
                    .findByPrimaryKey(RUser::class.java, this.notification!!.actorId)
            // When the actor is not stored locally, the card is still filled in now with a null
            // user. A UserInfoLoader is started for the actor id, but this method does not wait
            // for it.
            if (user == null) {
                UserInfoLoader(notification!!.actorId).load()
            }
            (findViewById<HTextView>(R.id.nameTextView)).text = RUser.getFullName(context, user)
            ImageLoader.forView(findViewById<HImageView>(R.id.profileImageView))
                    .loadHelloRingWhite(notification!!.actorProfileImage)

            (findViewById<HTextView>(R.id.friendAcceptedDetailsTextView)).setText(
                    if (RUser.getGender(user) == Gender.MALE)
                        R.string.notification_friend_accepted_details_m
                    else
                        R.string.notification_friend_accepted_details_f)
        }
    }

    private fun openExpressionPicker() {
        notification?.let {
            launchActivity(
                ChooseExpressionActivity.FACTORY.createUserIntent(context, it.actorId))
        }
    }

    private fun openGiftPicker() {
        notification?.let {
            launchActivity(
                ChooseGiftActivity.createIntent(context, it.actorId))
        }
    }

    private fun openChat() {
        notification?.let {
            // Chat opens with both the actor id and the notification's conversation id, unlike the
            // other openers, which pass only the actor id.
            launchActivity(
                    ChatActivity.createIntentWithConversation(context, it.actorId, it.conversationId))
        }
    }

    private fun openProfile() {
        notification?.let {
            launchActivity(
                    ProfileActivity.createIntent(context, it.actorId))
        }
    }

    /**
     * If the context is not a BaseActivity, the safe cast yields null and the click does nothing.
     * Otherwise the new screen starts and the hosting activity finishes at once through finishNow,
     * so going back does not return to the card.
     */
    private fun launchActivity(intent: Intent) {

        (context as? BaseActivity)?.let {
            it.startActivity(intent)
            it.finishNow()
        }
    }

    /**
     * Entry points that take the card, used by the listeners set in init. Each one only forwards
     * to the card's private opener.
     */
    companion object {
        fun onExpressionClick(card: FriendAcceptedCardView) {
            card.openExpressionPicker()
        }

        fun onGiftClick(card: FriendAcceptedCardView) {
            card.openGiftPicker()
        }

        fun onMessageClick(card: FriendAcceptedCardView) {
            card.openChat()
        }

        fun onProfileClick(card: FriendAcceptedCardView) {
            card.openProfile()
        }
    }
}
