package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog

internal class RateUsFirstListener(private val activity: ParentActivity) : RateUsDialog.RateUsListener {

    /**
     * Records "later" before dismissing; does nothing more if no dialog is held.
     */
    override fun onNegativeClick() {
        activity.onRateUsLater()
        activity.rateUsDialog?.dismiss()
    }

    override fun onPositiveClick() = activity.openAppStore()
    override fun onDialogAttached(view: RateUsDialog) = activity.openAppStore()
}
