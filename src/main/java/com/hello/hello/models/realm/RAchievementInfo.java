/*
 * Realm model holding only an achievement id as its primary key, with a getter and a setter for
 * it.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RAchievementInfo extends RealmObject {

    private static final String TAG = "RAchievementInfo";

    @PrimaryKey
    private int achievementId;

    public int getAchievementId() {
        return (this.achievementId);
    }

    public void setAchievementId(int achievementId) { this.achievementId = achievementId; }
}
