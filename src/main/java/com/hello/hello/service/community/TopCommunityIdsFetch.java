/*
 * Reads the raw Firebase snapshot at "/topCommunities/hash" and resolves to its value as a string,
 * or to null when nothing is stored there.
 */
package com.hello.hello.service.community;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.RawRequest;

public class TopCommunityIdsFetch extends ServiceRequest<DataSnapshot, String> {

    public DataRequest<DataSnapshot> buildRequest() {
        return new RawRequest("/topCommunities/hash");
    }

    public Promise<String> load() {
        return fetchAsync(buildRequest()).thenInBackground(snapshot -> {
            // getValue() is null for an absent node, so null is passed through instead of calling
            // toString on it.
            if (snapshot.getValue() != null) {
                return snapshot.getValue().toString();
            } else {
                return null;
            }
        });
    }
}
