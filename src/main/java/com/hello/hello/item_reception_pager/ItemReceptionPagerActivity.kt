package com.hello.hello.item_reception_pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.item_reception_pager.adapters.AchievementAdapter
import com.hello.hello.item_reception_pager.adapters.ItemReceptionGiftAdapter
import com.hello.hello.item_reception_pager.adapters.CommentAdapter
import com.hello.hello.item_reception_pager.adapters.MessageAdapter
import com.hello.hello.item_reception_pager.adapters.NotificationAdapter
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ProfileSync

// Keys of the intent extras and the saved instance state.
private const val GIFTS_KEY = "gifts"
/**
 * Read only when GIFTS_KEY is present. It defaults to 0 when absent.
 */
private const val GIFTS_POSITION_KEY = "gifts_position"
private const val ACHIEVEMENT_KEY = "achievements"
private const val ACHIEVEMENT_POSITION_KEY = "achievements_position"
/**
 * The achievement id and gender keys are read only when ACHIEVEMENT_KEY is present.
 */
private const val ACHIEVEMENT_ID_KEY = "achievements_id"
private const val ACHIEVEMENT_GENDER_KEY = "achievements_gender"
private const val NOTIFICATION_KEY = "notification"
private const val MESSAGE_KEY = "message"
private const val COMMENT_KEY = "comment"
/**
 * Only used in the saved instance state, never in the launching intent.
 */
private const val PAGER_POSITION_KEY = "position"

/**
 * An activity that display notifications, messages, comments and gifts with a pager.
 *
 * @see #createNotificationIntent(Context, String)
 * @see #createMessageIntent(Context, String)
 * @see #createCommentIntent(Context, String)
 * @see #createGiftsIntent(Context, String, int)
 */
class ItemReceptionPagerActivity : ModalPagerActivity() {

    // *************************************** TYPEDEFS ********************************************

