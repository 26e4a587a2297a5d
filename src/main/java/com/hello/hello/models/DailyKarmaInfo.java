/*
 * Holds one daily karma award read from JSON: the kp awarded, progress before and after (each
 * parsed by KpProgressInfo), the current time string, and a per-milestone count map. mapJson needs
 * the first four keys to be present and treats the component array as optional.
 */
package com.hello.hello.models;

import com.hello.hello.enums.KarmaMilestone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyKarmaInfo implements Modal {
    private static final String TAG = DailyKarmaInfo.class.getSimpleName();
    private Long awardedKp;
    private KpProgressInfo kpBefore;
    private KpProgressInfo kpAfter;
    private String currentTime;

    /**
     * Starts empty and is only added to, so the getter returns an empty map when the response has
     * no component array.
     */
    Map<KarmaMilestone, Integer> activityTypeIntegerMap = new HashMap<>();

    public static void mapJson(DailyKarmaInfo dailyKarmaInfo, JSONObject responseData) throws JSONException {
        // awardedKp, kpBefore, kpAfter and currentTime are read with get methods, so a missing key
        // throws JSONException before any later field is set.
        dailyKarmaInfo.setAwardedKp(responseData.getLong("awardedKp"));

        JSONObject kpBeforeJsonObject = responseData.getJSONObject("kpBefore");
        KpProgressInfo beforeKarmaInfo = new KpProgressInfo();
        KpProgressInfo.mapJson(beforeKarmaInfo, kpBeforeJsonObject);
        dailyKarmaInfo.setKpBefore(beforeKarmaInfo);

        JSONObject kpAfterJsonObject = responseData.getJSONObject("kpAfter");
        KpProgressInfo afterKarmaInfo = new KpProgressInfo();
        KpProgressInfo.mapJson(afterKarmaInfo, kpAfterJsonObject);
        dailyKarmaInfo.setKpAfter(afterKarmaInfo);
        dailyKarmaInfo.setCurrentTime(responseData.getString("currentTime"));

        // Without awardedKpComponent the method returns here and the map keeps its current
        // entries.
        if (!responseData.has("awardedKpComponent"))
            return;
        JSONArray awardedKpComponent = responseData.getJSONArray("awardedKpComponent");
        dailyKarmaInfo.setActivityTypeIntegerMap(awardedKpComponent);
    }

    public Long getAwardedKp() {
        return awardedKp;
    }

    public void setAwardedKp(Long awardedKp) {
        this.awardedKp = awardedKp;
    }

    public KpProgressInfo getKpBefore() {
        return kpBefore;
    }

    public void setKpBefore(KpProgressInfo kpBefore) {
        this.kpBefore = kpBefore;
    }

    public KpProgressInfo getKpAfter() {
        return kpAfter;
    }

    public void setKpAfter(KpProgressInfo kpAfter) {
        this.kpAfter = kpAfter;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public Map<KarmaMilestone, Integer> getActivityTypeIntegerMap() {
        return activityTypeIntegerMap;
    }

    /**
     * Adds entries to the existing map, so calling it twice merges the results. If two elements
     * name the same activity type, the later count replaces the earlier one.
     */
    public void setActivityTypeIntegerMap(JSONArray awardedKpComponent) {
        for (int i = 0; i < awardedKpComponent.length(); i++) {
            JSONObject activityType = null;
            try {
                activityType = awardedKpComponent.getJSONObject(i);
                // Elements missing either key are skipped without error.
                if (activityType.has("activityType") && activityType.has("count")) {
                    String activity = activityType.getString("activityType");
                    Integer count = activityType.getInt("count");
                    // The activity type string is turned into its KarmaMilestone by
                    // fromActivityType, and that milestone becomes the map key.
                    this.activityTypeIntegerMap.put(KarmaMilestone.fromActivityType(activity), count);
                }
            } catch (JSONException e) {
                // An element that fails to parse is logged and skipped, and the loop moves on to
                // the remaining elements.
                e.printStackTrace();
            }
        }
    }
}
