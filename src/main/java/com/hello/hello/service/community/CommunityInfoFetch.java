/*
 * Fetches one community's info object from the "/community/%s" path and writes it into the local
 * Realm store. load() fetches asynchronously, then in a background step runs a transaction that
 * hands the JSON to RealmSync, and a JSON parse error is rethrown as a Fault from inside that
 * transaction.
 */
package com.hello.hello.service.community;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmSync;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityInfoFetch extends ServiceRequest<JSONObject, Void> {

    private String communityId;

    public CommunityInfoFetch(String communityId) {
        this.communityId = communityId;
    }

    public DataRequest<JSONObject> buildRequest() {
        return new ObjectRequest("/community/%s", communityId);
    }

    public Promise<Void> load() {
        return fetchAsync(buildRequest()).thenInBackground(data -> {
            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncCommunityInfoFirebase(data);
                } catch (JSONException e) {
                    throw new Fault("Error parsing community info JSON from firebase", e);
                }

                return null;
            });

            // The promise carries Void, so null is the only result it can resolve to.
            return null;
        });
    }
}
