package com.hello.hello.service.api.sync;

import com.google.firebase.database.d_2;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.RawRequest;

/**
 * The {@link AchievementHashLoader} class is responsible for loading the current achievements hash
 */
public class AchievementHashLoader extends ServiceRequest<d_2, String> {

    public DataRequest<d_2> createRequest() {
        return new RawRequest("/asset/hashes/achievement");
    }

    /**
     * Resolves to e() as a string, or null when e() is null. A null result never equals a stored
     * hash, so AchievementLoader then always refetches.
     */
    public Promise<String> load() {
        return fetchAsync(createRequest()).thenInBackground(snapshot -> {
            // Pull the hash from the Firebase Snapshot object and return it, if it's not there then
            // return null.
            if(snapshot.e() != null){
                return snapshot.e().toString();
            } else {
                return null;
            }
        });
    }

}
