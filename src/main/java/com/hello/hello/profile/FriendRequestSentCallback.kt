package com.hello.hello.profile

import android.view.View
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.enums.SoundEffect
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer

/**
 * FriendRequestSentCallback is responsible for halding when the friend request has been sent
 * successsfully. When is called, it is responsible for presenting the UI updates for the view when
 * it has been sent.
 */
class FriendRequestSentCallback
/**
 * Constuctor.
 *
 * @param actionBar the ProfileActionBar where to offload the driving logic.
 */
(private val actionBar: ProfileActionBar) : Promise.SuccessCallback<Void> {

    // Shows a long toast, logs the event and plays a sound. It then swaps the add-friend icon,
    // which throws if addFriendButton is missing or is not an HImageView.
    override fun onSuccess(v: Void?) {
        CommonUtils.showToastResource(actionBar.activity, R.string.friend_request_sent, Toast.LENGTH_LONG)
        AnalyticsEvents.FriendEvents.logFriendRequestSent(AnalyticsEvents.ScreenSource.PROFILE)
        SoundPlayer.getInstance().play(SoundEffect.SEND_FRIEND_REQUEST)
        (actionBar.findViewById<View>(R.id.addFriendButton) as HImageView).setImageResource(R.drawable.friend_request_sent)
    }
}
