/*
 * Broadcast receiver that logs and reloads the chat's messages when a broadcast arrives, but only
 * if the fragment has arguments; otherwise the broadcast is ignored.
 */
package com.hello.hello.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ChatReloadReceiver extends BroadcastReceiver {
    final ChatFragment chatFragment;

    ChatReloadReceiver(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (this.chatFragment.getArguments() != null) {
            Log.d(ChatFragment.TAG, "broadcastReceiver");
            this.chatFragment.refreshMessages();
        }
    }
}
