/*
 * Fetches one user's public profile and syncs it into Realm inside a background transaction, the
 * same step UserInfoLoader performs for the public part. Here a JSON parse error is rethrown as a
 * Fault instead of being logged. The continuation receives the fetched object directly, and there
 * is no null check on it before the sync.
 */
package com.hello.hello.service.userinfo;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmSync;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileLoader extends ServiceRequest<JSONObject, Void> {

    private String userId;

    public UserProfileLoader(String userId) {
        this.userId = userId;
    }

    public DataRequest<JSONObject> buildRequest() {
        return new ObjectRequest("/userProfile/%s", userId);
    }

    public Promise<Void> load() {
        // The continuation is typed JSONObject to Void and returns null once the transaction call
        // has finished.
        return fetchAsync(buildRequest()).thenInBackground((Promise.Continuation<JSONObject, Void>) profile -> {

            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncUserInfoFirebase(profile, userId);
                } catch (JSONException e) {
                    throw new Fault("Error parsing community info JSON from firebase", e);
                }

                return null;
            });

            return null;
        });
    }
}
