/*
 * Realm model for one criterion of an achievement's progress: how far the user is (currentValue)
 * toward targetValue, and whether the server counts it as satisfied. RAchievementProgress creates
 * these objects and fills each one through mapJson.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RAchievementCriteria extends RealmObject {

    private boolean satisfied;
    private long currentValue;
    private long targetValue;

    //"criteriaProgress": [
    //        {
    //        "currentValue": 4,
    //        "targetValue": 5,
    //        "satisfied": false
    //        }
    //      ]

    public long getCurrentValue() {
        return(this.currentValue);
    }

    public long getTargetValue() {
        return(this.targetValue);
    }

    public boolean isSatisfied() {
        return(this.satisfied);
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public void setSatisfied(boolean satisfied) {
        this.satisfied = satisfied;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

    /**
     * All three keys are required. The two counts are read with getInt and widened to long, and
     * satisfied is stored as sent rather than derived from the counts.
     */
    public static void mapJson(final RAchievementCriteria criteria, final JSONObject json) throws JSONException {
        criteria.setSatisfied(json.getBoolean("satisfied"));
        criteria.setCurrentValue(json.getInt("currentValue"));
        criteria.setTargetValue(json.getInt("targetValue"));
    }
}
