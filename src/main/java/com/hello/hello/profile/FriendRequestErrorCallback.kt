package com.hello.hello.profile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * FriendRequestErrorCallback is responsible for handling the ->fault<- execution. It should
 * check if the View is currently attached to the Activity and it should enable the UI components,
 * and it should display the error Toast
 */
class FriendRequestErrorCallback
/**
 * Constructor.
 *
 * @param actionBar the ActionBar where to obtain the tranversal view.
 */
(private val actionBar: ProfileActionBar) : Promise.FaultCallback {

    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(actionBar.activity, R.string.toast_attempt_action_error, Toast.LENGTH_LONG)

        // Re-enables the buttons only while the dialog view is still attached. A null or detached
        // view is skipped, and the toast shows either way.
        if (actionBar.friendRequestDialogView?.isAttachedToWindow == true)
            actionBar.friendRequestDialogView?.setButtonsEnabled(true)
    }
}
