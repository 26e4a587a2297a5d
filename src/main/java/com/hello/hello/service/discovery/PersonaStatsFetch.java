/*
 * Fetches statistics for all personas from "/persona/liststats/" and stores each persona's top
 * contributors on its local record. Inside one transaction it walks the "stats" array. For each
 * entry that has a "topContributor" array and a matching local persona, it collects the
 * contributor user ids in order, updates each user's profile image from the same JSON and replaces
 * the persona's contributor list.
 */
package com.hello.hello.service.discovery;

import android.util.Log;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonaStatsFetch extends ServiceRequest<JSONObject, Void> {

    private static final String LOG_TAG = PersonaStatsFetch.class.getSimpleName();

    public DataRequest<JSONObject> buildRequest() {
        return new ObjectRequest("/persona/liststats/");
    }

    public Promise<Void> load() {
        return fetchAsync(buildRequest()).thenInBackground(data -> {
            ServiceRequest.executeTransaction(realm -> {

                //Note that optJSONArray() merely returns null if it is absent or the wrong type
                JSONArray statArray = data.optJSONArray("stats");

                // A missing stats array becomes an empty one, so the loop runs zero times and the
                // transaction changes nothing.
                if (statArray == null) {
                    statArray = new JSONArray();
                }

                for (int i = 0; i < statArray.length(); i++) {
                    // The try sits inside the loop, so an entry that throws JSONException is
                    // logged and skipped while later personas are still processed.
                    try {
                        JSONObject currentObj = (JSONObject) statArray.get(i);
                        int personaId = currentObj.getInt("personaId");

                        //TOP CONTRIBUTOR MAPPING FIELD
                        JSONArray topContribs = currentObj.optJSONArray("topContributor");
                        if (topContribs != null) {
                            RPersona persona = RealmQueries
                                    .forRealm(realm)
                                    .findByPrimaryKeyInt(RPersona.class, personaId);

                            // Personas absent from the local store are skipped, and no record is
                            // created for them.
                            if (persona != null) {
                                List<String> contributorList = new ArrayList<>();
                                for (int j = 0; j < topContribs.length(); j++) {
                                    // A JSONException from any contributor jumps past
                                    // setTopContributors, so that persona's stored list stays as
                                    // it was.
                                    JSONObject individualContrib = (JSONObject) topContribs.get(j);
                                    String userId = individualContrib.getString("userId");

                                    RUser user = RealmTransaction
                                            .withRealm(realm)
                                            .findFirstByKey(RUser.class, userId);

                                    // The user lookup and image mapping run before the id is
                                    // recorded, so each listed contributor's image data is
                                    // refreshed from this response.
                                    RUser.mapProfileImageJson(user, individualContrib);
                                    contributorList.add(userId);
                                }

                                persona.setTopContributors(contributorList);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(LOG_TAG, "Error parsing persona stats json", e);
                    }

                }

                return null;
            });
            return null;
        });
    }
}
