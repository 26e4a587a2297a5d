/*
 * Holds the rewards of one level-up, a coin count plus the expressions, gifts and features it
 * unlocks, and fills them from JSON in mapJson. Each list key is read into a plain array. The
 * expression and gift arrays are always set, empty when their key is missing. The feature array is
 * set only when its key is present and otherwise stays null.
 */
package com.hello.hello.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpRewardsInfo {
    long numCoins;
    String[] unlockedExpressions;
    int[] unlockedFeatureIds;
    int[] unlockedGiftIds;

    /**
     * "numCoins" is required, and a missing key throws JSONException. A missing
     * "unlockedExpression" or "unlockedGift" is an empty list (Firebase keeps no empty list).
     * "unlockedFeature" is optional.
     */
    public static void mapJson(LevelUpRewardsInfo info, JSONObject json) throws JSONException {
        info.setNumCoins(json.getInt("numCoins"));

        JSONArray unlockedExpressionArray = json.has("unlockedExpression") ? json.getJSONArray("unlockedExpression") : new JSONArray();
        String[] unlockedExpressions = new String[unlockedExpressionArray.length()];
        for (int i = 0; i < unlockedExpressions.length; i++) {
            // Each element is cast to String, so a non-string entry throws ClassCastException.
            unlockedExpressions[i] = (String) unlockedExpressionArray.get(i);
        }
        info.setUnlockedExpressions(unlockedExpressions);

        JSONArray unlockedGiftsArray = json.has("unlockedGift") ? json.getJSONArray("unlockedGift") : new JSONArray();
        int[] unlockedGiftIds = new int[unlockedGiftsArray.length()];
        for (int i = 0; i < unlockedGiftIds.length; i++) {
            // Gift ids are read as strings and parsed, so "12" gives 12, while a non-numeric entry
            // throws NumberFormatException.
            String id = unlockedGiftsArray.getString(i);
            unlockedGiftIds[i] = Integer.parseInt(id);
        }
        info.setUnlockedGiftIds(unlockedGiftIds);

        JSONArray unlockedFeatureIdsArray = json.optJSONArray("unlockedFeature");
        // Unlike the two lists above, no empty default is built here; getUnlockedFeatureIds
        // returns null unless this branch ran or the setter was called.
        if (unlockedFeatureIdsArray != null) {
            int[] unlockedFeatureIds = new int[unlockedFeatureIdsArray.length()];
            for (int i = 0; i < unlockedFeatureIds.length; i++) {
                // Feature ids are read directly as ints, not parsed from strings as gift ids are.
                unlockedFeatureIds[i] = unlockedFeatureIdsArray.getInt(i);
            }
            info.setUnlockedFeatureIds(unlockedFeatureIds);
        }
    }

    public long getNumCoins() {
        return numCoins;
    }

    public String[] getUnlockedExpressions() {
        return unlockedExpressions;
    }

    public int[] getUnlockedFeatureIds() {
        return unlockedFeatureIds;
    }

    public int[] getUnlockedGiftIds() {
        return unlockedGiftIds;
    }

    public void setNumCoins(long numCoins) {
        this.numCoins = numCoins;
    }

    public void setUnlockedExpressions(String[] unlockedExpressions) {
        this.unlockedExpressions = unlockedExpressions;
    }

    public void setUnlockedFeatureIds(int[] unlockedFeatureIds) {
        this.unlockedFeatureIds = unlockedFeatureIds;
    }

    public void setUnlockedGiftIds(int[] unlockedGiftIds) {
        this.unlockedGiftIds = unlockedGiftIds;
    }
}
