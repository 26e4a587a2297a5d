// Stand-in for Firebase Performance Monitoring's Trace (com.google.firebase:firebase-perf): times its span and logs it.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/** Measures the time between start() and stop(); stop logs the duration under the tag FirebasePerformance. */
public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startMillis >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startMillis = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startMillis < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (stopMillis >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        stopMillis = SystemClock.elapsedRealtime();
        Log.d(TAG, "Trace '" + name + "': " + (stopMillis - startMillis) + " ms");
    }
}
