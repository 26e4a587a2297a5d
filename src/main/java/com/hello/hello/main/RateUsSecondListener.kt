package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog

/**
 * Listens to the "let's fix that" state: agreeing opens the feedback report, anything else asks
 * again later.
 */
internal class RateUsSecondListener(private val activity: ParentActivity) : RateUsDialog.RateUsListener {

    /**
     * Records "later" before dismissing; does nothing more if no dialog is held.
     */
    override fun onNegativeClicked() {
        activity.dismissLaterModal()
        activity.rateUsDialog?.dismiss()
    }

    override fun onPositiveClicked() {
        activity.openFeedback()
        activity.rateUsDialog?.dismiss()
    }

    override fun onCloseClicked(dialog: RateUsDialog) = activity.dismissLaterModal()
}
