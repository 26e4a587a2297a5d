/*
 * Handles the first choice in the rate-us dialog by switching the same dialog to its next state
 * and handing control to the activity's listener for that state.
 */
package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog
import com.hello.hello.notifications.modals.rateus.RateUsState
import com.hello.hello.service.AnalyticsEvents

internal class RateUsSelectionListener(
        private val activity: ParentActivity,
        private val dialog: RateUsDialog
) : RateUsDialog.RateUsListener {

    /**
     * Closing at this first stage does nothing.
     */
    override fun onCloseClicked(dialog: RateUsDialog) {}

    override fun onNegativeClicked() {
        // The dialog stays open; only its content and listener change.
        dialog.bindState(RateUsState.FixState())
        dialog.listener = activity.fixRateUsListener
        // The analytics label is logged after the swap; "not yet" maps to "sad".
        AnalyticsEvents.logRateReviewModalChoice("sad")
    }

    override fun onPositiveClicked() {
        // A positive choice moves to the thanks state, and later clicks go to
        // thanksRateUsListener.
        dialog.bindState(RateUsState.ThanksState())
        dialog.listener = activity.thanksRateUsListener
        AnalyticsEvents.logRateReviewModalChoice("happy")
    }
}
