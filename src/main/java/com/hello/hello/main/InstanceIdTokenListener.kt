package com.hello.hello.main

import android.util.Log
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult

/**
 * Hands the messaging token of this install to CleverTap, as FcmListenerService does for a new
 * one.
 */
internal class InstanceIdTokenListener(private val activity: SplashActivity) : OnSuccessListener<InstanceIdResult> {

    override fun onSuccess(result: InstanceIdResult) {
        Log.d("SplashActivity", "Instance id token received")
        CleverTapAPI.getDefaultInstance(activity.applicationContext)?.pushFcmRegistrationId(result.token, true)
    }
}
