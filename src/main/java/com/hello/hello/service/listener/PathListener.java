/*
 * Base class for Firebase readers of a single path. It formats a path into a Query, registers
 * itself once or for continuous updates, converts each snapshot to JSON on a background thread and
 * passes it to the subclass's onResponse. A shared listening flag guards registration: listen and
 * listenForUpdates register only when not already listening, and stopListening removes the
 * listener only when listening. After onResponse returns, the optional callback gets onSuccess. A
 * Fault thrown by onResponse, or a cancellation, goes through handleFault, which may retry the
 * session before reporting the error.
 */
package com.hello.hello.service.listener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents.MessageEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;

import java.util.Locale;

import org.json.JSONObject;

public abstract class PathListener implements ValueEventListener {
    private   static final String              TAG       = "x";
    protected Query               reference;
    private             boolean                               listening = false;
    private             PathListenerCallback                                  callback;

    public PathListener(PathListenerCallback callback, String path, Object... variables) {
        this.callback = callback;
        setPath(path, variables);
    }

    /**
     * Without a callback, success and error reports are skipped; the null checks below depend on
     * this.
     */
    public PathListener(String path, Object... variables) {
        setPath(path, variables);
    }

    /**
     * Locale.US keeps the formatting of path arguments the same whatever the device locale is.
     */
    public Query setPath(String path, Object... variables) {
        return setPath(String.format(Locale.US, path, variables));
    }

    public Query setPath(String path) {
        String firebaseDatabaseUrl = AppSettings.getDefaultInstance().getFirebaseDatabaseUrl();
        // Subclasses narrow reference after construction, so a later setPath call replaces that
        // narrowing with the plain child reference.
        reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseDatabaseUrl).child(path);
        return reference;
    }

    public void handleFault(Fault fault) {
        // The codes fall through as in ChatListenerBase. -6 and -7 log first, and all three retry
        // the session when logged in. On retry success this class re-registers with addValueEventListener, the same
        // call used by listenForUpdates.
        switch (fault.getCode()) {
            case -6:
                MessageEvents.logFirebaseLoginTokenExpired(UserData.getInstance().isLoggedIn());
                //$FALL-THROUGH$
            case -7:
                MessageEvents.logFirebaseLoginInvalidToken(UserData.getInstance().isLoggedIn());
                //$FALL-THROUGH$
            case -3: {
                if (UserData.getInstance().isLoggedIn()) {
                    Promise<Void> sessionPromise = AuthSync.startSessionBackground();
                    sessionPromise.addSuccessCallback(result -> {
                        // Re-registration happens only if stopListening has not run in the
                        // meantime. A listener first started with listen comes back as a
                        // continuous listener.
                        if (listening) reference.addValueEventListener(this);
                    });
                    sessionPromise.addFaultCallback(error -> {
                        MessageEvents.logFirebaseLoginPermissionDenied(UserData.getInstance().isLoggedIn());
                        // The original fault is reported, not the session error, so the callback
                        // sees the code that triggered the retry.
                        if (callback != null) callback.onError(fault.logError(TAG));
                    });
                    return;
                }
            }
            //$FALL-THROUGH$
            default: {
                if (callback != null) callback.onError(fault.logError(TAG));
            }
        }
    }

    public void listen() {
        if (listening) return;
        // After a single-value registration, listening stays true once the one answer arrives, so
        // later listen or listenForUpdates calls return early until stopListening runs.
        reference.addListenerForSingleValueEvent(this);
        listening = true;
    }

    public void listenForUpdates() {
        if (listening) return;
        reference.addValueEventListener(this);
        listening = true;
    }

    /**
     * Unregisters with removeEventListener, whichever method did the registering.
     */
    public void stopListening() {
        if (!listening) return;
        reference.removeEventListener(this);
        listening = false;
    }

    public abstract void onResponse(JSONObject response) throws Fault;

    @Override
    public final void onCancelled(DatabaseError firebaseError) {
        // The Firebase error code passes through unchanged, so handleFault matches -3, -6 and -7
        // against DatabaseError codes.
        Fault fault = new Fault(firebaseError.getCode(), firebaseError.getMessage(), firebaseError.toException());
        handleFault(fault);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The snapshot is converted inside the background task, so parsing and the subclass's work
        // stay off the thread that Firebase calls back on.
        Promise.runInBackground(
                dataSnapshot,
                s -> {
                    onResponse(CommonUtils.snapshotToJson(dataSnapshot));
                    return null;
                }
        ).addCallbacks(result -> {
            if (callback != null) callback.onSuccess();
        }, this::handleFault);
    }

    /**
     * This interface will be called when a relevant stream of events occurs under a given path.  Any child which
     * occurs should be returned via this callback.
     */
    public interface PathListenerCallback {
        void onSuccess();

        void onError(Fault error);
    }
}
