/*
 * Handles taps in the leader's options list. Position 0 opens the edit screen for this community
 * for a result, position 1 asks to confirm leaving, and any other position is ignored.
 */
package com.hello.hello.communities.community_card

import android.content.DialogInterface
import com.hello.hello.communities.community_folio.edit_community.EditCommunityActivity

internal class EditCommunityDialogListener(
        private val owner: DefaultCommunityCardListener,
        private val communityId: String,
        private val communityCard: CommunityCardView) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            // 108 is the request code for editing the community
            0 -> owner.activity.startActivityForResult(EditCommunityActivity.newIntent(owner.activity, communityId), 108)
            1 -> owner.showLeaveDialog(communityCard)
        }
    }
}
