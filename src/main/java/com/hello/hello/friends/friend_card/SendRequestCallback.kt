/*
 * Success handler for sending a friend request from a card. It shows a short toast, plays the send
 * sound and logs the request as sent from the profile card screen. It closes no dialog, because
 * none is open on this path.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer

internal class SendRequestCallback(internal val presenter: FriendCardPresenter) : Promise.SuccessCallback<Void> {
    override fun onSuccess(result: Void?) {
        CommonUtils.showToastResource(presenter.activity, R.string.friend_request_sent, Toast.LENGTH_SHORT)
        SoundPlayer.getInstance().play(SoundEffect.SEND_FRIEND_REQUEST)
        AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.PROFILE_CARD)
    }

}
