package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog

internal class RateUsSecondListener(private val activity: ParentActivity) : RateUsDialog.RateUsListener {

    /**
     * Records "never" before dismissing; does nothing more if no dialog is held.
     */
    override fun onNegativeClick() {
        activity.onRateUsNever()
        activity.rateUsDialog?.dismiss()
    }

    override fun onPositiveClick() = activity.openAppStore()
    override fun onDialogAttached(view: RateUsDialog) = activity.openAppStore()
}
