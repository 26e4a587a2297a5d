package com.hello.hello.service.listener;

import android.os.Handler;
import android.os.Looper;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListener extends PathListener {
    private String communityId;
    private CommentCallback callback;

    public CommentListener(String communityId) {
        // No PathListenerCallback is passed, so the base class skips its success and error
        // reports. Its own CommentCallback is set through setCallback before the first response;
        // once it is set back to null, an answer still on its way is synced but reported to no one.
        super("/communityChat/%s", communityId);
        this.communityId = communityId;
        // Replaces the base reference with a query derived from the "timestamp" child. listen
        // registers on this query.
        reference = reference.orderByChild("timestamp").limitToLast(1);
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject chat) throws Fault {
        if (chat == null) {
            return;
        }
            // The work is posted to the main looper, so the Realm transaction and onComment run on
            // the main thread. A Fault thrown there is printed inside the runnable and never
            // reaches handleFault. The base class reports success as soon as the post is made.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    RealmTransaction.withoutRealm()
                            .executeTransaction(r -> {
                                    RComment comment;
                                    try {
                                        comment = RealmSync.forRealm(r).syncRootComment(chat, communityId);
                                        if (callback != null) callback.onComment(comment);
                                    } catch (JSONException e) {
                                        throw new Fault("Error parsing comment info", e);
                                    }
                                    return null;
                            });
                } catch (Fault e) {
                    e.printStackTrace();
                }
            });
    }


    public interface CommentCallback {
        void onComment(RComment comment);
    }
}
