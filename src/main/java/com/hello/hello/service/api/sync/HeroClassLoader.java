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
 * The {@link HeroClassLoader} class is responsible for loading the list of hero classes
 * from the server and storing them in the Realm.
 */
public class HeroClassLoader extends ServiceRequest<JSONArray, Void> {

    public DataRequest<JSONArray> createRequest() {
        // Only this URL includes the locale. The hash URL does not, so a locale change alone does
        // not trigger a refetch.
        return new ArrayRequest("/asset/heroClass/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The fetched hash is compared with the stored one and saved after a successful sync.
        return new HeroClassHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            String hash = UserData.getInstance().getLastHeroClassesHash();

            // Check whether the Realm already holds hero classes.
            final boolean hasHeroClasses;
            // Opened only for the check and closed before any network call.
            try(final Realm realm = Realm.getDefaultInstance()){

                hasHeroClasses = AssetSyncService.hasHeroClass(realm);
            }

            // Only load the list of the heroClasses from the server if the stored hash is
            // missing or out of date, or the Realm holds none.
            if( hash == null
                    || !hash.equals(stringResult)
                    || !hasHeroClasses
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(array -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncHeroClasses(array, true);
                        } catch (JSONException e) {
                            throw new Fault("Error parsing hero classes json", e);
                        }

                        return null;
                    });

                    return null;
                }).addSuccessCallback(listResult -> {
                    // Written only on success. A failure leaves the old hash, so the next load()
                    // retries.
                    UserData.getInstance().setLastHeroClassesHash(stringResult);
                });
            }

            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }

}
