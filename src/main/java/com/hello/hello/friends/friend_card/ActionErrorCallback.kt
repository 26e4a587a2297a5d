/*
 * Shared fault handler for the friend request dialog's actions. It shows a long error toast, then
 * re-enables the dialog's buttons so the user can try again.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

internal class ActionErrorCallback(internal val presenter: FriendCardPresenter) : Promise.FaultCallback {
    override fun onFault(fault: Fault?) {
        CommonUtils.showToastResource(presenter.activity, R.string.toast_attempt_action_error, Toast.LENGTH_LONG)
        val dialog = presenter.notificationDialog
        if (dialog != null) {
            // Buttons are touched only while the dialog is still attached to a window; a dismissed
            // dialog is left alone.
            if (dialog.isAttachedToWindow) {
                dialog.setButtonsEnabled(true)
            }
        }
    }

}
