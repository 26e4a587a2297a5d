/*
 * Loads a page of community chat comments up to a given timestamp from
 * /communityChat/<communityId> and mirrors each added or changed child into Realm via
 * RealmSync.syncCommentFirebase. ChatListenerBase sets the reference from the formatted path, and
 * the constructor narrows it before any startListening call. Added children raise the shared count
 * and report it through onCountChanged; changed children call onRefresh before syncing.
 */
package com.hello.hello.service.listener;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityChatListener extends ChatListenerBase {
    private String communityId;

    public CommunityChatListener(String communityId, ChatListenerCallback callback, long timestamp) {
        super(callback, "/communityChat/%s", communityId);
        this.communityId = communityId;
        // endAt keeps timestamps at or below the given value, and limitToLast(41) keeps the newest
        // 41 of those; because endAt is inclusive, a comment whose timestamp equals the bound is
        // included.
        reference = reference.orderByChild("timestamp").endAt(timestamp).limitToLast(41);
    }

    @Override
    protected void onValue(String chatId, JSONObject chat) throws Fault {

    }

    @Override
    protected void onChildAdded(String chatId, JSONObject chat, String previousChild) throws Fault {
        if (chat == null) {
            return;
        }
        // With 41 children delivered, onCountChanged is called with 1, 2 and so on up to 41.
        count++;
        callback.onCountChanged(count);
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
    protected void onChildChanged(String key, JSONObject chat, String previousChild) throws Fault {
        if (chat == null) {
            return;
        }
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
