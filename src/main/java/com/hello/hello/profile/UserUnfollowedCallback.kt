package com.hello.hello.profile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

/**
 * UserUnfollowedCallback is the callback executed when the unfollow User has succeeded. It performs
 * the view drawing dismissal of the current dialog, and other logical actions that have to happen
 * once the unfollow has succeeded.
 */
class UserUnfollowedCallback
/**
 * Constructor.
 *
 * @param actionBar the actionBar in which the drawing and logic should me made.
 */
(private val actionBar: ProfileActionBar) : Promise.SuccessCallback<Void> {

    // Shows a toast, then closes the dialog. The buttons disabled by onFollowClicked are not
    // re-enabled.
    override fun onSuccess(v: Void?) {
        CommonUtils.showToastResource(actionBar.activity, R.string.toast_user_unfollowed, Toast.LENGTH_SHORT)
        actionBar.dismissDialog()
    }
}
