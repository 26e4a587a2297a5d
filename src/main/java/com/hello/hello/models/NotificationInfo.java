/*
 * Holds one notification from the server and fills it from JSON. The id, type, date and viewed
 * flag are required. The actor, jot or message references, the counters, and the achievement,
 * level-up, milestone and system-message blocks are optional. mapJson reads the top-level fields
 * and hands each nested object to its own mapper: a helper here for the actor, jot and message, or
 * the nested type's own mapJson. Later steps can overwrite fields set by earlier ones, so the
 * order of steps in mapJson decides which value wins. syncStatus is never read from JSON and stays
 * 0 unless setSyncStatus is called.
 */
package com.hello.hello.models;

import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInfo implements Modal {
    private static final String TAG = "NotificationInfo";

    private AchievementNotificationInfo achievement;
    private String actorId;
    private String actorName;
    private String actorProfileImage;
    private String contentId;
    private String conversationId;
    private Date date;
    private String firebaseSortId;
    private long level;
    private LevelUpRewardsInfo levelUpRewardsInfo;
    /**
     * True only when mapJson saw a "level" object or setLeveledUp was called.
     */
    private boolean leveledUp;
    private MilestoneNotificationInfo milestone;
    private String notificationId;
    private short numComments;
    private short numHearts;
    private short numJots;
    private short numMessages;
    private short personaId;
    private String sortId;
    private short syncStatus;
    private SystemMessageNotificationInfo systemMessageNotificationInfo;
    private String type;
    private boolean viewed;

    //region JSON Mapping
    public static void mapActorJson(NotificationInfo info, JSONObject json) throws JSONException {
        info.setActorId(json.getString("userId"));
        info.setActorProfileImage(json.optString("profileImageId", ""));
        info.setActorName(json.optString("firstName", ""));
    }

    /**
     * Sets actorProfileImage too, from the jot's "imageId", so when mapJson sees both an actor and
     * a jot, the jot's image replaces the actor's.
     */
    public static void mapJotJson(NotificationInfo info, JSONObject json) throws JSONException {
        info.setContentId(json.getString("jotId"));
        info.setActorProfileImage(json.optString("imageId", ""));
    }

    /**
     * Fills info in place; a JSONException from any required key or nested mapper stops partway
     * through and leaves info partly filled.
     */
    public static void mapJson(NotificationInfo info, JSONObject json) throws JSONException {
        info.setNotificationId(json.getString("id"));
        info.setType(json.getString("type"));

        // A result equal to Defaults.epoch, the value passed in as the default, counts as no date and fails
        // the whole notification.
        Date date = CommonUtils.optDate(json, "date", Defaults.epoch);
        if (date.equals(Defaults.epoch)) {
            // At this point only notificationId and type are set, so the message built from
            // toString shows the other fields as null, 0 or false.
            throw new JSONException("No date key for notification: " + info);
        }
        info.setDate(date);
        info.setSortId(json.optString("sortId", ""));
        info.setFirebaseSortId(json.optString("firebaseSortId", ""));

        // Required: a missing "viewed" throws, after the fields above have already been set on
        // info.
        info.setViewed(json.getBoolean("viewed"));

        JSONObject actorJson = json.optJSONObject("actor");
        if (actorJson != null) {
            mapActorJson(info, actorJson);
        }

        // A missing "personaId" gives 0; larger values are cast to short like the counts below.
        info.setPersonaId((short) json.optInt("personaId", 0));
        // Starts as an empty string so it is defined when neither a jot nor a message is present.
        // The jot and message steps below then overwrite it, the message step last, so a
        // "messageId" wins over a "jotId".
        info.setContentId("");
        JSONObject jotJson = json.optJSONObject("jot");
        if (jotJson != null) {
            mapJotJson(info, jotJson);
        }

        JSONObject messageJson = json.optJSONObject("message");
        if (messageJson != null) {
            mapMessageJson(info, messageJson);
        }

        info.setConversationId(json.optString("conversationId", ""));
        // Missing counts default to 0; the cast to short keeps only the low 16 bits, so 40000
        // becomes -25536.
        info.setNumComments((short) json.optLong("numComments", 0));
        info.setNumHearts((short) json.optLong("numHearts", 0));
        info.setNumJots((short) json.optLong("numJots", 0));
        info.setNumMessages((short) json.optLong("numMessages", 0));

        /*
        Json may have achievement notifications...
         */
        JSONObject achievement = json.optJSONObject("achievement");
        // The achievement, milestone and system-message blocks are each optional. A block that is
        // present is parsed fully by its type's mapJson, and a JSONException there fails the whole
        // notification.
        if (achievement != null) {
            AchievementNotificationInfo achievementInfo = new AchievementNotificationInfo();
            AchievementNotificationInfo.mapJson(achievementInfo, achievement);
            info.setAchievement(achievementInfo);
        }

        /*
        Json may have level-up notifications...
         */
        JSONObject levelInfo = json.optJSONObject("level");
        // A "level" object marks the notification as a level-up. Inside it, "level" and "rewards"
        // are required, and LevelUpRewardsInfo.mapJson in turn requires "numCoins".
        if (levelInfo != null) {
            info.setLeveledUp(true);
            info.setLevel(levelInfo.getLong("level"));
            LevelUpRewardsInfo levelUpRewardsInfo = new LevelUpRewardsInfo();
            LevelUpRewardsInfo.mapJson(levelUpRewardsInfo, levelInfo.getJSONObject("rewards"));
            info.setLevelUpRewardsInfo(levelUpRewardsInfo);
        }

        JSONObject milestoneJson = json.optJSONObject("milestone");
        if (milestoneJson != null) {
            MilestoneNotificationInfo milestone = new MilestoneNotificationInfo();
            MilestoneNotificationInfo.mapJson(milestone, milestoneJson);
            info.setMilestone(milestone);
        }

        JSONObject systemMessageJson = json.optJSONObject("systemMessage");
        if (systemMessageJson != null) {
            SystemMessageNotificationInfo systemMessageNotificationInfo = new SystemMessageNotificationInfo();
            SystemMessageNotificationInfo.mapJson(systemMessageNotificationInfo, systemMessageJson);
            info.setSystemMessageNotificationInfo(systemMessageNotificationInfo);
        }
    }

    /**
     * Reads only "messageId" and stores it as the content id; no other field changes.
     */
    public static void mapMessageJson(NotificationInfo info, JSONObject json) throws JSONException {
        info.setContentId(json.getString("messageId"));
    }
    //endregion

    //region Properties
    public AchievementNotificationInfo getAchievement() {
        return achievement;
    }

    public String getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getActorProfileImage() {
        return actorProfileImage;
    }

    public String getContentId() {
        return contentId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Date getDate() {
        return date;
    }

    public String getFirebaseSortId() {
        return firebaseSortId;
    }

    public long getLevel() {
        return level;
    }

    public LevelUpRewardsInfo getLevelUpRewardsInfo() {
        return levelUpRewardsInfo;
    }

    public MilestoneNotificationInfo getMilestone() {
        return milestone;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public short getNumComments() {
        return numComments;
    }

    public short getNumHearts() {
        return numHearts;
    }

    public short getNumJots() {
        return numJots;
    }

    public short getNumMessages() {
        return numMessages;
    }

    public short getPersonaId() {
        return personaId;
    }

    public String getSortId() {
        return sortId;
    }

    public short getSyncStatus() {
        return syncStatus;
    }

    public SystemMessageNotificationInfo getSystemMessageNotificationInfo() {
        return systemMessageNotificationInfo;
    }

    public String getType() {
        return type;
    }

    public boolean isLeveledUp() {
        return leveledUp;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setAchievement(AchievementNotificationInfo achievement) {
        this.achievement = achievement;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorProfileImage(String actorProfileImage) {
        this.actorProfileImage = actorProfileImage;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFirebaseSortId(String firebaseSortId) {
        this.firebaseSortId = firebaseSortId;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setLevelUpRewardsInfo(LevelUpRewardsInfo levelUpRewardsInfo) {
        this.levelUpRewardsInfo = levelUpRewardsInfo;
    }

    public void setLeveledUp(boolean level_up) {
        leveledUp = level_up;
    }

    public void setMilestone(MilestoneNotificationInfo milestone) {
        this.milestone = milestone;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNumComments(short numComments) {
        this.numComments = numComments;
    }

    public void setNumHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    public void setNumJots(short numJots) {
        this.numJots = numJots;
    }

    public void setNumMessages(short numMessages) {
        this.numMessages = numMessages;
    }

    public void setPersonaId(short personaId) {
        this.personaId = personaId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSyncStatus(short syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSystemMessageNotificationInfo(SystemMessageNotificationInfo systemMessageNotificationInfo) {
        this.systemMessageNotificationInfo = systemMessageNotificationInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
    //endregion

    @Override
    public String toString() {
        // Lists every field except firebaseSortId and systemMessageNotificationInfo; nested
        // objects appear through their own toString.
        return "notificationId = " + notificationId +
                " achievement = " + achievement +
                " actorId = " + actorId +
                " actorProfileImage = " + actorProfileImage +
                " actorName = " + actorName +
                " contentId = " + contentId +
                " conversationId = " + conversationId +
                " date = " + date +
                " level = " + level +
                " levelUpRewardsInfo = " + levelUpRewardsInfo +
                " leveledUp = " + leveledUp +
                " milestone = " + milestone +
                " numComments = " + numComments +
                " numHearts = " + numHearts +
                " numJots = " + numJots +
                " numMessages = " + numMessages +
                " personaId = " + personaId +
                " sortId = " + sortId +
                " syncStatus = " + syncStatus +
                " type = " + type +
                " viewed = " + viewed;
    }
}
