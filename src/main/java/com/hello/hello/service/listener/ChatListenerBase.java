package com.hello.hello.service.listener;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents.MessageEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.DatabaseListener;
import com.hello.hello.service.sync.AuthSync;

import java.util.Locale;

/**
 * Base for chat listeners. It holds the query reference, a listening flag that makes start and
 * stop idempotent, and a child count that subclasses update.
 */
public abstract class ChatListenerBase extends DatabaseListener {
    protected Query reference;
    private   boolean                       listening = false;
    /**
     * Starts at 0 and is never reset in this class.
     */
    protected int                           count     = 0;
    protected ChatListenerCallback          callback;

    public ChatListenerBase(ChatListenerCallback callback, String path, Object... variables) {
        this.callback = callback;
        // setPath runs before the subclass constructor body, so subclasses may narrow reference
        // right after super().
        setPath(path, variables);

    }

    /**
     * Formats with Locale.US, e.g. "/communityChat/%s" with "c1" gives "/communityChat/c1".
     */
    public Query setPath(String path, Object... variables) {
        return setPath(String.format(Locale.US, path, variables));
    }

    /**
     * Guarded by the flag so the listener is never registered twice.
     */
    public void startListening() {
        if (listening) return;
        reference.addChildEventListener(this);
        listening = true;
    }

    public void stopListening() {
        if (!listening) return;
        reference.removeEventListener(this);
        listening = false;
    }

    /**
     * Call only while not listening. The reference is replaced without unregistering the old one,
     * and stopListening acts only on the new one.
     */
    public Query setPath(String path) {
        String firebaseDatabaseUrl = AppSettings.getDefaultInstance().getFirebaseDatabaseUrl();
        reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseDatabaseUrl).child(path);
        return reference;
    }

    @Override
    public void onFault(Fault fault) {
        // The cases fall through. -6 logs both token events, -7 logs one, and -3 logs neither, but
        // all three retry the session when logged in. When logged out, all three reach onError.
        switch (fault.getCode()) {
            case -6:
                MessageEvents.logFirebaseLoginTokenExpired(UserData.getInstance().isLoggedIn());
                // Intentional fall-through
            case -7:
                MessageEvents.logFirebaseLoginInvalidToken(UserData.getInstance().isLoggedIn());
                // Intentional fall-through
            case -3:
                if (UserData.getInstance().isLoggedIn()) {
                    // While logged in, onError fires only when the session start fails. On success
                    // the listener re-registers only if it is still listening. Permission denial is
                    // logged only when the session start fails.
                    Promise<Void> sessionPromise = AuthSync.startSessionBackground();
                    sessionPromise.addSuccessCallback(result -> {
                        if (listening) reference.addChildEventListener(this);
                    });
                    sessionPromise.addFaultCallback(error -> {
                        MessageEvents.logFirebaseLoginPermissionDenied(UserData.getInstance().isLoggedIn());
                        callback.onError(fault);
                    });
                    return;
                }
                // Intentional fall-through
            default:
                callback.onError(fault);
        }
    }

    /**
     * This interface will be called when a relevant stream of events occurs under a given path.  Any child which
     * occurs should be returned via this callback.
     */
    public interface ChatListenerCallback {
        void onRefresh();
        void onError(Fault error);
        void onCountChanged(int count);
    }
}
