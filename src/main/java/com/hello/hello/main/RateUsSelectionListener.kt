package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog
import com.hello.hello.notifications.modals.rateus.RateUsState
import com.hello.hello.service.AnalyticsEvents

/**
 * Swaps the dialog's state and listener in place, so the next click goes to the new listener.
 */
internal class RateUsSelectionListener(
        private val activity: ParentActivity,
        private val dialog: RateUsDialog
) : RateUsDialog.RateUsListener {

    override fun onCloseClicked(dialog: RateUsDialog) {}

    override fun onNegativeClicked() {
        dialog.bindState(RateUsState.ThanksState())
        dialog.listener = activity.thanksRateUsListener
        // The analytics label is logged after the swap; negative maps to "happy".
        AnalyticsEvents.logRateReviewModalChoice("happy")
    }

    override fun onPositiveClicked() {
        dialog.bindState(RateUsState.FixState())
        dialog.listener = activity.fixRateUsListener
        AnalyticsEvents.logRateReviewModalChoice("sad")
    }
}
