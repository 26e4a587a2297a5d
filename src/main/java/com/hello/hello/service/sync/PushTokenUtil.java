package com.hello.hello.service.sync;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.IOException;

/**
 * This utility class handles the device's push token.
 */
public class PushTokenUtil {

    /**
     * This method deletes the push notifications' token.
     */
    public static void clearPushToken() {
        Trace clearPushNotificationsTokenTrace = FirebasePerformance.startTrace("clearPushNotificationsToken");
        try {
            // deleteInstanceId blocks on network I/O, so callers should stay off the main thread.
            // An IOException is only printed, and the trace is still stopped.
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }
        clearPushNotificationsTokenTrace.stop();
    }
}
