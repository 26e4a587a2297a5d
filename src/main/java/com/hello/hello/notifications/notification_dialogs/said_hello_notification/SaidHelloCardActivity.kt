package com.hello.hello.notifications.notification_dialogs.said_hello_notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.locator.RealmQueries

/**
 * This activity represents the recommendation card that should open when the user clicks on a
 * said-hello notification.
 * <p>
 * Activity transition that should be used when starting this activity is {@link Transition#MODAL}.
 */
class SaidHelloCardActivity : ModalPagerActivity() {
    /**
     * Assigned only after the notification is found, so it stays uninitialized when onCreate
     * finishes early.
     */
    private lateinit var pagerAdapter: NotificationPagerAdapter

    /**
     * Method that closes this activity when a dialog it launched returns that it has been dismissed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 with RESULT_OK counts, and the result must carry "dismissView" set
        // to true; null data or a missing extra keeps the card open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data?.getBooleanExtra("dismissView", false) ?: false) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID)
        // The notification is looked up again on every creation, so one deleted after the intent
        // was built comes back null here.
        val notification = RealmQueries.forDefaultRealm().findByPrimaryKey(RNotification::class.java, notificationId)
        if(notification == null) {
            finish() // The notification no longer exists, so close the activity
            return
        }

        // The adapter is created only once a notification exists; code that reads pagerAdapter
        // after an early finish would hit an uninitialized lateinit.
        pagerAdapter = NotificationPagerAdapter(this)
        pagerAdapter.showNotification(notification)

        // Link the activity's UI with its adapter
        viewPager.adapter = pagerAdapter

        CommonUtils.applyTransparentTheme(this)
    }

    companion object {
        private const val EXTRA_NOTIFICATION_ID = "notification_id"

        /**
         * Gives the user the intent required to launch a {@link SaidHelloCardActivity} for a
         * notification.
         *
         * @param context         The context that is launching the activity.
         * @param notificationId  The primary key of the {@link RNotification}.
         */
        fun createIntent(context: Context, notificationId: String) =
                Intent(context, SaidHelloCardActivity::class.java)
                        .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                        .apply { Transition.MODAL.writeToIntent(this) }
    }
}
