package com.hello.hello.helpers.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.UserSync

/**
 * Receiver that requests the karma details when a broadcast is received while milestone progress is pending.
 */
internal class ActivityUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val userData = UserData.getInstance()

        // Sync runs only while milestone progress entries are queued; with an empty list the
        // broadcast is ignored.
        if (userData.milestoneProgressList.size > 0) {   //updates the karma information through sync
            UserSync.getKarmaDetails()
        }
    }
}
