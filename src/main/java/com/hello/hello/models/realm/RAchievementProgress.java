/*
 * Realm model for a user's progress on one achievement, keyed by achievementId: unlock state and
 * date, a rarity percentage, a sync status code and a list of RAchievementCriteria. mapJson
 * replaces the criteria list with newly created Realm objects and deletes the old ones, so the
 * Realm it is given must be in a write transaction. getUnlockPercentage and getRarityValue derive
 * display values from the stored data.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Rarity;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.locator.CascadeDeletable;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RAchievementProgress extends RealmObject implements CascadeDeletable {

    private static final String TAG = "RAchievementProgress";

    @PrimaryKey
    private int achievementId;
    /**
     * Defaults to 0.0, which getRarityValue maps to ELITE until a value is set.
     */
    private Double rarityPercentage = 0.0;
    private Date unlockdate;
    private boolean unlocked;

    RealmList<RAchievementCriteria> achievementCriteriaList;

    public static void mapJson(Realm realm, final RAchievementProgress achievement, final JSONObject json) throws JSONException {
        // A missing unlockDate key stores Defaults.epoch; a present one goes through
        // CommonUtils.optDate with the same epoch as fallback.
        if (json.has("unlockDate"))
            achievement.setUnlockdate(CommonUtils.optDate(json, "unlockDate", Defaults.epoch));
        else
            achievement.setUnlockdate(Defaults.epoch);
        achievement.setUnlocked(json.getBoolean("unlocked"));
        JSONArray criteria = json.getJSONArray("criteriaProgress");
        RealmList<RAchievementCriteria> criteriaList = new RealmList<RAchievementCriteria>();
        for (int i = 0 ; i < criteria.length(); i++) {
            JSONObject childJson = criteria.getJSONObject(i);
            // Each criterion is created as a managed object before it is filled, so it lives in
            // the Realm even before being added to the list.
            RAchievementCriteria achievementCriteria = realm.createObject(RAchievementCriteria.class);
            RAchievementCriteria.mapJson(achievementCriteria, childJson);
            criteriaList.add(achievementCriteria);
        }
        // The new list is complete before the old criteria are deleted. Iterating over an
        // ArrayList copy keeps the loop off the RealmList that the deletions alter.
        RealmList<RAchievementCriteria> oldCriteriaList = achievement.getAchievementCriteriaList();
        if (oldCriteriaList != null) {
            for (RAchievementCriteria oldCriteria : new ArrayList<RAchievementCriteria>(oldCriteriaList))
                oldCriteria.deleteFromRealm();
        }
        achievement.setAchievementCriteriaList(criteriaList);
    }

    // The criteria objects are deleted together with this progress
    @Override
    public List<RealmObject> childrenToDelete() {
        List<RealmObject> children = new ArrayList<>(this.achievementCriteriaList.size());
        children.addAll(this.achievementCriteriaList);
        return children;
    }

    public RealmList<RAchievementCriteria> getAchievementCriteriaList() {
        return (this.achievementCriteriaList);
    }

    public int getAchievementId() {
        return(this.achievementId);
    }

    public Double getRarityPercentage() { return(this.rarityPercentage); }

    public Rarity getRarityValue() {
        // Upper bounds are inclusive: 0.3 is ELITE, 2.5 is VERY_RARE, 10 is RARE, 15 is UNCOMMON
        // and 25 is COMMON. The final else is reached only for NaN, since every other double
        // matches an earlier branch.
        if (rarityPercentage <= 0.3)
            return Rarity.ELITE;
        else if ((rarityPercentage > 0.3) && (rarityPercentage <= 3))
            return Rarity.VERY_RARE;
        else if ((rarityPercentage> 3) && (rarityPercentage <= 10))
            return Rarity.RARE;
        else if ((rarityPercentage > 10) && (rarityPercentage <= 20))
            return Rarity.UNCOMMON;
        else if (rarityPercentage > 20)
            return Rarity.COMMON;
        else
            return Rarity.ELITE; // default is the rarest category
    }

    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return this.syncStatusValue;
    }

    /**
     * Raw status code behind getSyncStatus and setSyncStatus, converted with RecordStatus.fromCode
     * and getStatus.
     */
    private short syncStatusValue;

    // check all the criteria and find the percentage completed
    public long getUnlockPercentage() {
        long totalTarget = 0;
        float totalCurrent = 0;

        for (int i = 0; i < achievementCriteriaList.size(); i++) {
            long targetValue = achievementCriteriaList.get(i).getTargetValue();
            long currentValue = achievementCriteriaList.get(i).getCurrentValue();
            totalTarget += targetValue;
            // Each criterion counts at most its own target, so overshooting one cannot make up for
            // another: 4/5 and 7/5 give 9 of 10, i.e. 90.
            totalCurrent += (currentValue <= targetValue) ? achievementCriteriaList.get(i).getCurrentValue() : targetValue;
        }

        // With no criteria, or with every target zero, the result is 0 rather than a division by
        // zero.
        if (totalTarget == 0)
            return(0);
        else {
            // Truncates toward zero, e.g. 2 of 3 gives 66. When the summed progress is exactly 1
            // and truncation yields 0 (1 of 200 is 0.5), the result is raised to 1; 2 of 500 still
            // gives 0.
            long percentUnlocked = (long) ((totalCurrent / (float) totalTarget) * 100);
            if ((percentUnlocked == 0) && (totalCurrent == 1))
                percentUnlocked = 1;
            return (percentUnlocked);
        }
    }

    public Date getUnlockdate() {
        return (this.unlockdate);
    }

    public boolean isUnlocked() {
        return(this.unlocked);
    }

    public void setAchievementCriteriaList(RealmList<RAchievementCriteria> criteriaList) {
        this.achievementCriteriaList = criteriaList;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }

    public void setRarityPercentage(Double rarityPercentage) {
        this.rarityPercentage = rarityPercentage;
    }

    public void setSyncStatus(RecordStatus recordStatus) {
        setSyncStatusValue(recordStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    public void setUnlockdate(Date unlockdate) {
        this.unlockdate = unlockdate;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
