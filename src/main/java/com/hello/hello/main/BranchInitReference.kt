package com.hello.hello.main

import io.branch.referral.BranchError
import kotlin.reflect.KDeclarationContainer
import org.json.JSONObject

/**
 * Bound two-argument reference to the activity's branchInitFinished.
 */
internal class BranchInitReference(private val activity: ParentActivity) :
        kotlin.jvm.internal.FunctionReference(2, activity),
        Function2<JSONObject, BranchError?, Unit> {

    override fun invoke(p1: JSONObject, p2: BranchError?) {
        activity.branchInitFinished(p1, p2)
    }

    /**
     * Name, owner and signature identify the target for reflection and reference equality.
     */
    override val name: String
        get() = "branchInitFinished"

    override fun getOwner(): KDeclarationContainer =
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ParentActivity::class.java)

    override fun getSignature(): String =
            "branchInitFinished(Lorg/json/JSONObject;Lio/branch/referral/BranchError;)V"
}
