package com.hello.hello.service.api.sync;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.RawRequest;

/**
 * The {@link CompatibilityHashLoader} class is responsible for loading the current compatibility
 * hash
 */
public class CompatibilityHashLoader extends ServiceRequest<DataSnapshot, String> {

    public DataRequest<DataSnapshot> createRequest() {
        return new RawRequest("/asset/hashes/compatibility");
    }

    /**
     * Resolves to getValue() as a string, or null when getValue() is null. A null result never equals a stored
     * hash, so CompatibilityLoader then always refetches.
     */
    public Promise<String> load() {

        return fetchAsync(createRequest()).thenInBackground(snapshot -> {
            // Pull the hash from the Firebase Snapshot object and return it, if it's not there then
            // return null.
            if(snapshot.getValue() != null){
                return snapshot.getValue().toString();
            } else {
                return null;
            }
        });
    }

}
