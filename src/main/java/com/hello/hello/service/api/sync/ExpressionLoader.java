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
 * The {@link ExpressionLoader} class is responsible for loading the list of expressions
 * from the server and storing them in the Realm.
 */
public class ExpressionLoader extends ServiceRequest<JSONObject, Void> {

    public DataRequest<JSONObject> createRequest() {
        // The locale is in this URL but not in the hash URL, so a locale switch alone does not
        // cause a refetch.
        return new ObjectRequest("/asset/expression/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The same fetched hash is compared here and saved on success below.
        return new ExpressionHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            String hash = UserData.getInstance().getLastExpressionsHash();

            // Check whether the Realm already holds the needed assets.
            final boolean hasPersonas;
            // The Realm check uses hasGenderedPersona. A false result forces a refetch even when
            // the hashes match.
            try(final Realm realm = Realm.getDefaultInstance()){

                hasPersonas = AssetSyncService.hasGenderedPersona(realm);
            }

            // Only load the list of the expressions from the server if the stored hash is
            // missing or out of date, or the Realm check fails.
            if (hash == null
                    || !hash.equals(stringResult)
                    || !hasPersonas
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(object -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncExpressionMap(object, true);
                        } catch (JSONException e) {
                            throw new Fault("Error parsing expressions json", e);
                        }

                        return null;
                    });

                    return null;
                }).addSuccessCallback(r -> {
                    // Written only after a successful sync. A failure keeps the old hash, and the
                    // next load() retries.
                    UserData.getInstance().setLastExpressionsHash(stringResult);
                });
            }
            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }
}
