package com.hello.hello.service.api.sync;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.ArrayRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.sync.AssetSyncService;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads profile facts for the current locale and syncs them into Realm, skipping the download
 * when the stored hash is still current.
 */
public class ProfileFactsFetch extends ServiceRequest<JSONArray, Void> {

    private static final String LOG_TAG = ProfileFactsFetch.class.getSimpleName();

    private int profileId;

    public ProfileFactsFetch(int profileId) {
        this.profileId = profileId;
    }

    public DataRequest<JSONArray> buildRequest() {
        // The path takes the locale's server code and the profile id, so the locale is read each
        // time a request is built.
        return new ArrayRequest("/asset/profilefact/%s/%d", LocaleUtils.getCurrentLocale().getNetworkValue(), profileId);
    }

    public Promise<Void> load() {
        final ProfileFactHashLoader hashLoader = new ProfileFactHashLoader();
        return hashLoader.load().thenInBackground(hash -> {
            final String lastHash = UserData.getInstance().getLastProfileFactsHash();

            final boolean hasIndexZero;
            // The realm is closed by try-with-resources before the skip check, so no handle is
            // held across the fetch.
            try (Realm realm = Realm.getDefaultInstance()) {
                hasIndexZero = AssetSyncService.hasIndexZero(realm);
            }

            // Skip the fetch only when the stored hash is current, the index is present and all facts were requested
            if (lastHash != null && lastHash.equals(hash) && hasIndexZero && profileId == 0) {
                return Promise.resolved(null);
            }

            // All facts are written in one transaction. A parse error throws at the first bad
            // element, so later elements are not synced.
            final Promise.Continuation<JSONArray, ListResult> parseFacts = new Promise.Continuation<JSONArray, ListResult>() {
                @Override
                public ListResult apply(final JSONArray factsJson) throws Fault {
                    executeTransaction(realm -> {
                        try {
                            for (int i = 0; i < factsJson.length(); i++) {
                                final JSONObject newFact = factsJson.getJSONObject(i);
                                RealmSync.forRealm(realm).syncProfileFact(newFact);
                            }
                        } catch (JSONException jsonException) {
                            throw new Fault("Error parsing profile facts json", jsonException).logError(LOG_TAG);
                        }

                        return null;
                    });

                    return null;
                }
            };

            // The new hash is saved only after parsing succeeds, so a failed fetch or parse is
            // retried on the next load.
            return fetchAsync(buildRequest())
                    .thenInBackground(parseFacts)
                    .addSuccessCallback(result -> UserData.getInstance().setLastProfileFactsHash(hash));
        }).flatMap(fetch -> fetch).toVoid();
    }
}
