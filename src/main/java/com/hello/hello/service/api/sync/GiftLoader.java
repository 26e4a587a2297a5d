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
 * The {@link GiftLoader} class is responsible for loading the list of gifts
 * from the server and storing them in the Realm.
 */
public class GiftLoader extends ServiceRequest<JSONObject, Void> {

    public DataRequest<JSONObject> createRequest() {
        // The locale appears only in this URL, not in the hash URL, so changing locale alone does
        // not refetch.
        return new ObjectRequest("/asset/gift/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The fetched hash is compared with the stored one and, after a successful sync, saved in
        // its place.
        return new GiftHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            String hash = UserData.getInstance().getLastGiftHash();

            // Check whether the Realm already holds gifts.
            final boolean hasGifts;
            // The Realm check is hasUnknownType. A false result forces a refetch even with
            // matching hashes.
            try(final Realm realm = Realm.getDefaultInstance()){

                hasGifts = AssetSyncService.hasUnknownType(realm);
            }

            // Only load the list of the gifts from the server if the stored hash is missing or
            // out of date, or the Realm holds none.
            if( hash == null
                    || !hash.equals(stringResult)
                    || !hasGifts
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(object -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncGifts(object, true);
                        } catch (JSONException e) {
                            throw new Fault("Error parsing gifts json", e);
                        }

                        return null;
                    });

                    return null;
                }).addSuccessCallback(listResult -> {
                    // Saved only on success. A failed fetch or parse keeps the old hash, so the
                    // next load() retries.
                    UserData.getInstance().setLastGiftHash(stringResult);
                });
            }

            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }
}
