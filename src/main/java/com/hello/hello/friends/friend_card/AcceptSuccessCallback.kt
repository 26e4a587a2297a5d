/*
 * Success handler for accepting an incoming friend request. It shows a short confirmation toast on
 * the presenter's activity, then closes the request dialog through the presenter's hideDialog.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

internal class AcceptSuccessCallback(internal val presenter: FriendCardPresenter) :
    Promise.SuccessCallback<Void> {
    override fun onSuccess(result: Void?) {
        CommonUtils.showToastResource(presenter.activity, R.string.friend_request_accepted, Toast.LENGTH_SHORT)
        presenter.hideDialog()
    }

}
