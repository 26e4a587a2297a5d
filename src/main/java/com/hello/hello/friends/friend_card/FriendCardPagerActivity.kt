package com.hello.hello.friends.friend_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.userinfo.UserInfoLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.locator.RealmTransaction
import kotlin.jvm.internal.Ref

/*
 * This activity lets the user swipe through a card for each of the given users.
 */
class FriendCardPagerActivity : ModalPagerActivity() {
    /**
     * IDs come from the launching intent; users holds one RUser per ID in the same order, so the
     * selected position picks the same entry in both.
     */
    private lateinit var userIds: Array<String>
    private lateinit var users: ArrayList<RUser>
    internal lateinit var pagerAdapter: FriendCardPagerAdapter
    /**
     * Registered in onResume and removed in onPause, so user changes refresh the cards only while
     * the activity is in the foreground.
     */
    private val userChangeListener = FriendCardPagerRefresher(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get data from intent
        userIds = intent.getStringArrayExtra(USER_IDS_KEY)
        val selectedPosition = intent.getIntExtra(ARG_SELECTED_POSITION, 0)
        users = ArrayList()

        // Get an RUser object for each userId passed in
        for (userId in userIds) {
            // Load user's information from the server.
            val uil = UserInfoLoader(userId)
            uil.load()
            // The ref lets UserLoadTransaction fill in the user when the default Realm does not
            // already hold it.
            val user = Ref.ObjectRef<RUser?>()
            user.element = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
            if (user.element == null) {
                RealmTransaction.withoutRealm().executeTransaction(UserLoadTransaction(user, userId))
            }
            // Every ID must resolve to a user by this point; a ref still holding null throws here.
            users.add(user.element!!)
        }
        // Two separate presenter instances, each keeping its own dialog and callback state.
        val friendCardPresenter = FriendCardPresenter(this@FriendCardPagerActivity)
        val optionsPresenter = FriendCardPresenter(this@FriendCardPagerActivity)
        pagerAdapter = FriendCardPagerAdapter(users, friendCardPresenter, optionsPresenter)
        viewPager.adapter = pagerAdapter
        // Set after the adapter so the index refers to loaded cards; it defaults to 0 when the
        // extra is absent.
        viewPager.currentItem = selectedPosition

        // Apply transparent theme to activity window
        CommonUtils.applyTransparentTheme(this@FriendCardPagerActivity)
    }

    override fun onPause() {
        super.onPause()
        // Only valid Realm objects carry the listener; deleted ones are skipped here and in
        // onResume alike.
        users.filter { it.isValid }.forEach { it.removeChangeListener(userChangeListener) }
    }

    override fun onResume() {
        super.onResume()
        users.filter { it.isValid }.forEach { it.addChangeListener(userChangeListener) }
    }

    companion object IntentFactory {
        private const val USER_IDS_KEY = "user_ids"
        private const val ARG_SELECTED_POSITION = "selected_position"

        @JvmStatic
        fun createIntent(context: Context?, userId: String): Intent {
            // A single user has only one card, so it opens at index 0.
            return createIntent(context, arrayOf(userId), 0)
        }

        /**
         * This method creates an intent to start the FriendCardPagerActivity.
         *
         * @param context       (Context) current context
         * @param userIds       (Array<String>) user Ids of users whose information to display on cards.
         * @param selectedIndex (Int) index of the card to display first
         * @return (Intent) intent to start the FriendCardPagerActivity
         */
        @JvmStatic
        fun createIntent(context: Context?, userIds: Array<String>, selectedIndex: Int): Intent {
            // Create intent
            val intent = Intent(context, FriendCardPagerActivity::class.java)

            // Store info to be passed to the pager activity
            intent.putExtra(USER_IDS_KEY, userIds)
            intent.putExtra(ARG_SELECTED_POSITION, selectedIndex)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, userIds: List<String>, selectedIndex: Int): Intent {
            // Converted to an array because the users are stored as a String array extra.
            val userIdArray = userIds.toTypedArray()
            return createIntent(context, userIdArray, selectedIndex)
        }
    }
}
