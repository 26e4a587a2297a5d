package com.hello.hello.service.api.sync;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.sync.AssetSyncService;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link CompatibilityLoader} class is responsible for loading the compatibility descriptions
 * from the server and storing them in the Realm.
 */
public class CompatibilityLoader extends ServiceRequest<JSONObject, Void> {
    private static final String tag = "T";

    public DataRequest<JSONObject> createRequest() {
        // Only this URL carries the locale. The hash URL does not, so changing locale alone does
        // not trigger a new download.
        return new ObjectRequest("/asset/compatibility/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The fetched hash is both compared with the stored value and saved after a successful
        // sync.
        return new CompatibilityHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            String hash = UserData.getInstance().getLastCompatibilityDescriptionHash();

            // Check whether the Realm already holds compatibility descriptions.
            final boolean hasCompatibilityDescriptions;
            // A short-lived Realm used only for the check. Try-with-resources closes it before the
            // fetch.
            try(final Realm realm = Realm.getDefaultInstance()){

                hasCompatibilityDescriptions = AssetSyncService.hasCompatibility(realm);
            }

            // Only load the compatibility descriptions from the server if the stored hash is
            // missing or out of date, or the Realm holds none.
            if( hash == null
                    || !hash.equals(stringResult)
                    || !hasCompatibilityDescriptions
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(object -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncCompatibilityDescriptions(object, true);
                        } catch (JSONException e) {
                            // The Fault is logged under tag and then thrown, which fails the fetch
                            // promise so the success callback does not run.
                            throw new Fault("Error parsing personas json", e).logError(tag);
                        }
                        return null;
                    });

                    return null;
                }).addSuccessCallback(listResult -> {
                    // Stored only after the sync succeeds. After a failure the old hash stays, so
                    // the next load() retries.
                    UserData.getInstance().setLastCompatibilityDescriptionHash(stringResult);
                });
            }

            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }
}
