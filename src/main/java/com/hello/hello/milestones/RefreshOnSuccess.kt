package com.hello.hello.milestones

import com.hello.hello.helpers.promise.Promise

/**
 * This class is a Promise.SuccessCallback that refreshes the given
 * MilestoneActivity once the promise succeeds
 */
class RefreshOnSuccess constructor(private val activity: MilestoneActivity)
    : Promise.SuccessCallback<Void> {

    /**
     * The promise value is ignored. Only success matters, which is what triggers the refresh.
     */
    override fun onSuccess(value: Void?) {
        MilestoneActivity.refreshNextLevelGifts(activity)
    }


}
