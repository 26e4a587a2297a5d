/*
 * Parses the milestone part of a notification. Its text and milestone count are always read; the
 * progress before and after and the activity type are read only when karma points were awarded.
 * KpProgressInfo.mapJson fills both progress objects, and KarmaMilestone.fromActivityType turns
 * the type string into its enum.
 */
package com.hello.hello.models;

import com.hello.hello.enums.KarmaMilestone;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneNotificationInfo {
    private static final String TAG = "MilestoneNotificationInfo";

    private String text;
    private Long milestoneCount;

    private Long awardedKp;
    private KpProgressInfo kpBefore;
    private KpProgressInfo kpAfter;
    private KarmaMilestone activityType;

    public static void mapJson(MilestoneNotificationInfo info, JSONObject json) throws JSONException {
        // "text" and "milestoneCount" are required; a missing one throws JSONException before
        // anything further is set.
        info.setText(json.getString("text"));
        info.setMilestoneCount(json.getLong("milestoneCount"));
        info.setAwardedKp(json.optLong("awardedKp", 0L));

        // With an award of 0, or no "awardedKp" key, kpBefore, kpAfter and activityType stay null.
        if (info.getAwardedKp() != 0) {
            JSONObject kpBeforeJson = json.optJSONObject("kpBefore");
            KpProgressInfo kpBefore = new KpProgressInfo();
            KpProgressInfo.mapJson(kpBefore, kpBeforeJson);
            info.setKpBefore(kpBefore);

            JSONObject kpAfterJson = json.optJSONObject("kpAfter");
            KpProgressInfo kpAfter = new KpProgressInfo();
            KpProgressInfo.mapJson(kpAfter, kpAfterJson);
            info.setKpAfter(kpAfter);

            // A missing "type" passes null on to fromActivityType.
            String typeString = json.optString("type", null);
            info.setActivityType(KarmaMilestone.fromActivityType(typeString));
        }
    }

    public KarmaMilestone getActivityType() {
        return activityType;
    }

    public Long getAwardedKp() {
        return awardedKp;
    }

    public KpProgressInfo getKpAfter() {
        return kpAfter;
    }

    public KpProgressInfo getKpBefore() {
        return kpBefore;
    }

    public Long getMilestoneCount() {
        return milestoneCount;
    }

    public String getText() {
        return text;
    }

    public void setActivityType(KarmaMilestone activityType) {
        this.activityType = activityType;
    }

    public void setAwardedKp(Long awardedKp) {
        this.awardedKp = awardedKp;
    }

    public void setKpAfter(KpProgressInfo kpAfter) {
        this.kpAfter = kpAfter;
    }

    public void setKpBefore(KpProgressInfo kpBefore) {
        this.kpBefore = kpBefore;
    }

    public void setMilestoneCount(Long milestoneCount) {
        this.milestoneCount = milestoneCount;
    }

    public void setText(String text) {
        this.text = text;
    }
}
