/*
 * Routes taps in the non-member options list: 0 reports the community, 1 reports its first leader,
 * 2 mutes or unmutes it, using the card view's context for the success toast.
 */
package com.hello.hello.communities.community_card

import android.content.DialogInterface
import com.hello.hello.models.realm.RCommunity

internal class NonMemberDialogListener(
        private val owner: DefaultCommunityCardListener,
        private val communityId: String,
        private val communityCard: CommunityCardView,
        private val community: RCommunity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            0 -> owner.reportCommunityById(communityId)
            1 -> owner.reportCommunityLeader(communityCard)
            2 -> owner.muteOrUnmute(communityCard.context, community)
        }
    }
}
