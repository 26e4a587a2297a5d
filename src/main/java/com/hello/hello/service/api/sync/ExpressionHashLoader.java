package com.hello.hello.service.api.sync;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.RawRequest;

/**
 * The {@link ExpressionHashLoader} class is responsible for loading the current expression
 * hash
 */
public class ExpressionHashLoader extends ServiceRequest<DataSnapshot, String> {

    public DataRequest<DataSnapshot> createRequest() {
        return new RawRequest("/asset/hashes/expression");
    }

    /**
     * Resolves to getValue() as a string, or null when getValue() is null. A null result never equals a stored
     * hash, so ExpressionLoader then always refetches.
     */
    public Promise<String> load() {

        return fetchAsync(createRequest()).thenInBackground(snapshot -> {
            // Pull the hash from the Firebase Snapshot object and return it, if it's not here then
            // return null.
            if(snapshot.getValue() != null){
                return snapshot.getValue().toString();
            } else {
                return null;
            }
        });
    }

}
