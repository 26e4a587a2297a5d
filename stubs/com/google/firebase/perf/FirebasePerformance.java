// Stand-in for Firebase Performance Monitoring's FirebasePerformance (com.google.firebase:firebase-perf): traces are timed locally.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    /** A new trace, not yet started. */
    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    /** A new trace, already started. */
    public static Trace startTrace(String traceName) {
        Trace trace = getInstance().newTrace(traceName);
        trace.start();
        return trace;
    }
}
