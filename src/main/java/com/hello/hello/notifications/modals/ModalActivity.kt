/*
 * Shows the modal at the head of the UserData queue by picking a fragment from the type of the
 * peeked item, then removes that entry when the activity finishes. onCreate attaches
 * FinishActivityOnClick to the close button. It resolves the dismiss-all button through a Promise
 * whose success callback is ModalFinishCallback, and registers a progress Promise carrying
 * ProgressBarListener as UserData's modal callback. finish clears that callback, notifies
 * HelloApplication, dequeues the entry and calls deleteModalsIfDone. Because of this, onCreate
 * must only peek.
 */
package com.hello.hello.notifications.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.hello.hello.R
import com.hello.hello.enums.NotificationType
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.DailyKarmaInfo
import com.hello.hello.models.NotificationInfo
import com.hello.hello.service.AnalyticsEvents.MessageEvents
import com.hello.hello.service.AnalyticsEvents.MessageEvents.ModalType
import com.hello.hello.service.UserData

class ModalActivity : BaseActivity() {

    // Shows the given fragment or kills the activity if it is null
    private fun showFragment(f: Fragment?) {
        // A null fragment means the modal cannot be shown: the user gets a toast, and finish still
        // dequeues the entry, so an unshowable modal is dropped rather than retried.
        if (f == null) {
            CommonUtils.showToastResource(this, R.string.toast_display_modal_error, Toast.LENGTH_SHORT)
            finish()
        } else supportFragmentManager.beginTransaction()
                .replace(R.id.modal_content_id, f).commit()
    }

    /**
     * Every call of finish here removes one queue entry. The callback is cleared before
     * dequeueing, so no progress reaches this closing activity.
     */
    override fun finish() {
        super.finish()
        UserData.getInstance().setModalCallback(null)
        HelloApplication.getInstance().onModalClosed()
        UserData.getInstance().dequeueNextModal()
        UserData.getInstance().deleteModalsIfDone()
        Log.d("ModalNotifications", "modalDismissed")
    }

    override fun onBackPressed() {
       super.onBackPressed()
       HelloApplication.getInstance().onModalClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modal_activity)
        val userData = UserData.getInstance()
        // The dismiss-all button is shown only when more than one modal is queued.
        updateDismissAllButton(userData.modalQueueSize)
        findViewById<HImageView>(R.id.closeModalButton).setOnSingleClickListener(FinishActivityOnClick(this))

        val promise: Promise<Void> = Promise()
        promise.addSuccessCallback(ModalFinishCallback<Any>(this))
        findViewById<HTextView>(R.id.dismissAllModalsButton).setOnSingleClickListener(PromiseClickHandler(promise))
        // UserData reports progress through this Promise to ProgressBarListener until finish sets
        // the modal callback back to null.
        val progress: Promise<Any?> = Promise()
        progress.addProgressCallback(ProgressBarListener(this))
        UserData.getInstance().setModalCallback(progress)

        // Peek leaves the modal in the queue. finish then dequeues it and calls deleteModalsIfDone.
        val modalInfo = UserData.getInstance().peekModal()

        // With an empty queue the activity finishes at once and returns before the transparent
        // theme is applied.
        if (modalInfo == null) {
            finish()
            return
        } else if (modalInfo is DailyKarmaInfo) {
            showFragment(DailyKarmaFragment.create())
            MessageEvents.logPresentSystemPopup(ModalType.DailyKarma)
        } else if (modalInfo is NotificationInfo) {
            // The type may come back null. Both a null type and an unhandled type go to
            // showFragment(null); modalType then stays null, so nothing is logged.
            val type = NotificationType.fromNetworkString(modalInfo.type)
            Log.d("ModalNotifications", "NotificationInfo - type=" + type + " extraInfo=" + modalInfo.toString())
            var modalType: ModalType? = null
            if (type != null) {
                when (type) {
                    NotificationType.ACHIEVEMENT_UNLOCKED -> {
                        modalType = ModalType.Achievement
                        showFragment(AchievementModalFragment.newInstance())
                    }

                    NotificationType.LEVELED_UP -> {
                        modalType = ModalType.LevelUp
                        showFragment(LevelUpFragment.create())
                    }

                    NotificationType.KP_MILESTONE_REACHED -> {
                        modalType = ModalType.Milestone
                        showFragment(MilestoneFragment.create())
                    }

                    NotificationType.SYSTEM_MESSAGE -> {
                        modalType = ModalType.SystemMessage
                        showFragment(SystemMessageFragment.newInstance())
                    }

                    else -> showFragment(null)
                }
            } else showFragment(null)

            if (modalType != null) {
                MessageEvents.logPresentSystemPopup(modalType)
            }
        }
        // Any queued item that is neither DailyKarmaInfo nor NotificationInfo also reaches this
        // line, with no fragment shown.
        CommonUtils.applyTransparentTheme(this)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // On the home button, finish runs first, which already calls onModalClosed; the call
            // below runs it again.
            android.R.id.home -> {
                finish()
                HelloApplication.getInstance().onModalClosed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For example, modalCount 3 makes the button visible and replaces "%s" in the label string
     * with "3"; counts of 0 or 1 hide it.
     */
    private fun updateDismissAllButton(modalCount: Int) {
        if (modalCount <= 1) findViewById<HTextView>(R.id.dismissAllModalsButton).visibility = View.GONE
        else {
            findViewById<HTextView>(R.id.dismissAllModalsButton).visibility = View.VISIBLE
            val contextTools: ContextTools = ContextTools.with(this)
            findViewById<HTextView>(R.id.dismissAllModalsButton).text = contextTools.getString(R.string.notification_modal_dismiss_all_button).replace("%s", modalCount.toString())
        }
    }


    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, ModalActivity::class.java)
        /**
         * Lets outside code update the label of an activity that is already open, as the queue
         * size changes.
         */
        fun setDismissAllCount(activity: ModalActivity,modalCount: Int) = activity.updateDismissAllButton(modalCount)
    }
}
