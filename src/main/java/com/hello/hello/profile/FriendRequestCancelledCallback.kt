package com.hello.hello.profile

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

/**
 * FriendRequestCancelledCallback is responsible for handling when the friend request has been successfully
 * cancelled. When is called, it is responsible for presenting the UI updates for the view when it
 * has been cancelled.
 */
class FriendRequestCancelledCallback
/**
 * Constuctor.
 *
 * @param actionBar the ProfileActionBar where to offload the driving logic.
 */
(private val actionBar: ProfileActionBar) : Promise.SuccessCallback<Void> {

    // Only shows a toast. The dialog and the add-friend icon are left as they are.
    override fun onSuccess(v: Void?) = CommonUtils.showToastResource(actionBar.activity, R.string.friend_request_cancelled, Toast.LENGTH_SHORT)
}
