package com.hello.hello.service.api.sync;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.ArrayRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.sync.AssetSyncService;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The {@link PersonaLoader} class is responsible for loading the list of personas
 * from the server and storing them in the Realm.
 */
public class PersonaLoader extends ServiceRequest<JSONArray, Void> {
    private static final String tag = "fa";

    public DataRequest<JSONArray> createRequest() {
        // Only this URL includes the locale. The hash URL does not, so changing locale alone does
        // not force a refetch.
        return new ArrayRequest("/asset/persona/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The fetched hash is compared with the stored one and saved after a successful sync.
        return new PersonaHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            String hash = UserData.getInstance().getLastPersonasHash();

            // Check whether the Realm already holds personas.
            final boolean hasPersonas;
            try(final Realm realm = Realm.getDefaultInstance()){

                // The Realm check is hasMaleAsset. A false result forces a refetch even when the
                // hashes match.
                hasPersonas = AssetSyncService.hasMaleAsset(realm);
            }

            // Only load the list of the personas from the server if the stored hash is missing
            // or out of date, or the Realm holds none.
            if (hash == null
                    || !hash.equals(stringResult)
                    || !hasPersonas
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(array -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncPersonas(array, true);
                        } catch (JSONException e) {
                            // Logged under tag, then thrown, which fails the fetch promise so the
                            // hash below is not saved.
                            throw new Fault("Error parsing personas json", e).logError(tag);
                        }

                        return null;
                    });

                    return null;
                }).addSuccessCallback(r -> {
                    // Saved only on success. A failure keeps the old hash, so the next load()
                    // retries.
                    UserData.getInstance().setLastPersonasHash(stringResult);
                });
            }
            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }

}
