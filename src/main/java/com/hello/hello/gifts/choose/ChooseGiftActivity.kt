package com.hello.hello.gifts.choose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.chat.ChatBarFragment
import com.hello.hello.enums.GiftCategory
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.BuyCoinsBarView
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync
import io.realm.RealmResults
import java.security.InvalidParameterException

/**
 * This activity is used to select gifts.
 */
class ChooseGiftActivity : BaseActivity() {

    /**
     * The ID of the user who will receive the gift.
     */
    private lateinit var participantUserId: String

    /**
     * The ID of the selected gift, or -1 if none is selected.
     */
    internal var selectedGiftId = -1

    /**
     * A realm results object containing the available gifts.
     */
    private lateinit var gifts: RealmResults<RGift>

    /**
     * The gift categories that are currently available.
     */
    internal lateinit var giftCategories: Array<GiftCategory>

    /**
     * The adapter for the view pager.
     */
    private val pagerAdapter: ChooseGiftPagerAdapter = ChooseGiftPagerAdapter(this)

    /**
     * The chat bar fragment from earlier runs, or created just now.
     */
    private lateinit var chatBarFragment: ChatBarFragment

    /**
     * The ChatBarListener
     */
    private val chatBarListener: ChatBarListener = ChatBarListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate; keep this order.
        setLightTheme(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_gift_activity)

        participantUserId = intent.getStringExtra(PARTICIPANT_USER_ID_KEY)

        // An empty recipient id is rejected at once.
        if (participantUserId.isEmpty()) {
            throw InvalidParameterException("No participantUserId defined")
        }

        // -1 means no gift is preselected.
        selectedGiftId = intent.getIntExtra(SELECTED_GIFT_KEY, -1)
        if (savedInstanceState != null) {
            selectedGiftId = savedInstanceState.getInt(SELECTED_GIFT_KEY, selectedGiftId)
        }

        // This request is not waited on. confirmGift later reads coinBalance and level from
        // UserData as they stand.
        UserSync.getDetails(UserData.getInstance().userId)
        gifts = RealmQueries.forDefaultRealm().queryGifts(GiftCategory.UNKNOWN)
        // Must be set before the pager adapter is attached, because the adapter reads
        // giftCategories for its count and titles.
        giftCategories = GiftCategory.getAvailableCategories();

        // Close button
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener { finish() }

