// Stand-in for Fabric Crashlytics' Crashlytics (com.crashlytics.sdk.android:crashlytics): logs and records go to logcat.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /** A non-fatal exception: written to logcat with its stack trace. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "User identifier: " + identifier);
    }
}
