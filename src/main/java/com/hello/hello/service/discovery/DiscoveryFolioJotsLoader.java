/*
 * Refreshes which locally stored jots are linked to one persona, using popular, recent and
 * showcase lists for each user language. All fetches run in parallel. Once every one has settled,
 * a single transaction removes the persona from every jot linked to it, then lets RealmSync link
 * the jots from each successful response.
 */
package com.hello.hello.service.discovery;

import android.util.Log;

import com.hello.hello.enums.Language;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFolioJotsLoader extends ServiceRequest<Void, Void> {

    private static final String LOG_TAG = DiscoveryFolioJotsLoader.class.getSimpleName();
    private int personaId;

    public DiscoveryFolioJotsLoader(int personaId) {
        this.personaId = personaId;
    }

    /**
     * Fills the path's two placeholders with the language's network string and the persona id, in
     * that order.
     */
    private DataRequest<JSONObject> buildRequest(String path, Language language) {
        return new ObjectRequest(path, language.getNetworkString(), personaId);
    }

    public Promise<Void> loadDiscoveryJots() {
        List<Language> languages = UserData.getInstance().getAllLanguages();
        // Three requests per language, so the list holds languages.size() * 3 promises, for
        // example 6 for two languages.
        List<Promise<JSONObject>> promises = new ArrayList<>(languages.size() * 3);
        for (Language language : languages) {
            promises.add(fetchAsync(buildRequest("/jots/popular/%s/%d",  language)));
            promises.add(fetchAsync(buildRequest("/jots/recent/%s/%d",   language)));
            promises.add(fetchAsync(buildRequest("/jots/showcase/%s/%d", language)));
        }

        return Promise.allSettled(promises).thenInBackground(results -> {
            Log.d(LOG_TAG, "all discovery promises complete");
            ServiceRequest.executeTransaction(realm -> {

                // Clearing first, inside the same transaction as the sync, means a jot absent from
                // every list loses its link to the persona, while jots that are still listed are
                // linked again below.
                for (RJot jot : RealmQueries.forRealm(realm).queryJotsByPersona(personaId)) {
                    RJot.removeVisitPersona(jot, personaId);
                }

                for (Promise<JSONObject> result : results) {
                    if (result.getFault() != null) {
                        Log.e(LOG_TAG, "Discovery promise fault", result.getFault());
                        continue;
                    }

                    // A parse error skips only that one response, and the loop goes on syncing the
                    // remaining responses.
                    try {
                        RealmSync.forRealm(realm).syncVisitJots(result.getResult(), personaId);
                    } catch (JSONException e) {
                        Log.e(LOG_TAG, "Error parsing discovery folio jots", e);
                    }
                }

                return null;
            });
            return null;
        });
    }
}
