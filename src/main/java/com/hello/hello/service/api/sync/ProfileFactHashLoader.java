package com.hello.hello.service.api.sync;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.RawRequest;

/**
 * The {@link ProfileFactHashLoader} class is responsible for loading the current profilefact
 * hash
 */
public class ProfileFactHashLoader extends ServiceRequest<DataSnapshot, String> {

    public DataRequest<DataSnapshot> createRequest() {
        return new RawRequest("/asset/hashes/profilefact");
    }

    /**
     * Resolves to getValue() as a string, or null when getValue() is null. Any loader comparing this with a
     * stored hash sees a mismatch on null.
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
