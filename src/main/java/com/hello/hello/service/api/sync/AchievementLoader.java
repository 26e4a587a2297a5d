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
 * The {@link AchievementLoader} class is responsible for loading the list of achievements
 * from the server and storing them in the Realm.
 */
public class AchievementLoader extends ServiceRequest<JSONArray, Void> {

    public DataRequest<JSONArray> createRequest() {
        // Only this URL carries the locale. The hash URL does not, so changing locale alone does
        // not force a refetch.
        return new ArrayRequest("/asset/achievement/%s", LocaleUtils.getCurrentLocale().getNetworkValue());
    }

    public Promise<Void> load() {
        // The fetched hash is used twice: it is compared with the stored hash, and it is saved
        // after a successful sync.
        return new AchievementHashLoader().load().thenInBackground(stringResult -> {

            // Pull the last stored hash from the user data. A missing hash causes the request
            // to run.
            final String achievementHash = UserData.getInstance().getLastAchievementsHash();

            // Check whether the Realm already holds achievements.
            final boolean hasAchievements;
            // Opened only for the check. It is closed before any network call starts.
            try(final Realm realm = Realm.getDefaultInstance()){

                hasAchievements = AssetSyncService.hasAnyAsset(realm);
            }

            // Only load the list of the Achievements from the server if the stored hash is
            // missing or out of date, or the Realm holds none.
            if (achievementHash == null
                    || !achievementHash.equals(stringResult)
                    || !hasAchievements
                    ) {

                // Request the JSON data from the server.
                return fetchAsync(createRequest()).thenInBackground(array -> {

                    // Parse the JSON data, convert it to a Realm object, and store it in the local Realm.
                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncAchievements(array, true);
                        } catch (JSONException e) {
                            throw new Fault("Error parsing achievements json", e);
                        }
                        return null;
                    });

                    return null;
                }).addSuccessCallback(listResult -> {
                    // Saved only on success. A failed fetch or parse keeps the old hash, so the
                    // next load() tries again.
                    UserData.getInstance().setLastAchievementsHash(stringResult);
                });
            }

            return Promise.resolved(null);
        }).flatMap(fetch -> fetch).toVoid();
    }
}
