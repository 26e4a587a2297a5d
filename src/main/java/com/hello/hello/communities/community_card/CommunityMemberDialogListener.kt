/*
 * Routes a tap in the member options list: position 0 reports the community, 1 reports its first
 * leader, 2 opens the leave confirmation, and any other position does nothing.
 */
package com.hello.hello.communities.community_card

import android.content.DialogInterface

internal class CommunityMemberDialogListener(
        private val owner: DefaultCommunityCardListener,
        private val communityId: String,
        private val communityCard: CommunityCardView) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            0 -> owner.reportCommunityById(communityId)
            1 -> owner.reportCommunityLeader(communityCard)
            2 -> owner.showLeaveDialog(communityCard)
        }
    }
}
