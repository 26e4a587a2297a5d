/*
 * A Realm model for one suggested connection: its scores, its icebreaker message details, its best
 * jot ids and its sync status. mapJson fills an existing instance from a server JSON object. All
 * public accessors go through realmGet$/realmSet$ methods, so a managed proxy can redirect them to
 * the database. Enum and list values are stored in plain column forms: the sync status as a short
 * code, and jot ids and persona ids as comma-joined strings. The typed getters convert these back
 * to enums and lists. mapJson reads the current user's id from UserData, and the persona-id setter
 * opens the default Realm, so both need that global state to be ready.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;

import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RConnectionSuggestion extends RealmObject implements com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface {
    private static final String TAG = RConnectionSuggestion.class.getSimpleName();

    /*** PROPERTIES ***/

    private String userId;

    /**
     * Raw RecordStatus code. getSyncStatus converts it with RecordStatus.fromCode, and
     * setSyncStatus stores getStatus().
     */
    private short syncStatusValue;
    private String icebreakerMessage;
    private Date icebreakerMessageCreatedDate;
    /**
     * Comma-joined persona ids. The setter stores what RealmQueries returns for the parsed input,
     * which is not necessarily the raw string it was given.
     */
    private String icebreakerMessagePersonaIdsCSV;
    private String icebreakerMessageSenderId;
    /**
     * This field is boxed, so it can hold null until it is set. mapJson always assigns it from a
     * required JSON key.
     */
    private Boolean isIcebreaker;
    private int score = 0;
    /**
     * Comma-joined jot ids written by mapJson or setBestJots, and read back as a list by
     * getBestJots.
     */
    private String bestJotsCSV;
    private double ageScore, compatibilityScore, distanceScore, personaScore;
    private int myAffinityRank;
    private boolean incognito;

    public RConnectionSuggestion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /*** ACCESSORS ***/

    public double getAgeScore() {
        return this.realmGet$ageScore();
    }

    /**
     * Splits the stored CSV with CommonUtils. It is the read side of setBestJots, which joins with
     * CommonUtils.joinList.
     */
    public ArrayList<String> getBestJots() {
        return CommonUtils.splitCsvToList(getBestJotsCSV());
    }

    public String getBestJotsCSV() {
        return this.realmGet$bestJotsCSV();
    }

    public double getCompatibilityScore() {
        return this.realmGet$compatibilityScore();
    }

    public double getDistanceScore() {
        return this.realmGet$distanceScore();
    }

    /**
     * Parses the stored persona-id CSV leniently with the same CommonUtils helper that the setter
     * uses on its input.
     */
    public List<Integer> getIcebreakMessagePersonaIds() {
        return CommonUtils.parseIntListLenient(getIcebreakerMessagePersonaIdsCSV());
    }

    public String getIcebreakerMessage() {
        return this.realmGet$icebreakerMessage();
    }

    public Date getIcebreakerMessageCreatedDate() {
        return this.realmGet$icebreakerMessageCreatedDate();
    }

    public String getIcebreakerMessagePersonaIdsCSV() {
        return this.realmGet$icebreakerMessagePersonaIdsCSV();
    }

    public String getIcebreakerMessageSenderId() {
        return this.realmGet$icebreakerMessageSenderId();
    }

    public Boolean getIsIcebreaker() {
        return this.realmGet$isIcebreaker();
    }

    public int getMyAffinityRank() {
        return this.realmGet$myAffinityRank();
    }

    public double getPersonaScore() {
        return this.realmGet$personaScore();
    }

    public int getScore() {
        return this.realmGet$score();
    }

    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return this.realmGet$syncStatusValue();
    }

    public String getUserId() {
        return this.realmGet$userId();
    }

    public boolean isIncognito() {
        return this.realmGet$incognito();
    }

    public void setAgeScore(double ageScore) {
        this.realmSet$ageScore(ageScore);
    }

    /**
     * Joins the ids into one CSV string, so setBestJots(List) and setBestJotsCSV write the same
     * column.
     */
    public void setBestJots(List<String> jotIds) {
        setBestJotsCSV(CommonUtils.joinList(jotIds));
    }

    public void setBestJotsCSV(String jotIdsCsv) {
        this.realmSet$bestJotsCSV(jotIdsCsv);
    }

    public void setCompatibilityScore(double compatibilityScore) {
        this.realmSet$compatibilityScore(compatibilityScore);
    }

    public void setDistanceScore(double distanceScore) {
        this.realmSet$distanceScore(distanceScore);
    }

    public void setIcebreakerMessage(String icebreakerMessage) {
        this.realmSet$icebreakerMessage(icebreakerMessage);
    }

    public void setIcebreakerMessageCreatedDate(Date icebreakerMessageCreatedDate) {
        this.realmSet$icebreakerMessageCreatedDate(icebreakerMessageCreatedDate);
    }

    public void setIcebreakerMessagePersonaIdsCSV(String icebreakerMessagePersonaIdsCSV) {
        // The input is parsed first, so only integers that the lenient parser accepts reach the
        // persona query.
        List<Integer> presentPersonaIds = CommonUtils.parseIntListLenient(icebreakerMessagePersonaIdsCSV);

        // A separate default Realm instance is opened only for the lookup and is closed by
        // try-with-resources. For example, if the query returns only [3] for the input "3,7", then
        // "3" is stored.
        try (Realm realm = Realm.getDefaultInstance()) {
            presentPersonaIds = RealmQueries.forRealm(realm).getPersonaIds(presentPersonaIds);
        }

        this.realmSet$icebreakerMessagePersonaIdsCSV(CommonUtils.joinList(presentPersonaIds));
    }

    public void setIcebreakerMessageSenderId(String icebreakerMessageSenderId) {
        this.realmSet$icebreakerMessageSenderId(icebreakerMessageSenderId);
    }

    public void setIncognito(boolean incognito) {
        this.realmSet$incognito(incognito);
    }

    public void setIsIcebreaker(Boolean isIcebreaker) {
        this.realmSet$isIcebreaker(isIcebreaker);
    }

    public void setMyAffinityRank(int myAffinityRank) {
        this.realmSet$myAffinityRank(myAffinityRank);
    }

    public void setPersonaScore(double personaScore) {
        this.realmSet$personaScore(personaScore);
    }

    public void setScore(int score) {
        this.realmSet$score(score);
    }

    /**
     * Stores the enum's short code. A null status would fail here on getStatus().
     */
    public void setSyncStatus(RecordStatus syncStatus) {
        setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.realmSet$syncStatusValue(syncStatusValue);
    }

    /*** FACTORIES ***/

    public static void mapJson(RConnectionSuggestion connectionSuggestion, JSONObject json) throws JSONException {
        // Overwrites fields on the given object rather than creating one. A field whose JSON
        // source is absent keeps its earlier value, except score, sync status, incognito and the
        // four scores, which always get a value or a default. The score defaults to 0.
        connectionSuggestion.setScore(json.optInt("score", 0));

        JSONArray icebreakerMessages = json.optJSONArray("icebreakerMessage");
        // Only the first element of "icebreakerMessage" is used. A missing or empty array skips
        // this block and leaves the icebreaker fields as they were.
        if (icebreakerMessages != null && icebreakerMessages.length() > 0) {
            JSONObject icebreakerObject = icebreakerMessages.getJSONObject(0);

            if (icebreakerObject != null) {
                String message = icebreakerObject.optString("message", "");
                // A missing or unparseable "createdDate" falls back to Defaults.epoch, so the
                // stored date is not left null by this path.
                Date createdDate = CommonUtils.optDate(icebreakerObject, "createdDate", Defaults.epoch);

                connectionSuggestion.setIcebreakerMessage(message);
                connectionSuggestion.setIcebreakerMessageCreatedDate(createdDate);

                JSONArray personaIds = icebreakerObject.optJSONArray("personaId");
                if (personaIds != null && personaIds.length() > 0) {
                    // The array values are joined with ",", for example [4,9] becomes "4,9". The
                    // setter then filters the result through the persona query.
                    String personaIdCSV = personaIds.join(",");
                    connectionSuggestion.setIcebreakerMessagePersonaIdsCSV(personaIdCSV);
                }

                // getJSONObject throws JSONException when "sender" is absent or not an object.
                // That exception leaves mapJson after the message and date have already been
                // written.
                JSONObject sender = icebreakerObject.getJSONObject("sender");
                if (sender != null) {
                    String senderId = sender.getString("userId");
                    connectionSuggestion.setIcebreakerMessageSenderId(senderId);
                }
            }
        }

        // Suggestions whose icebreaker was sent by the current user are marked as deleted.
        if (!TextUtils.isEmpty(connectionSuggestion.getIcebreakerMessageSenderId()) &&
                connectionSuggestion.getIcebreakerMessageSenderId().equals(UserData.getInstance().getUserId())) {
            // This check reads the stored sender id. If the current JSON had no icebreaker array,
            // an id from an earlier mapJson call still decides the result.
            connectionSuggestion.setSyncStatus(RecordStatus.DELETED);
        }
        else {
            // This branch also resets a DELETED status left by an earlier mapping of the same
            // object.
            connectionSuggestion.setSyncStatus(RecordStatus.NONE);
        }

        connectionSuggestion.setIncognito(json.optBoolean("incognito", false));
        // Each score defaults to 0 when its key is missing or not numeric.
        connectionSuggestion.setPersonaScore(json.optDouble("personaScore", 0));
        connectionSuggestion.setDistanceScore(json.optDouble("distanceScore", 0));
        connectionSuggestion.setAgeScore(json.optDouble("ageScore", 0));
        connectionSuggestion.setCompatibilityScore(json.optDouble("compatibilityScore", 0));
        // "isIcebreaker" is required: getBoolean throws when it is missing, after the score,
        // icebreaker, sync status and score fields are already set.
        connectionSuggestion.setIsIcebreaker(json.getBoolean("isIcebreaker"));

        JSONArray bestJots = json.optJSONArray("bestJots");
        // Each element must be an object with a "jotId" string, or a JSONException ends the
        // mapping. An absent or empty array keeps the previous CSV.
        if (bestJots != null && bestJots.length() > 0) {
            String bestJotIds[] = new String[bestJots.length()];
            for (int idx = 0; idx < bestJots.length(); idx++) {
                bestJotIds[idx] = bestJots.getJSONObject(idx).getString("jotId");
            }
            // For example, jot ids a and b are stored as "a,b".
            connectionSuggestion.setBestJotsCSV(TextUtils.join(",", bestJotIds));
        }
    }

    /**
     * These realmGet$/realmSet$ pairs are the only direct field access. A managed proxy overrides
     * them, which is why the public accessors never touch the fields themselves.
     */
    @Override
    public double realmGet$ageScore() {
        return ageScore;
    }

    @Override
    public String realmGet$bestJotsCSV() {
        return bestJotsCSV;
    }

    @Override
    public double realmGet$compatibilityScore() {
        return compatibilityScore;
    }

    @Override
    public double realmGet$distanceScore() {
        return distanceScore;
    }

    @Override
    public String realmGet$icebreakerMessage() {
        return icebreakerMessage;
    }

    @Override
    public Date realmGet$icebreakerMessageCreatedDate() {
        return icebreakerMessageCreatedDate;
    }

    @Override
    public String realmGet$icebreakerMessagePersonaIdsCSV() {
        return icebreakerMessagePersonaIdsCSV;
    }

    @Override
    public String realmGet$icebreakerMessageSenderId() {
        return icebreakerMessageSenderId;
    }

    @Override
    public boolean realmGet$incognito() {
        return incognito;
    }

    @Override
    public Boolean realmGet$isIcebreaker() {
        return isIcebreaker;
    }

    @Override
    public int realmGet$myAffinityRank() {
        return myAffinityRank;
    }

    @Override
    public double realmGet$personaScore() {
        return personaScore;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    /**
     * Returns the raw short code. getSyncStatus is the typed view of this value.
     */
    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$ageScore(double ageScore) {
        this.ageScore = ageScore;
    }

    @Override
    public void realmSet$bestJotsCSV(String bestJotsCSV) {
        this.bestJotsCSV = bestJotsCSV;
    }

    @Override
    public void realmSet$compatibilityScore(double compatibilityScore) {
        this.compatibilityScore = compatibilityScore;
    }

    @Override
    public void realmSet$distanceScore(double distanceScore) {
        this.distanceScore = distanceScore;
    }

    @Override
    public void realmSet$icebreakerMessage(String icebreakerMessage) {
        this.icebreakerMessage = icebreakerMessage;
    }

    @Override
    public void realmSet$icebreakerMessageCreatedDate(Date icebreakerMessageCreatedDate) {
        this.icebreakerMessageCreatedDate = icebreakerMessageCreatedDate;
    }

    @Override
    public void realmSet$icebreakerMessagePersonaIdsCSV(String icebreakerMessagePersonaIdsCSV) {
        this.icebreakerMessagePersonaIdsCSV = icebreakerMessagePersonaIdsCSV;
    }

    @Override
    public void realmSet$icebreakerMessageSenderId(String icebreakerMessageSenderId) {
        this.icebreakerMessageSenderId = icebreakerMessageSenderId;
    }

    @Override
    public void realmSet$incognito(boolean incognito) {
        this.incognito = incognito;
    }

    @Override
    public void realmSet$isIcebreaker(Boolean isIcebreaker) {
        this.isIcebreaker = isIcebreaker;
    }

    @Override
    public void realmSet$myAffinityRank(int myAffinityRank) {
        this.myAffinityRank = myAffinityRank;
    }

    @Override
    public void realmSet$personaScore(double personaScore) {
        this.personaScore = personaScore;
    }

    @Override
    public void realmSet$score(int score) {
        this.score = score;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    /**
     * No public setter calls this, so the user id can only be assigned through this interface
     * method.
     */
    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
