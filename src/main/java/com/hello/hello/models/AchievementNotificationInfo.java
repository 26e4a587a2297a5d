/*
 * Holds what an achievement awarded and the user's level, karma points and coins before and after
 * it, read from a JSON response by mapJson. The level and kp fields are filled only when the
 * response awards a non-zero kp. Coin fields always get a value, with 0 when a key is absent.
 */
package com.hello.hello.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementNotificationInfo {
    private static final String TAG = AchievementNotificationInfo.class.getSimpleName();
    private int achievementId;
    /**
     * Boxed values. The before/after level and kp fields below stay null unless awardedKp is
     * non-zero.
     */
    private Long awardedCoins;
    private Long awardedKp;
    private Long levelAfter;
    private Long levelBefore;
    private Long kpAfter;
    private Long kpBefore;
    private Long maxKpAfter;
    private Long minKpAfter;
    private Long coinsAfter;
    private Long maxKpBefore;
    private Long minKpBefore;
    private Long coinsBefore;

    public static void mapJson(AchievementNotificationInfo info, JSONObject responseData) throws JSONException {
        // achievementId is required: getInt throws JSONException if the key is missing or is not a
        // number.
        info.setAchievementId(responseData.getInt("achievementId"));
        info.setAwardedKp(responseData.optLong("awardedKp", 0));
        // equals compares by value, so any awarded kp other than 0 reads the nested objects. A
        // response without awardedKp gets the default 0 and skips them.
        if (!info.getAwardedKp().equals(Long.valueOf(0))) {
            // The kpBefore and kpAfter objects are optional here, but once read, the mapBeforeJson
            // and mapAfterJson methods need all four of their keys.
            JSONObject kpBeforeJsonObject = responseData.optJSONObject("kpBefore");
            mapBeforeJson(info, kpBeforeJsonObject);
            JSONObject kpAfterJsonObject = responseData.optJSONObject("kpAfter");
            mapAfterJson(info, kpAfterJsonObject);
        }
        // The coin fields are read whether or not kp was awarded, and each defaults to 0 when its
        // key is absent.
        info.setAwardedCoins(responseData.optLong("awardedCoins", 0));
        info.setCoinsBefore(responseData.optLong("coinsBefore", 0));
        info.setCoinsAfter(responseData.optLong("coinsAfter", 0));
    }

    /**
     * Each value is read with getLong, so a missing or non-numeric level, kp, minKp or maxKp
     * throws JSONException and ends mapJson at that point.
     */
    private static void mapBeforeJson(AchievementNotificationInfo info, JSONObject beforeData) throws JSONException {
        info.setLevelBefore(beforeData.getLong("level"));
        info.setKpBefore(beforeData.getLong("kp"));
        info.setMinKpBefore(beforeData.getLong("minKp"));
        info.setMaxKpBefore(beforeData.getLong("maxKp"));
    }

    /**
     * Mirrors mapBeforeJson for the object after the award. It fills the After fields with the
     * same four keys.
     */
    private static void mapAfterJson(AchievementNotificationInfo info, JSONObject afterData) throws JSONException {
        info.setLevelAfter(afterData.getLong("level"));
        info.setKpAfter(afterData.getLong("kp"));
        info.setMinKpAfter(afterData.getLong("minKp"));
        info.setMaxKpAfter(afterData.getLong("maxKp"));
    }

    public int getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }

    public Long getAwardedCoins() {
        return awardedCoins;
    }

    public void setAwardedCoins(Long awardedCoins) {
        this.awardedCoins = awardedCoins;
    }

    public Long getAwardedKp() {
        return awardedKp;
    }

    public void setAwardedKp(Long awardedKp) {
        this.awardedKp = awardedKp;
    }

    public Long getLevelAfter() {
        return levelAfter;
    }

    public void setLevelAfter(Long levelAfter) {
        this.levelAfter = levelAfter;
    }

    public Long getLevelBefore() {
        return levelBefore;
    }

    public void setLevelBefore(Long levelBefore) {
        this.levelBefore = levelBefore;
    }

    public Long getKpAfter() {
        return kpAfter;
    }

    public void setKpAfter(Long kpAfter) {
        this.kpAfter = kpAfter;
    }

    public Long getKpBefore() {
        return kpBefore;
    }

    public void setKpBefore(Long kpBefore) {
        this.kpBefore = kpBefore;
    }

    public Long getMaxKpAfter() {
        return maxKpAfter;
    }

    public void setMaxKpAfter(Long maxKpAfter) {
        this.maxKpAfter = maxKpAfter;
    }

    public Long getMinKpAfter() {
        return minKpAfter;
    }

    public void setMinKpAfter(Long minKpAfter) {
        this.minKpAfter = minKpAfter;
    }

    public Long getCoinsAfter() {
        return coinsAfter;
    }

    public void setCoinsAfter(Long coinsAfter) {
        this.coinsAfter = coinsAfter;
    }

    public Long getMaxKpBefore() {
        return maxKpBefore;
    }

    public void setMaxKpBefore(Long maxKpBefore) {
        this.maxKpBefore = maxKpBefore;
    }

    public Long getMinKpBefore() {
        return minKpBefore;
    }

    public void setMinKpBefore(Long minKpBefore) {
        this.minKpBefore = minKpBefore;
    }

    public Long getCoinsBefore() {
        return coinsBefore;
    }

    public void setCoinsBefore(Long coinsBefore) {
        this.coinsBefore = coinsBefore;
    }
}
