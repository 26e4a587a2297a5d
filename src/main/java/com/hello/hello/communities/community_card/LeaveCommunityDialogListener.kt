/*
 * Starts the leave request for the card's community, bound to the activity's promise tracker,
 * whichever button fired, and plays the remove-persona sound once it succeeds.
 */
package com.hello.hello.communities.community_card

import android.content.DialogInterface
import com.hello.hello.service.sync.CommunitySync

internal class LeaveCommunityDialogListener(
        private val owner: DefaultCommunityCardListener,
        private val communityCard: CommunityCardView) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CommunitySync.leaveCommunity(communityCard.communityId).bindTo(owner.activity.promiseTracker).run {
            bindTo(owner.activity.promiseTracker)
            addSuccessCallback(RemovePersonaSuccessCallback.instance)
        }
    }
}
