/*
 * Success handler for cancelling an outgoing friend request from a card. It shows a short toast
 * and, unlike the dialog callbacks, closes no dialog.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise

internal class CancelRequestCallback(internal val presenter: FriendCardPresenter) :
    Promise.SuccessCallback<Void> {
    override fun onSuccess(result: Void?) {
        CommonUtils.showToastResource(presenter.activity, R.string.friend_request_cancelled, Toast.LENGTH_SHORT)

    }

}
