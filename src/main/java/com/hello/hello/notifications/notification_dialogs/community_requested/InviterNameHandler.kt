package com.hello.hello.notifications.notification_dialogs.community_requested

import com.hello.hello.R
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries

/**
 * A [Promise.SuccessCallback] that shows the name of the inviting user.
 */
internal class InviterNameHandler
/**
 * @param view Instance of [CommunityRequestView] this class works with.
 */
(view: CommunityRequestView, private val notification: RNotification) : Promise.SuccessCallback<Void> {

    private val view: CommunityRequestView

    init {
        this.view = view
    }

    // Runs once the load succeeds. It looks up the inviter in the default Realm by the
    // notification's actorId.
    override fun onSuccess(v: Void?) {
        val inviter = RealmQueries.forDefaultRealm()
                .findByPrimaryKey(RUser::class.java, notification.actorId)
        val inviterNameView = view.findViewById<HTextView>(R.id.inviteUserName)
        // If the user is not stored, the text is set to null and the name shows blank.
        inviterNameView.text = inviter?.fullName
    }
}
