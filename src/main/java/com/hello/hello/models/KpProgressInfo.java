/*
 * Holds a user's level with the current kp and the kp bounds, filled from JSON by mapJson. All
 * four keys are required: getLong throws JSONException when one is missing or cannot be read as a
 * long, leaving the fields set before it in place.
 */
package com.hello.hello.models;

import org.json.JSONException;
import org.json.JSONObject;

public class KpProgressInfo {
    private static final String TAG = KpProgressInfo.class.getSimpleName();

    /**
     * Boxed, so the getters return null before mapJson or a setter runs, and unboxing such a value
     * into a long throws NullPointerException.
     */
    private Long level;
    private Long kp;
    private Long minKp;
    private Long maxKp;

    public static void mapJson(KpProgressInfo kpProgressInfo, JSONObject json) throws JSONException {
        kpProgressInfo.setLevel(json.getLong("level"));
        kpProgressInfo.setKp(json.getLong("kp"));
        kpProgressInfo.setMinKp(json.getLong("minKp"));
        kpProgressInfo.setMaxKp(json.getLong("maxKp"));
    }

    public Long getKp() {
        return kp;
    }

    public Long getLevel() {
        return level;
    }

    public Long getMaxKp() {
        return maxKp;
    }

    public Long getMinKp() {
        return minKp;
    }

    public void setKp(Long kp) {
        this.kp = kp;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public void setMaxKp(Long maxKp) {
        this.maxKp = maxKp;
    }

    public void setMinKp(Long minKp) {
        this.minKp = minKp;
    }
}
