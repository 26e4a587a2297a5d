// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (com.google.firebase:firebase-perf).
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

/** Sends an OkHttp call; the network timing Firebase would record is not kept here. */
public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
