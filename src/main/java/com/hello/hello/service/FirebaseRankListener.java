/*
 * Settles a promise from one single-value Firebase read, as set up by fetchRankedData.
 * onDataChange hands the snapshot to the DataRequest parser and resolves with its result or
 * rejects with its Fault. onCancelled chooses between starting a new session, re-attaching this
 * same listener, or rejecting. The retryCount shared with the caller allows at most one retry per
 * request before an error becomes final.
 */
package com.hello.hello.service;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.sync.AuthSync;

import java.util.concurrent.atomic.AtomicReference;

class FirebaseRankListener implements ValueEventListener {

    final NetworkManager manager;
    final String baseUrl;
    final String path;
    final DataRequest parser;
    final Promise promise;
    final DatabaseReference reference;
    /**
     * Holds an Integer that starts at 0. The casts on each read mean any other stored type would
     * throw ClassCastException.
     */
    final AtomicReference retryCount;

    FirebaseRankListener(NetworkManager manager, String baseUrl, String path,
                         DataRequest parser, Promise promise,
                         DatabaseReference reference, AtomicReference retryCount) {
        this.manager = manager;
        this.baseUrl = baseUrl;
        this.path = path;
        this.parser = parser;
        this.promise = promise;
        this.reference = reference;
        this.retryCount = retryCount;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Log.d(NetworkManager.TAG, "Success for Firebase url: " + baseUrl + path);

        // If the payload logging is enabled
        if (DebugFlags.isPayloadLoggingEnabled()) {
            Log.d(NetworkManager.TAG, "Result: " + dataSnapshot.toString());
        }

        // Attempt to parse the response
        try {
            // A Fault thrown by the parser becomes the rejection, so a payload that fails to parse
            // never resolves the promise.
            Object object = parser.parse(dataSnapshot);
            promise.resolve(object);
        } catch (Fault fault) {
            promise.reject(fault);
        }

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // The token cases fall through on purpose: a -6 error logs both the expired and the
        // invalid token events before reaching the permission-denied handling.
        switch (databaseError.getCode()) {
            case -6: // expired token
                AnalyticsEvents.MessageEvents.logFirebaseLoginTokenExpired(UserData.getInstance().isLoggedIn());
                // fall through
            case -7: // invalid token
                AnalyticsEvents.MessageEvents.logFirebaseLoginInvalidToken(UserData.getInstance().isLoggedIn());
                // fall through
            case -3: // permission denied
                // Example: a logged-in user gets -3 with retryCount 0. A background session
                // starts, the count becomes 1, and this listener is re-attached only if that
                // session succeeds. A second error then fails this test and falls to the default
                // branch, which rejects.
                if (UserData.getInstance().isLoggedIn() && (int) retryCount.get() == 0) {
                    Promise success = AuthSync.startSessionBackground();
                    success.addSuccessCallback(aVoid -> reference.child(path).addListenerForSingleValueEvent(this));
                    success.addFaultCallback(fault -> promise.reject(fault));
                    retryCount.set(1 + (int) retryCount.get());
                    return;
                }
                // fall through
            default:
                // Retry the request at least once, then reject the promise
                if ((int) retryCount.get() > 0) {
                    Log.e(NetworkManager.TAG, "Firebase retry failed, rejecting promise.");
                    promise.reject(new Fault(databaseError.getCode(),
                            databaseError.getMessage(), databaseError.toException()));
                } else {
                    Log.e(NetworkManager.TAG, "Firebase request failed, retrying.");
                    // First failure outside the session path: the listener is re-attached once and
                    // the count is raised, so the next cancellation rejects with the Firebase
                    // error's code and message.
                    reference.child(path).addListenerForSingleValueEvent(this);
                    retryCount.set(1 + (int) retryCount.get());
                }
        }
    }

}
