package com.hello.hello.main

import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

/**
 * Adapts a Kotlin function to Branch's listener, passing parameters (empty when Branch gives none)
 * and the nullable error through.
 */
internal class BranchInitCallback(private val branchInitFinished: (JSONObject, BranchError?) -> Unit) : Branch.BranchReferralInitListener {

    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        branchInitFinished(referringParams ?: JSONObject(), error)
    }
}
