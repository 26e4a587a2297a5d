/*
 * Streams the comments of one community chat from /communityChat/<communityId>, starting at a
 * given timestamp, and mirrors each added or changed child into Realm through
 * RealmSync.syncCommentFirebase. ChatListenerBase builds the reference from the formatted path,
 * and the constructor then narrows it, so the narrowing must follow super and come before
 * startListening. Added children raise the shared count and report it, while changed children call
 * onRefresh and then sync.
 */
package com.hello.hello.service.listener;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCommentListener extends ChatListenerBase {
    private String communityId;

    public ChatCommentListener(String communityId, ChatListenerCallback callback, long timestamp) {
        super(callback, "/communityChat/%s", communityId);
        this.communityId = communityId;
        // Keeps only children whose timestamp is at or above the given value, and of those only
        // the last 1000; startListening registers on this narrowed query.
        reference = reference.orderByChild("timestamp").startAt(timestamp).limitToLast(1000);
    }

    @Override
    protected void onValue(String key, JSONObject chat) throws Fault {
    }

    @Override
    protected void onChildAdded(String key, JSONObject chat, String previousChild) throws Fault {
        if (chat == null) {
            return;
        }
        // The count is raised before the callback, so onCountChanged receives a total that
        // includes this chat.
        count++;
        callback.onCountChanged(count);
        //map comment and update Realm Object
        RealmTransaction.withoutRealm().executeTransaction(r -> {
            try {
                RealmSync.forRealm(r).syncCommentFirebase(chat, communityId);
            } catch (JSONException e) {
                // Wrapping the parse error in Fault lets it leave the transaction lambda, which
                // may throw Fault but not JSONException.
                throw new Fault("Error parsing comment infos", e);
            }
            return null;
        });
    }

    @Override
    protected void onChildChanged(String key, JSONObject chat, String previousChild) throws Fault {
        if (chat == null) {
            return;
        }
        // onRefresh is called before the sync for this chat starts, not after it.
        callback.onRefresh();
        //map comment and update Realm Object
        RealmTransaction.withoutRealm().executeTransaction(r -> {
            try {
                RealmSync.forRealm(r).syncCommentFirebase(chat, communityId);
            } catch (JSONException e) {
                throw new Fault("Error parsing comment infos", e);
            }
            return null;
        });
    }

    @Override
    protected void onChildMoved(String key, JSONObject chat, String previousChild) throws Fault {
    }
}
