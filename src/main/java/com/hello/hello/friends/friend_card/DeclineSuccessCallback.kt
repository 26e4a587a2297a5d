/*
 * Success handler for ignoring an incoming friend request. It shows a short "declined" toast, then
 * dismisses the request dialog through the presenter's hideDialog.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

internal class DeclineSuccessCallback(internal val presenter: FriendCardPresenter) :
    Promise.SuccessCallback<Void> {
    override fun onSuccess(result: Void?) {
        CommonUtils.showToastResource(presenter.activity, R.string.friend_request_declined, Toast.LENGTH_SHORT)
        presenter.hideDialog()
    }

}
