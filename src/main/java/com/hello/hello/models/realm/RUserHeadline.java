/*
 * Stores a persona's headline text as a Realm record keyed by persona id, filled from JSON by
 * mapJson.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserHeadline extends RealmObject {

    private static final String TAG = "RUserHeadline";

    private int personaId;
    private String headline;

    public RUserHeadline() {
    }

    /** Requires a valid JSONObject that was a persona headline from a user object. */
    public static void mapJson(RUserHeadline headline, JSONObject jsonObject) throws JSONException {
        // Both keys are required, and getInt or getString throws JSONException when one is
        // missing; the persona id may already be set if the headline lookup fails.
        headline.setPersonaId(jsonObject.getInt("personaId"));
        headline.setHeadline(jsonObject.getString("headline"));
    }

    ////////////////////////////
    /////      Canned      /////
    ////////////////////////////
    public String getHeadline() {
        return headline;
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }
}
