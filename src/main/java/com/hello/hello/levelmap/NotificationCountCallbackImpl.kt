/*
 * When the path listener succeeds, copies pending friend requests and unread connections from
 * UserData into the owner's two count views; an error is only logged.
 */
package com.hello.hello.levelmap

import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.views.CountView
import com.hello.hello.service.UserData
import com.hello.hello.service.listener.PathListener

class NotificationCountCallbackImpl internal constructor(private val owner: SideMenuFragment) : PathListener.PathListenerCallback {
    override fun onSuccess() {
        // Nothing is updated if the fragment has no view yet or its layout lacks that CountView.
        owner.view?.findViewById<CountView>(R.id.friendCountView)?.setCount(UserData.getInstance().numPendingFriendRequests)
        owner.view?.findViewById<CountView>(R.id.chatCountView)?.setCount(UserData.getInstance().numUnreadConnections)
    }

    override fun onError(fault: Fault) {
        Log.e("ParentActivity", "Notification count error", fault)
    }

}
