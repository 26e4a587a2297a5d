/*
 * Passes the result of Branch session initialisation to LoginActivity.handleBranchReferral, which
 * logs errors or records the referral campaign and channel.
 */
package com.hello.hello.login

import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

class BranchReferralListener(private val activity: LoginActivity) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        LoginActivity.handleBranchReferral(activity, referringParams, error)
    }
}
