package com.hello.hello.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * This receiver receives deep link broadcasts for the main activity.
 */
class DeepLinkReceiver internal constructor() : BroadcastReceiver() {

    /**
     * Only logs the broadcast; the context and intent are not read.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("ParentActivity", "Deeplink broadcast received")
    }
}
