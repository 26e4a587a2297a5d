package com.hello.hello.helpers.fragments

import android.view.View
import android.widget.RelativeLayout

/**
 * Encapsulates the action to take place when the close button of a toast's popup dialog is clicked:
 * the popup is hidden and the toast is removed right away.
 */
internal class ToastCloseAction(private val toastActivity: BaseActivity, private val closeLayout: RelativeLayout?) : (View) -> Unit {

    /**
     * Lets an instance be passed wherever a (View) -> Unit click callback is expected.
     */
    override fun invoke(view: View) {
        onCloseClicked(view)
    }

    fun onCloseClicked(view: View) {
        // Requires the popup layout to have been found; a null layout throws before the removal is
        // posted.
        closeLayout!!.visibility = View.GONE   // hide the popup dialog on click of the closing button
        // initiate the runnable to run (to remove the toast) immediately
        val handler = BaseActivity.getHandler(toastActivity)
        // Nothing is posted before the activity's onStart creates the handler.
        handler?.post(BaseActivity.getHideToastRunnable(toastActivity))
    }
}
