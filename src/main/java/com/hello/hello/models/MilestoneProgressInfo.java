/*
 * Tracks progress through one tier of a karma milestone, a current count between a min and a max
 * count, and turns it into a fraction for display. The same five fields can be filled from two
 * JSON shapes: snake_case keys from an FCM payload, or camelCase keys. equals and hashCode compare
 * all five fields, so two instances with equal values count as the same.
 */
package com.hello.hello.models;

import com.hello.hello.enums.KarmaMilestone;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneProgressInfo {

    /**
     * Counts the current value one ahead and caps it at max; e.g. min 10, max 20, current 14 gives
     * (15 - 10) / 10 = 0.5, and current 25 is capped at 20 to give 1.
     */
    public static float getKarmaViewPercent(MilestoneProgressInfo milestoneProgress) {
        long max = milestoneProgress.getMaxCount();
        long min = milestoneProgress.getMinCount();
        long current = milestoneProgress.getCurrentCount() + 1;

        long delta = max - min;
        long currentDelta = (current > max ? max : current) - min;
        // An empty range (max equal to min) counts as complete and returns 1 rather than dividing
        // by zero.
        return delta == 0 ? 1 : ((float) currentDelta) / ((float) delta);
    }

    /**
     * Uses the count as is, without the one-ahead step or the cap, so min 10, max 20, current 14
     * gives 0.4, and a count outside the range gives a value below 0 or above 1.
     */
    public static float getPercent(MilestoneProgressInfo milestoneProgress) {
        long max = milestoneProgress.getMaxCount();
        long min = milestoneProgress.getMinCount();
        long current = milestoneProgress.getCurrentCount();

        long delta = max - min;
        long currentDelta = current - min;
        return delta == 0 ? 1 : ((float) currentDelta) / ((float) delta);
    }

    /**
     * Every key is read with a getter, so any missing key throws JSONException and leaves the
     * fields already set in place.
     */
    public static void mapFcmJson(MilestoneProgressInfo info, JSONObject json) throws JSONException {

        // KarmaMilestone
        String activityType = json.getString("activity_type");
        info.setActivityType(KarmaMilestone.fromActivityType(activityType));

        // currentTier
        info.setCurrentTier(json.getInt("current_tier"));

        // currentCount
        info.setCurrentCount(json.getLong("current_count"));

        // minCount
        info.setMinCount(json.getLong("min_count"));

        // maxCount
        info.setMaxCount(json.getLong("max_count"));
    }

    /**
     * Same fields and rules as mapFcmJson, read from camelCase keys.
     */
    public static void mapJson(MilestoneProgressInfo info, JSONObject json) throws JSONException {
        // KarmaMilestone
        String activityType = json.getString("activityType");
        info.setActivityType(KarmaMilestone.fromActivityType(activityType));

        // currentTier
        info.setCurrentTier(json.getInt("currentTier"));

        // currentCount
        info.setCurrentCount(json.getLong("currentCount"));

        // minCount
        info.setMinCount(json.getLong("minCount"));

        // maxCount
        info.setMaxCount(json.getLong("maxCount"));
    }
    private KarmaMilestone activityType = KarmaMilestone.UNKNOWN;
    private int currentTier = 0;
    private long currentCount = 0;
    private long minCount = 0;
    /**
     * With min 0 and max 1 the default range is non-empty, so getPercent on a fresh instance gives
     * 0.
     */
    private long maxCount = 1;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof MilestoneProgressInfo) {
            MilestoneProgressInfo otherInfo = (MilestoneProgressInfo) other;
            // activityType is compared by identity, which matches for enum constants.
            return otherInfo.activityType == activityType &&
                    otherInfo.currentTier == currentTier &&
                    otherInfo.currentCount == currentCount  &&
                    otherInfo.minCount == minCount &&
                    otherInfo.maxCount == maxCount;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = activityType != null ? activityType.hashCode() : 0;
        result = 31 * result + currentTier;
        // Each long is folded into an int by XOR-ing its high and low 32 bits, and each step
        // multiplies by 31, over the same fields equals compares.
        result = 31 * result + (int) (currentCount ^ (currentCount >>> 32));
        result = 31 * result + (int) (minCount ^ (minCount >>> 32));
        result = 31 * result + (int) (maxCount ^ (maxCount >>> 32));
        return result;
    }

    public KarmaMilestone getActivityType() {
        return activityType;
    }

    public long getCurrentCount() {
        return currentCount;
    }

    public int getCurrentTier() {
        return currentTier;
    }

    public long getMaxCount() {
        return maxCount;
    }

    public long getMinCount() {
        return minCount;
    }

    public void setActivityType(KarmaMilestone activityType) {
        this.activityType = activityType;
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }

    public void setCurrentTier(int currentTier) {
        this.currentTier = currentTier;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(long minCount) {
        this.minCount = minCount;
    }
}