    companion object IntentFactory {
        /**
         * Create an intent to start this activity customized to display the notification with id passed.
         *
         * @param launchingContext the context that is starting this activity.
         * @param notificationsId the id of the notification that will display in the activity.
         * @return an intent to start the activity.
         */
        @JvmStatic
        fun createNotificationIntent(launchingContext: Context, notificationsId: String): Intent {
            // Each factory writes exactly one item key plus the modal transition. onCreate picks
            // the first key it finds, so an intent carrying several keys shows only one of them.
            val intent = Intent(launchingContext, ItemReceptionPagerActivity::class.java)
            intent.putExtra(NOTIFICATION_KEY, notificationsId)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        /**
         * Create an intent to start this activity customized to display the message with id passed.
         *
         * @param launchingContext the context that is starting this activity.
         * @param messageId the id of the message that will be displayed in the activity.
         * @return an intent to start the activity.
         */
        @JvmStatic
        fun createMessageIntent(launchingContext: Context, messageId: String): Intent {
            val intent = Intent(launchingContext, ItemReceptionPagerActivity::class.java)
            intent.putExtra(MESSAGE_KEY, messageId)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        /**
         * Create an intent to start this activity customized to display the comment with id passed.
         *
         * @param launchingContext the context that is starting this activity.
         * @param commentId the id of the comment that will be displayed in the activity.
         * @return an intent to start the activity.
         */
        @JvmStatic
        fun createCommentIntent(launchingContext: Context, commentId: String): Intent {
            val intent = Intent(launchingContext, ItemReceptionPagerActivity::class.java)
            intent.putExtra(COMMENT_KEY, commentId)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        /**
         * Create an intent to start this activity customized to display the gifts of a user.
         *
         * @param launchingContext the context that is starting this activity.
         * @param userId the id of the user whose gifts will be displayed.
         * @param giftPosition the position of the gift to be displayed.
         * @return an intent to start the activity.
         */
        fun createGiftsIntent(launchingContext: Context, userId: String, giftPosition: Int): Intent {
            // Without @JvmStatic, Java callers must reach this through the IntentFactory
            // companion.
            val intent = Intent(launchingContext, ItemReceptionPagerActivity::class.java)
            intent.putExtra(GIFTS_KEY, userId)
            // Handed to GiftListCallback as the page to show once the gift list loads.
            intent.putExtra(GIFTS_POSITION_KEY, giftPosition)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        /**
         * The adapter last set on the activity's pager, for [GiftListCallback].
         */
        fun getAdapter(activity: ItemReceptionPagerActivity): PagerAdapter? = activity.adapter

        /**
         * The activity's pager, for [GiftListCallback].
         */
        fun getViewPager(activity: ItemReceptionPagerActivity): ViewPager = activity.viewPager
    }

    // ************************************* INSTANCE (STATE) **************************************

    private var adapter: PagerAdapter? = null

    // ************************************** INITIALIZATION ***************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read variables from intent and saved instance state.
        val intent = intent
        // Fresh starts open on page 0. Recreated activities use the position saved in
        // onSaveInstanceState.
        var itemPosition = 0 // The initial position to be shown in the pager.

        if (savedInstanceState != null) {
            itemPosition = savedInstanceState.getInt(PAGER_POSITION_KEY, 0)
        }

        // On recreation the saved position is applied below, after the adapter is attached.
        val intentExtras = intent.extras
        // With no extras, no adapter is attached and only the theme is applied.
        if (intentExtras != null) {
            // The order of these checks sets the precedence: gifts, achievements, notification,
            // message, comment.
            if (intentExtras.containsKey(GIFTS_KEY)) {
                // The intent was started with a gift.
                val ownerId = intentExtras.getString(GIFTS_KEY, null)
                val giftPosition = intentExtras.getInt(GIFTS_POSITION_KEY, 0)
                showGift(ownerId, giftPosition)
            } else if (intentExtras.containsKey(ACHIEVEMENT_KEY)) {
                // The intent was started with an achievement.
                val ownerId = intentExtras.getString(ACHIEVEMENT_KEY, null)
                val achievementPosition = intentExtras.getInt(ACHIEVEMENT_POSITION_KEY, 0)
                // A missing id defaults to 0, which only matters for the position check in
                // showAchievement.
                val achievementId = intentExtras.getInt(ACHIEVEMENT_ID_KEY, 0)
                // A missing gender falls back to Gender.MALE's network string.
                val userGenderString = intentExtras.getString(ACHIEVEMENT_GENDER_KEY, Gender.MALE.networkString)
                showAchievement(ownerId, achievementPosition, achievementId, userGenderString)
            } else if (intentExtras.containsKey(NOTIFICATION_KEY)) {
                // The intent was started with a notification.
                val notificationId = intentExtras.getString(NOTIFICATION_KEY, null)
                // The id may be null. showNotification finishes the activity when no row is found.
                showNotification(notificationId)
            } else if (intentExtras.containsKey(MESSAGE_KEY)) {
                // The intent was started with a message.
                val messageId = intentExtras.getString(MESSAGE_KEY, null)
                showMessage(messageId)
            } else if (intentExtras.containsKey(COMMENT_KEY)) {
                // The intent was started with a community comment.
                val commentId = intentExtras.getString(COMMENT_KEY, null)
                showComment(commentId)
            }
        }
        // Set the initial position for the viewPager.
        if (savedInstanceState != null) {
            viewPager.currentItem = itemPosition
        }
        // Runs on every path, including after a show method has called finish().
        CommonUtils.applyTransparentTheme(this)
    }

    /**
     * The key written here is read back in onCreate on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Always call the superclass so it can save the view hierarchy state.
        super.onSaveInstanceState(outState)

        // Set the current view pager position.
        outState.putInt(PAGER_POSITION_KEY, viewPager.currentItem)
    }

    // ************************************ CLASS METHODS ******************************************

    /**
     * Set the adapter that will provide views for this activity pager.
     *
     * @param adapter the adapter to be used in the pager.
     */
    private fun setPagerAdapter(adapter: PagerAdapter) {
        // The field is kept so the show methods can cast it back to the concrete adapter they just
        // created.
        this.adapter = adapter
        viewPager.adapter = this.adapter
    }

    /**
     * Initialize variables for a gift activity creating a pager adapter and loading its data. It is also shown when finished.
     *
     * @param userId the id of the user to be loaded.
     * @param position the position that should be loaded first.
     */
    private fun showGift(userId: String?, position: Int) {
        // Set the adapter.
        setPagerAdapter(ItemReceptionGiftAdapter(this))
        // Load the user gifts.
        ProfileSync.listOpenedGifts(userId, null)
                .bindTo(promiseTracker)
                .addSuccessCallback(GiftListCallback(this, position))
    }

    /**
     * Initialize the pager with a single user chosen achievement.
     *
     * @param userId the user whose achievements will be shown.
     * @param position the initial position in the pager.
     * @param achievementId the id of the achievement that should be shown initially in the pager.
     * @param userGenderString the gender of the achievement owner in a [String].
     */
    private fun showAchievement(userId: String?, position: Int, achievementId: Int, userGenderString: String) {
        // All lookups in this method go through the main realm instance.
        val realm = RealmQueries.forDefaultRealm()
        val newGender = Gender.fromNetworkString(userGenderString)
        val adapter = AchievementAdapter()

        // The adapter is attached empty and filled by setAchievements below.
        setPagerAdapter(adapter)

        val achievements = ArrayList<RAchievement>()

        // A null or empty userId shows every achievement for the gender. Otherwise the user's top
        // achievements are shown.
        if (TextUtils.isEmpty(userId)) {
            achievements.addAll(realm.queryAchievementsByGender(newGender))
        } else {
            // Populate the adapter with the previous displayed achievements.
            val user = realm.findByPrimaryKey(RUser::class.java, userId)

            // A missing user leaves the list empty. Top achievements with no RAchievement row are
            // dropped, which shifts the indices of later entries.
            user?.topAchievements
                    ?.mapNotNull { realm.findByPrimaryKeyInt(RAchievement::class.java, it.achievementId) }
                    ?.let { achievements.addAll(it) }
        }

        // Initialize the adapter.
        adapter.setAchievements(achievements)
        // The gender comes from the intent extra, not from the user record.
        adapter.setGender(newGender)

        // The position is trusted only when it is in range and holds the expected id. For example,
        // position 2 in a list of 3 whose third id matches opens page 2.
        if (position < achievements.size && achievements[position].achievementId == achievementId) {
            // Great, the position is correct.
            viewPager.currentItem = position
            // Returning here skips the fallback to the last page. Otherwise, with 5 achievements
            // the fallback opens page 4.
            return
        }

        // The achievements with a different id are collected but not used.
        achievements.filter { it.achievementId != achievementId }

        // The viewPager defaults to the last achievement.
        viewPager.currentItem = achievements.size - 1
    }

    /**
     * This method will try to open the notification with the notification id passed. In case the
     * notification is not found in realm this activity will be terminated.
     *
     * @param notificationsId the id of the notification to display.
     */
    private fun showNotification(notificationsId: String?) {
        // Find the notification in realm.
        val notification = RealmQueries.forDefaultRealm().findByPrimaryKey(RNotification::class.java, notificationsId)
        // The cast holds because setPagerAdapter stored this exact adapter just above. When
        // nothing is found, no adapter is set before finish().
        if (notification != null) {
            // The notification was found we can display it.
            setPagerAdapter(NotificationAdapter(this))
            (adapter as NotificationAdapter).showNotification(notification)
        } else
        // Couldn't find the notification, terminate the activity.
            finish()
    }

    /**
     * This method will try to open the message with the message id passed. In case the
     * message is not found in realm this activity will be terminated.
     *
     * @param messageId the id of the message to display.
     */
    private fun showMessage(messageId: String?) {
        // Find the message in realm.
        val message = RealmQueries.forDefaultRealm().findByPrimaryKey(RMessage::class.java, messageId)
        // The cast holds because setPagerAdapter stored this exact adapter just above. When
        // nothing is found, no adapter is set before finish().
        if (message != null) {
            // The message was found we can display it.
            setPagerAdapter(MessageAdapter(this))
            (adapter as MessageAdapter).showMessage(message)
        } else
        // Couldn't find the chat message, terminate the activity.
            finish()
    }

    /**
     * This method will try to open the comment with the comment id passed. In case the
     * comment is not found in realm this activity will be terminated.
     *
     * @param commentId the id of the comment to display.
     */
    private fun showComment(commentId: String?) {
        // Find the comment in realm.
        val comment = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment::class.java, commentId)
        // The cast holds because setPagerAdapter stored this exact adapter just above. When
        // nothing is found, no adapter is set before finish().
        if (comment != null) {
            // The comment was found we can display it.
            setPagerAdapter(CommentAdapter(this))
            (adapter as CommentAdapter).showComment(comment)
        } else
        // Couldn't find the comment, terminate the activity.
            finish()
    }
}
