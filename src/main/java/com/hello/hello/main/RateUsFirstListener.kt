package com.hello.hello.main

import com.hello.hello.notifications.modals.rateus.RateUsDialog

/**
 * Listens to the "thanks" state: rating opens the store, anything else asks again later.
 */
internal class RateUsFirstListener(private val activity: ParentActivity) : RateUsDialog.RateUsListener {

    /**
     * Records "later" before dismissing; does nothing more if no dialog is held.
     */
    override fun onNegativeClicked() {
        activity.dismissLaterModal()
        activity.rateUsDialog?.dismiss()
    }

    override fun onPositiveClicked() = activity.onRatingSelected()
    override fun onCloseClicked(dialog: RateUsDialog) = activity.dismissLaterModal()
}
