package com.hello.hello.profile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

/**
 * UserFollowedCallback is the callback executed when the followed User has succeeded. It performs
 * the view drawing dismissal of the current dialog, and other logical actions that have to happen
 * once the follow has succeeded.
 */
class UserFollowedCallback
/**
 * Constructor.
 *
 * @param actionBar the actionBar in which the drawing and logic should me made.
 */
(private val actionBar: ProfileActionBar) : Promise.SuccessCallback<Void> {

    // Shows a toast, then closes the dialog. The buttons that onFollowClicked disabled are not
    // re-enabled, since the dialog goes away.
    override fun onSuccess(v: Void?) {
        CommonUtils.showToastResource(actionBar.activity, R.string.toast_user_followed, Toast.LENGTH_SHORT)
        actionBar.dismissDialog()
    }
}
