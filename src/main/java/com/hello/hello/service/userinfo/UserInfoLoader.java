/*
 * Fetches a user's profile data and writes it into the local Realm database through RealmSync.
 * load requests the public profile in both branches; when the id belongs to the logged-in user it
 * also requests the private data, waits for both promises through allSettled, and then syncs the
 * results inside one background transaction. A promise with a null result is skipped, and a JSON
 * parse error is logged instead of rethrown, so one bad part does not stop the other from syncing.
 */
package com.hello.hello.service.userinfo;

import android.util.Log;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmSync;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoader extends ServiceRequest<JSONObject, Void> {

    private static final String TAG = "h";

    private String userId;

    public UserInfoLoader(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the request for the user's public profile data.
     */
    public DataRequest<JSONObject> buildRequest() {
        // userId fills the %s placeholder, so "u1" gives the path /userProfile/u1.
        return new ObjectRequest("/userProfile/%s", userId);
    }

    /**
     * Returns the request for the data when the user info IS for the current logged in user.
     */
    public DataRequest<JSONObject> buildPrivateRequest() {
        // The logged-in user's id fills the first placeholder and the target userId the second;
        // load uses this only when the two are equal.
        return new ObjectRequest("/userPrivate/%s/content/%s", UserData.getInstance().getUserId(), userId);
    }

    public boolean isCurrentUser() {
        // All three must hold: a non-null id, equal to the stored user id, while logged in; a null
        // userId returns false before UserData is consulted.
        return userId != null && Objects.equals(userId, UserData.getInstance().getUserId())
                && UserData.getInstance().isLoggedIn();
    }

    public Promise<Void> load() {

        // The public fetch starts before the isCurrentUser check, so it is issued in both
        // branches.
        Promise<JSONObject> publicInfo = fetchAsync(buildRequest());

        if (isCurrentUser()) {

            Promise<JSONObject> privateInfo = fetchAsync(buildPrivateRequest());

            return Promise.allSettled(publicInfo, privateInfo).thenInBackground((Promise.Continuation<
                    List<Promise<JSONObject>>, Void>) promises -> {

                Log.d(TAG, "Public and Private User info promises complete");

                // Both syncs run inside a single executeTransaction call; a JSONException in one
                // is logged and the loop moves on to the other.
                executeTransaction(realm -> {

                    for (Promise<JSONObject> promise : promises) {

                        // A promise whose result is null is skipped, so nothing is synced from it.
                        if (promise.getResult() == null) continue;

                        // The sync to run is chosen by comparing references with the two local
                        // promises, so only those same objects in the list are synced.
                        if (promise == publicInfo) {

                            try {
                                RealmSync.forRealm(realm).syncUserInfoFirebase(promise.getResult(), userId);
                            } catch (JSONException e) {
                                Log.e(TAG, "Error parsing public user data from Firebase", e);
                            }

                        } else if (promise == privateInfo) {

                            try {
                                RealmSync.forRealm(realm).syncUserPrivateFirebase(promise.getResult(), userId);
                            } catch (JSONException e) {
                                Log.e(TAG, "Error parsing private user data from Firebase", e);
                            }
                        }
                    }

                    return null;
                });

                // The continuation yields null as its Void result once the transaction call
                // returns.
                return null;
            });

        } else {

            // For any other user only the public promise is awaited, and each result goes through
            // the public sync alone.
            return Promise.allSettled(publicInfo).thenInBackground((Promise.Continuation<List<Promise<JSONObject>>, Void>) promises -> {

                Log.d(TAG, "Public user info promises complete");

                executeTransaction(realm -> {

                    for (Promise<JSONObject> promise : promises) {

                        if (promise.getResult() == null) continue;

                        try {
                            RealmSync.forRealm(realm).syncUserInfoFirebase(promise.getResult(), userId);
                        } catch (JSONException e) {
                            Log.e(TAG, "Error parsing public user data from Firebase", e);
                        }
                    }

                    return null;
                });

                return null;
            });
        }
    }

}
