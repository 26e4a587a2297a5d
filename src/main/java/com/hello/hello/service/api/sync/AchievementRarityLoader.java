/*
 * Fetches a rarity value for each achievement from the server and writes it, as a percentage, onto
 * progress records already in the Realm, all within one transaction. No records are created: an
 * entry is skipped when its rarity is missing or its id matches no stored record.
 */
package com.hello.hello.service.api.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.ArrayRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmQueries;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link AchievementRarityLoader} class is responsible for loading the rarity of each
 * achievement from the server and storing it on the matching
 * {@link com.hello.hello.models.realm.RAchievementProgress} objects.
 */
public class AchievementRarityLoader extends ServiceRequest<JSONArray, Void> {

    public DataRequest<JSONArray> createRequest(){
        return new ArrayRequest("/achievement/rarity/achievement");
    }

    public Promise<Void> load(){

        // Request the JSON data from the server.
        return fetchAsync(createRequest()).thenInBackground(array -> {

            executeTransaction(realm -> {

                try {
                    for(int i = 0 ; i < array.length() ; i++){
                        final JSONObject jObj  = array.getJSONObject(i);

                        // getInt throws JSONException when "id" is absent or cannot be read as an
                        // int, which ends the whole loop through the Fault below.
                        final int achievementId  = jObj.getInt("id");
                        // optDouble gives NaN when "rarity" is absent or not numeric, and the NaN
                        // check below skips such entries.
                        final Double rarity = jObj.optDouble("rarity");

                        if(!rarity.isNaN()) {
                            final RAchievementProgress status = RealmQueries.forRealm(realm)
                                    .findByPrimaryKeyInt(RAchievementProgress.class, achievementId);

                            if (status != null) {
                                // A rarity of 0.25 is stored as 25.0.
                                status.setRarityPercentage(rarity * 100.0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new Fault("Error parsing achievement rarity stats", e);
                }

                return null;
            });

            return null;
        });
    }
}
