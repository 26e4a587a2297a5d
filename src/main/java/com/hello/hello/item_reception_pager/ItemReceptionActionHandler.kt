package com.hello.hello.item_reception_pager

import android.text.TextUtils
import com.hello.hello.chat.ChatActivity
import com.hello.hello.expressions.ChooseExpressionActivity
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.gifts.choose.ChooseGiftActivity
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync

/**
 * A class that handles client interaction for item reception cards, handling its actions and
 * displaying the correct screen based on what action was triggered.
 *
 * Notes:
 *
 * The way this class knows what was clicked is that each of the [ItemReceptionCardView]
 * will have an item associated with it, based on which we can get its Id and the action that must
 * be taken, this way an only instance of this class is needed.
 */
class ItemReceptionActionHandler(
        private val activity: BaseActivity) : ItemReceptionCardView.Listener {

    // *************************************** TYPEDEFS ********************************************

    companion object ActionHandlerCompanion

    // ************************************ INTERFACE METHODS **************************************

    /**
     * @see ItemReceptionCardView.Listener.onProfileClick
     */
    override fun onProfileClick(view: ItemReceptionCardView) {
        // Get the sender id from the view.
        val senderId = view.senderId
        // Clicks on a card with no sender are ignored.
        if (senderId != null) {
            // Get an intent to start the friend card pager.
            val intent = FriendCardPagerActivity.createIntent(activity, senderId)
            activity.startActivity(intent)
            // Profile and message clicks call finishNow on the hosting activity. Expression and
            // gift clicks leave it open.
            activity.finishNow()
        }
    }

    /**
     * @see ItemReceptionCardView.Listener.onMessageClick
     */
    override fun onMessageClick(view: ItemReceptionCardView) {
        // senderId is passed here without the null check the other actions use.
        activity.startActivity(ChatActivity.createIntent(activity, view.senderId))
        // The chat screen is launched before this activity finishes.
        activity.finishNow()
    }

    /**
     * @see ItemReceptionCardView.Listener.onExpressionClick
     */
    override fun onExpressionClick(view: ItemReceptionCardView) {
        // Get the sender id from the view.
        val senderId = view.senderId
        if (senderId != null) {
            // Get an intent to start the choose expression screen.
            val intent = ChooseExpressionActivity.FACTORY.createUserIntent(activity, senderId)
            // This activity stays open underneath the expression screen.
            activity.startActivity(intent)
        }
    }

    /**
     * @see ItemReceptionCardView.Listener.onHeartClick
     */
    override fun onHeartClick(view: ItemReceptionCardView) {

        // Get the id from the view.
        val id = view.commentId
        // Make sure we have a context since is used bellow.
        val context = view.context as BaseActivity
        // If there is no id just do nothing.
        if (TextUtils.isEmpty(id)) return

        // Get the comment from realm
        val comment = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment::class.java, id)
        // An unknown comment id makes the click a no-op.
        if (comment != null) {
            // The comment is not null we can use it.
            // Get the parent community.
            val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, comment.parentId)

            // A comment whose parent community isn't stored locally is also a no-op.
            if (community != null) {
                // The community is not null we can use it.
                // But first we check if the requester is a member of the community.
                if (!community.requesterIsMember()) {
                    // The requester is not a member, nothing is done.
                    return
                }

                // The user is a member so we can send heart or un-heart request and make the entire thing asynchronous here.
                if (!comment.isHeartedByMe) {
                    // Heart this comment.
                    val promise = CommunitySync.addCommentHeart(id)
                            .bindTo(context.promiseTracker)
                    // The promise is bound to both the tracker and the activity from the view's
                    // context, not to the handler's activity.
                    promise.bindTo(context.promiseTracker)
                    // Whether to heart or un-heart is decided from isHeartedByMe at click time.
                    // The view is refreshed only after the request succeeds.
                    promise.addSuccessCallback(HeartCommentCallback(view))
                } else {
                    // Remove the heart of this comment.
                    val promise = CommunitySync.removeCommentHeart(id)
                            .bindTo(context.promiseTracker)
                    // Bound the same way as the heart branch so both requests share one lifecycle.
                    promise.bindTo(context.promiseTracker)
                    // On success the view is refreshed the same way as after hearting.
                    promise.addSuccessCallback(UnheartCommentCallback(view))
                }
            }
        }
    }

    /**
     * @see ItemReceptionCardView.Listener.onGiftClick
     */
    override fun onGiftClick(view: ItemReceptionCardView) {
        // Get the sender id from the view.
        val senderId = view.senderId
        // Clicks on a card with no sender are ignored.
        if (senderId != null) {
            // Get an intent to start the choose gift screen.
            val intent = ChooseGiftActivity.createIntent(activity, senderId)
            // This activity stays open underneath the gift chooser.
            activity.startActivity(intent)
        }
    }
}
