package com.hello.hello.notifications.notification_dialogs.friend_accepted

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.locator.RealmQueries

/**
 * A modal pager with one friend-accepted card for the notification id in the launch intent. The
 * card is rebound when that RNotification changes while the activity is resumed.
 */
class FriendAcceptedCardActivity : ModalPagerActivity() {
    private val changeListener = NotificationChangeListener(this)
    private lateinit var pagerAdapter: FriendAcceptedPagerAdapter

    private var notification: RNotification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val notificationId = intent.getStringExtra(INTENT_NOTIFICATION_ID)
        // If the extra is missing or no RNotification has that id, the lookup yields null.
        notification = RealmQueries.forDefaultRealm().findByPrimaryKey(RNotification::class.java, notificationId)

        if (notification == null) {
            // Leaves before any view setup, so pagerAdapter stays uninitialised on this path.
            // onPause and onResume only touch notification, which is null here.
            finish()
            return
        }

        pagerAdapter = FriendAcceptedPagerAdapter(this)
        pagerAdapter.setNotification(notification!!)
        viewPager.adapter = pagerAdapter

        CommonUtils.applyTransparentTheme(this)
    }

    override fun onPause() {
        super.onPause()
        // Removes every listener on this object, not only changeListener.
        notification?.removeAllChangeListeners()
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached here and detached in onPause, so updates arrive only while the
        // activity is in the foreground.
        notification?.addChangeListener(changeListener)
    }

    companion object {
        /**
         * The listener uses this to reach the lateinit adapter. Calling it before onCreate assigns
         * the adapter throws.
         */
        internal fun getPagerAdapter(activity: FriendAcceptedCardActivity): FriendAcceptedPagerAdapter {
            return activity.pagerAdapter
        }

        private val INTENT_NOTIFICATION_ID = "notification_id"

        /**
         * @param context        A [Context] to be used to create the Intent
         * @param notificationId The id for the notification being displayed to the user. This is
         * used to fetch the details to be shown in the dialog.
         * @return An [Intent] with the correct attributes to launch an instance of this activity.
         */
        fun createIntent(context: Context, notificationId: String): Intent {
            val intent = Intent(context, FriendAcceptedCardActivity::class.java)

            // The notification id informs the activity to listen to a specific RNotification and display
            // its details. The details are displayed by just binding the RNotification to the dialog's
            // view. When the notification changes, the activity is notified of the update.
            intent.putExtra(INTENT_NOTIFICATION_ID, notificationId)

            // Tags the intent so the activity opens with the modal transition.
            Transition.MODAL.writeToIntent(intent)

            return intent
        }
    }
}
