/*
 * Stores how many jots a persona has created as a Realm record keyed by persona id, filled from
 * JSON by mapJson.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserPersonaDetails extends RealmObject {

    private static final String TAG = "RUserPersonaDetails";

    private int personaId;
    private long numJotsCreated;

    public RUserPersonaDetails() {
    }

    /** Requires a valid JSONObject that was a persona details from a user object. */
    public static void mapJson(RUserPersonaDetails personaDetails, JSONObject jsonObject) throws JSONException {
        personaDetails.setPersonaId(jsonObject.getInt("personaId"));
        // The count is read as a long. A missing or non-numeric value throws JSONException after
        // the persona id has already been set.
        personaDetails.setNumJotsCreated(jsonObject.getLong("numJotsCreated"));
    }

    ////////////////////////////
    /////      Canned      /////
    ////////////////////////////
    public long getNumJotsCreated() {
        return numJotsCreated;
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setNumJotsCreated(long numJotsCreated) {
        this.numJotsCreated = numJotsCreated;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }
}
