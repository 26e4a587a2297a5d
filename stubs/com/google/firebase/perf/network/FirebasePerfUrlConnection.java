// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (com.google.firebase:firebase-perf).
package com.google.firebase.perf.network;

import java.io.IOException;

/** Hands back the connection as it is; the network timing Firebase would record is not kept here. */
public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
