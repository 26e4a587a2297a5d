package com.hello.hello.service.api.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.ArrayRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmSync;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The {@link PersonaCategoryLoader} class is responsible for loading the list of persona
 * categories from the server and storing them in the Realm.
 */
public class PersonaCategoryLoader extends ServiceRequest<JSONArray, Void> {
    private static final String tag = "da";

    /**
     * No hash check and no locale here, so every load() fetches and syncs the categories.
     */
    public DataRequest<JSONArray> createRequest() {
        return new ArrayRequest("/asset/personaCategory");
    }

    public Promise<Void> load() {

        // Request the JSON data from the server.
        final Promise<Void> promise = fetchAsync(createRequest()).thenInBackground(array -> {

            // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncPersonaCategories(array);
                } catch (JSONException e) {
                    // Logged under tag, then thrown, so the promise fails and the success callback
                    // is skipped.
                    throw new Fault("Error parsing personCategory json", e).logError(tag);
                }

                return null;
            });

            return null;
        });

        // Once the categories are stored, run a follow-up call on the default Realm.
        promise.addSuccessCallback(d -> {
            // Opens its own default Realm, separate from the transaction's. Try-with-resources
            // closes it even if t() throws.
            try(Realm realm = Realm.getDefaultInstance()) {
                realm.refresh();
            }
        });

        // Returns the fetch promise itself, so callers see the same success or failure that gates
        // the callback above.
        return promise;
    }
}
