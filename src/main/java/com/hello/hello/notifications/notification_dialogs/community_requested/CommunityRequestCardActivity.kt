/*
 * Opens a modal pager screen for a single community-request notification. The notification is
 * found in the default Realm by the id that createIntent put into the launch intent. If it no
 * longer exists, onCreate finishes the activity at once; otherwise it hands the notification to
 * CommunityRequestPagerAdapter. While the activity is resumed, a change listener on the
 * notification refreshes the pager.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.locator.RealmQueries

class CommunityRequestCardActivity : ModalPagerActivity() {


    /**
     * Stays null if the Realm lookup fails; onResume and onPause check for that.
     */
    private var notification: RNotification? = null

    /**
     * Only assigned when the notification exists. The change listener is attached only in that
     * case, so it never runs before this is set.
     */
    internal lateinit var pagerAdapter: CommunityRequestPagerAdapter


    companion object {
        fun createIntent(context: Context, notificationId: String): Intent {
            val intent = Intent(context, CommunityRequestCardActivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("notification_id", notificationId)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }
    }

    /**
     * A single instance, built in init, so onPause removes the same object that onResume added.
     */
    private val notificationListener: NotificationChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get the notification from the intent and fetch it from Realm using the Id
        // if the notification doesn't exist anymore, we should kill this activity.
        val notificationId = intent.getStringExtra("notification_id")
        notification = RealmQueries.forDefaultRealm()
                .findByPrimaryKey(RNotification::class.java, notificationId)
        if (notification == null) {
            finish()
            return
        }

        pagerAdapter = CommunityRequestPagerAdapter(this)
        pagerAdapter.setNotification(notification)
        viewPager.adapter = pagerAdapter

        CommonUtils.applyTransparentTheme(this)
    }

    override fun onPause() {
        // stop listening for notification changes
        super.onPause()
        if (notification != null) {
            notification!!.removeChangeListener(notificationListener)
        }
    }

    override fun onResume() {
        // listen for notification changes
        super.onResume()
        if (notification != null) {
            notification!!.addChangeListener(notificationListener)
        }
    }

    init {
        notificationListener = NotificationChangeListener(this)
    }
}
