package com.hello.hello.profile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

/**
 * FriendRequestAcceptedCallback is the SuccessCallback that is run when a FriendRequest has
 * been accepted. This is responsible for taking care of the view changes in the application, and
 * acting upon the notification that is being drawn.
 */
class FriendRequestAcceptedCallback
/**
 * Constructor.
 *
 * @param actionBar the actionBar in which the changes should happen.
 */
(private val actionBar: ProfileActionBar) : Promise.SuccessCallback<Void> {

    // Shows a toast, then closes the dialog. This runs only after FriendSync.addFriend has
    // succeeded.
    override fun onSuccess(v: Void?) {
        CommonUtils.showToastResource(actionBar.activity, R.string.friend_request_accepted, Toast.LENGTH_SHORT)
        actionBar.dismissDialog()
    }
}
