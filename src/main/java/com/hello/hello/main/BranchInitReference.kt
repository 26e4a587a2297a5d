/*
 * Makes a callable object that forwards Branch init results to the activity's branchInitFinished
 * method. It also reports that method's name, owning class and JVM signature as fixed values.
 */
package com.hello.hello.main

import io.branch.referral.BranchError
import kotlin.reflect.KDeclarationContainer
import org.json.JSONObject

/**
 * Bound two-argument function calling the activity's branchInitFinished.
 */
internal class BranchInitReference(private val activity: ParentActivity) :
        Function2<JSONObject, BranchError?, Unit> {

    /**
     * Only the activity's method is called here; the parameters and the nullable error pass
     * through unchanged.
     */
    override fun invoke(referringParams: JSONObject, error: BranchError?) {
        activity.branchInitFinished(referringParams, error)
    }

    val name: String
        get() = "branchInitFinished"

    fun getOwner(): KDeclarationContainer =
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ParentActivity::class.java)

    /**
     * A JVM descriptor: a JSONObject and a BranchError go in, and void comes back.
     */
    fun getSignature(): String =
            "branchInitFinished(Lorg/json/JSONObject;Lio/branch/referral/BranchError;)V"
}
