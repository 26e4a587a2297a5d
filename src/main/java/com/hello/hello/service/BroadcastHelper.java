package com.hello.hello.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.hello.builders.IntentFilterBuilder;
import com.hello.hello.models.DeepLink;

/**
 * Thin wrappers over the process-local LocalBroadcastManager, so these broadcasts never leave the
 * app process.
 */
public class BroadcastHelper {
    private static final String TAG = "F";

    /**
     * Send a LocalBroadcast for a given deep link
     *
     * @param context  the context from which the broadcast will be sent, used for getting a LocalBroadcastManager instance
     * @param deepLink the deep link whose identifier is used as the broadcast action
     *
     * @return         whether the broadcast was received by at least one receiver
     */
    public static boolean sendDeepLink(Context context, DeepLink deepLink) {
        // Send a broadcast of the deep link with the ID that the listeners know
        final String ID = deepLink.getDeepLinkIdentifier();
        // The identifier becomes the intent action. Only receivers whose filter lists this exact
        // string get it.
        Intent broadcastIntent = new Intent(ID);
        // sendBroadcast returns false when no registered filter matches, for example when nothing
        // is listening for this identifier yet.
        if (LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)) {
            Log.d(TAG, "Broadcast was Received by Receiver(s)");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Send a LocalBroadcast for a given FCM deep link
     *
     * @param context  the context from which the broadcast will be sent, used for getting a LocalBroadcastManager instance
     * @param deepLink the deep link whose FCM identifier is used as the broadcast action
     *
     * @return         whether the broadcast was received by at least one receiver
     */
    public static boolean sendFcmDeepLink(Context context, DeepLink deepLink) {
        // Send a broadcast of the deep link with the ID that the listeners know
        final String ID = deepLink.getFcmDeepLinkIdentifier();
        // Keyed by the FCM identifier instead, so listeners for the plain identifier do not
        // receive this broadcast.
        Intent broadcastIntent = new Intent(ID);
        if (LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)) {
            Log.d(TAG, "Broadcast was Received by Receiver(s)");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Register a receiver to listen for a broadcast given an IntentFilter
     *
     * @param context       any context, used for getting a LocalBroadcastManager instance
     * @param intentBuilder a builder that returns an intentFilter and BroadcastReceiver
     */
    public static void registerReceiver(Context context, IntentFilterBuilder intentBuilder) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(intentBuilder.getReceiver(), intentBuilder.getFilter());
    }

    /**
     * Unregisters the given receiver from the LocalBroadcastManager of the passed in context
     *
     * @param context  any context, since it is used only for obtaining a BroadcastManager instance
     * @param receiver the receiver to unregister
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Sends a local broadcast asking the app to show a milestone
     *
     * @param context the context to retrieve the LocalBroadcastManager instance
     */
    public static void sendMilestoneBroadcast(Context context) {
        // Receivers must filter on "SHOW_MILESTONE". Whether anyone received it is ignored.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SHOW_MILESTONE"));
    }

}
