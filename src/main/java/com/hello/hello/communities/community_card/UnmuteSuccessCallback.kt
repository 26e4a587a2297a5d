/*
 * Runs after the server accepts an unmute: shows a short unmuted toast, then records the unmute
 * locally through CommunitySync, so local state changes only after success.
 */
package com.hello.hello.communities.community_card

import android.content.Context
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.sync.CommunitySync

internal class UnmuteSuccessCallback(private val context: Context, private val community: RCommunity) : Promise.SuccessCallback<Void> {
    override fun onSuccess(value: Void?) {
        CommonUtils.showToastResource(context, R.string.communities_community_unmuted, 0)
        CommunitySync.setMutedByRequesterLocal(community.communityId, false)
    }
}