        // View pager.
        findViewById<ViewPager>(R.id.giftsViewPager).adapter = pagerAdapter;
        findViewById<HTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.giftsViewPager))

        // Chat bar fragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.chatBarContainer)
        // After recreation the fragment manager already holds the chat bar, so it is reused
        // instead of adding a second one.
        chatBarFragment = if (fragment == null) {
            ChatBarFragment.newInstance(participantUserId)
        } else {
            fragment as ChatBarFragment
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.chatBarContainer, chatBarFragment)
                .commit()
        // Set on every create, including for a restored fragment, so callbacks reach this activity
        // instance.
        chatBarFragment.setListener(chatBarListener)
        // Runs after chatBarFragment is assigned, which it uses. An id of -1, or one not found in
        // Realm, leads to the unselected state.
        applySelectedGift(if (selectedGiftId != -1) RealmQueries.forDefaultRealm().findByPrimaryKey(RGift::class.java, selectedGiftId) else null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_GIFT_KEY, selectedGiftId)
    }

    /**
     * Called when the user presses the "Send [gift]" button.
     *
     * @param gift  The gift that the user clicked on.
     */
    internal fun confirmGift(gift: RGift) {
        // The user needs enough coins and a high enough level to send the gift.
        val coinsNeeded = gift.price - UserData.getInstance().coinBalance
        // Coins are checked before level, so a user short of both sees only the coin message. For
        // example, price 50 with balance 30 gives coinsNeeded 20.
        if (coinsNeeded > 0) {
            val message: String = ContextTools.with(this).formatString(
                    R.string.preview_jot_insufficient_coins_message_formatted, coinsNeeded)
            CommonUtils.showToast(this, message, Toast.LENGTH_SHORT)
            return
        } else if (gift.unlockLevel > UserData.getInstance().level) {
            CommonUtils.showToastResource(this, R.string.toast_insufficient_level_to_send_gift, Toast.LENGTH_SHORT)
            return
        }

        // In result mode the gift id is handed back and nothing is sent here. Otherwise the chat
        // bar is shown so the gift can be sent from this screen.
        if (intent.getBooleanExtra(SHOULD_ACTIVITY_RESULT_GIFT_KEY, false)) {
            // Return the chosen gift to the caller.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(ChooseGiftActivity.GIFT_IN_ACTIVITY_RESULT, gift.giftId));
            finish();
        } else {
            applySelectedGift(gift);
        }
    }

    /**
     * Common logic for selecting a gift.
     *
     * @param gift  The gift that was "selected".
     */
    internal fun applySelectedGift(gift: RGift?) {
        // null clears the selection, hides the chat bar and shows the buy-coins bar. The isHidden
        // checks avoid committing a transaction that changes nothing.
        if (gift == null) {
            selectedGiftId = -1
            chatBarFragment.resetGift()

            findViewById<BuyCoinsBarView>(R.id.buyCoinsBar).visibility = View.VISIBLE
            // Hide the ChatBar Fragment.
            if (!chatBarFragment.isHidden) {
                supportFragmentManager.beginTransaction()
                        .hide(chatBarFragment)
                        .commit()
            }
        } else {
            selectedGiftId = gift.giftId
            chatBarFragment.updateGift(selectedGiftId)

            findViewById<BuyCoinsBarView>(R.id.buyCoinsBar).visibility = View.GONE
            if (chatBarFragment.isHidden) {
                supportFragmentManager.beginTransaction()
                        .show(chatBarFragment)
                        .commit()
            }
        }
    }

    companion object {
        // Keys
        const val PARTICIPANT_USER_ID_KEY = "participant_user_id"
        /**
         * Also carries the preselected gift id in the launching intent; -1 means none.
         */
        const val SELECTED_GIFT_KEY = "selected_gift_key_id"
        const val SHOULD_ACTIVITY_RESULT_GIFT_KEY = "should_activity_result_gift_key"

        // Extras for ActivityResult
        const val GIFT_IN_ACTIVITY_RESULT = "ChooseGiftActivity.GiftId"
        /**
         * Filled by ChatBarListener after a successful send; the value may be null.
         */
        const val CONVERSATION_ID_IN_ACTIVITY_RESULT = "ChooseGiftActivity.ConversationId"

        /**
         * Creates a new intent that launches the activity to select a gift for a particular user.
         *
         * @param context       The context to associate the intent with.
         * @param targetUserId  The user ID of the user who will receive the gift.
         * @return An intent for this activity.
         */
        @JvmStatic
        fun createIntent(context: Context, targetUserId: String): Intent {
            // No preselected gift, and no gift id returned as a result.
            return ChooseGiftActivity.createIntentWithOptions(context, targetUserId, -1, false)
        }

        /**
         * Creates a new intent that launches the activity to select a gift for a particular user and
         * that returns the ID for the selected gift as the activity result.
         *
         * @param context       The context to associate the intent with.
         * @param targetUserId  The user ID of the user who will receive the gift.
         * @return An intent for this activity.
         */
        @JvmStatic
        fun createIntentForResult(context: Context, targetUserId: String): Intent {
            // Result mode with no preselected gift.
            return ChooseGiftActivity.createIntentWithOptions(context, targetUserId, -1, true)
        }

        /**
         * Creates a new intent that launches the activity to select a gift for a particular user
         * with a gift already selected, returning the ID of the chosen gift as the activity result.
         *
         * @param context           The context to associate the intent with.
         * @param targetUserId      The user ID of the user who will receive the gift.
         * @param selectedGiftId    The gift id currently selected by the user
         * @return An intent for this activity.
         */
        @JvmStatic
        fun createIntentForGift(context: Context, targetUserId: String, selectedGiftId: Int): Intent {
            // Result mode with the given gift preselected.
            return ChooseGiftActivity.createIntentWithOptions(context, targetUserId, selectedGiftId, true)
        }

        /**
         * Creates a new intent that launches the activity to select a gift for a particular user.
         *
         * @param context               The context to associate the intent with.
         * @param targetUserId          The user ID of the user who will receive the gift.
         * @param selectedGiftId        The gift id currently selected by the user, or -1
         * @param shouldActivityResult  Whether the chosen gift ID is returned as the activity result
         * @return An intent for this activity.
         */
        fun createIntentWithOptions(context: Context, targetUserId: String, selectedGiftId: Int,
                                    shouldActivityResult: Boolean): Intent {
            // All launches use the MODAL transition.
            return Intent(context, ChooseGiftActivity::class.java)
                    .putExtra(PARTICIPANT_USER_ID_KEY, targetUserId)
                    .putExtra(SELECTED_GIFT_KEY, selectedGiftId)
                    .putExtra(SHOULD_ACTIVITY_RESULT_GIFT_KEY, shouldActivityResult)
                    .also { Transition.MODAL.writeToIntent(it) }
        }
    }
}
