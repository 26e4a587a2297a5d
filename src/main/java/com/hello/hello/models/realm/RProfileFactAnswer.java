/*
 * Stores one user's answer string to a profile fact as a Realm record. Its id fields link the
 * answer to the user, the persona and the fact. mapJson copies only the answer text, so the ids
 * must be set through the setters. RProfileFact's unpack helpers and displayString read the answer
 * string as ';'-joined indices, as '-'-joined date parts or as plain text.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RProfileFactAnswer extends RealmObject {

    private static final String TAG = "RProfileFactAnswer";

    private String uniqueId;
    private String answer;
    private String userId;
    private String profileFactUniqueId;
    private int personaId;

    public RProfileFactAnswer() {
    }

    /** Requires a valid JSONObject that was a persona fact answer. */
    public static void mapJson(RProfileFactAnswer profileFactAnswer, JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "answer" is missing, and no id field is read here.
        profileFactAnswer.setAnswer(jsonObject.getString("answer"));
    }

    ////////////////////////////
    /////      Canned      /////
    ////////////////////////////
    public String getAnswer() {
        return answer;
    }

    public int getPersonaId() {
        return personaId;
    }

    public String getProfileFactUniqueId() {
        return profileFactUniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public void setProfileFactUniqueId(String profileFactUniqueId) {
        this.profileFactUniqueId = profileFactUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Joins the three ids with commas, so "u1", 4 and 12 give "u1,4,12".
     */
    public static String getUniqueId(String userId, int personaId, int factId) {
        return userId + "," + String.valueOf(personaId) + "," + String.valueOf(factId);
    }
}
