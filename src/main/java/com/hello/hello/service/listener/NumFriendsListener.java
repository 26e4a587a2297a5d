/*
 * Reads /userPrivate/<userId>/numFriendsInCommunity, a map from community key to friend count, and
 * writes each count into the matching RCommunity in Realm.
 */
package com.hello.hello.service.listener;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmTransaction;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NumFriendsListener extends PathListener {

    private static final String TAG = "B";

    public NumFriendsListener(String userId, PathListenerCallback callback) {
        super(callback, "/userPrivate/%s/numFriendsInCommunity", userId);
    }

    @Override
    public void onResponse(JSONObject response) throws Fault {
        if (response == null) {
            return;
        }

        // The try wraps the whole loop, so a JSONException stops it: counts set for earlier keys
        // stay, and later keys are not read.
        RealmTransaction.withoutRealm().executeSafely(r -> {

            Iterator keys = response.keys();
            try {
                while (keys.hasNext()) {
                    String currentDynamicKey = (String) keys.next();
                    RCommunity community = RealmTransaction.withRealm(r).findFirstByKey(RCommunity.class, currentDynamicKey);
                    // The value is read back by the found record's getCommunityId rather than by
                    // the loop key.
                    int numFriends = response.getInt(community.getCommunityId());
                    community.setNumRequesterFriendsAmongstMembers(numFriends);
                }
            } catch (JSONException jsonError) {
                Log.e(TAG, "Error parsing NumFriendsInCommunity", jsonError);
            }

        return null;

        });

    }

    /**
     * The empty body means faults from cancellation or from onResponse reach neither the session
     * retry nor the callback.
     */
    @Override
    public void handleFault(Fault fault) {

    }

}
