/*
 * Promise success callback that starts the held intent from the activity, ignoring the Void
 * result.
 */
package com.hello.hello.main

import android.content.Intent
import com.hello.hello.helpers.promise.Promise

internal class IntentStartCallback(private val intent: Intent, private val activity: ParentActivity) : Promise.SuccessCallback<Void> {

    override fun onSuccess(v: Void?) {
        activity.startActivity(intent)
    }
}
