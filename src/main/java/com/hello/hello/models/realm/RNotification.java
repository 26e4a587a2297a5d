/*
 * Realm-persisted notification record that mapJson fills from a server JSON object, delegating
 * nested objects ("actor", "jot", "message", "communityNotificationInfo",
 * "personaUpdateNotificationInfo", "userVisitNotificationInfo") to private helpers that write into
 * the same instance. Enum-valued properties are kept as raw strings or a short code and resolved
 * through their enum types in the getters. Several helpers write the same fields, so the order of
 * calls in mapJson decides which nested object wins. A deleted notification only gets its sync
 * status; a non-deleted one must carry "type", "viewed" and a usable "date", or mapJson throws
 * JSONException.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.JotType;
import com.hello.hello.enums.OnboardingTopic;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.RealmObject;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class RNotification extends RealmObject {
    private static final String TAG = RNotification.class.getSimpleName();

    private String notificationId;

    /**
     * Copied from the JSON "sortId"; mapJson stores "" when it is absent.
     */
    private String sortId;
    /**
     * Raw RecordStatus code behind getSyncStatus and setSyncStatus.
     */
    private short syncStatusValue;
    /**
     * Raw group string resolved by getTypeGroup; mapJson stores "" when "typeGroup" is missing.
     */
    private String typeGroupValue;
    private String typeValue;
    private String actorId;
    private String actorProfileImage;
    private String contentId;
    private String conversationId;
    private String messageId;
    private String actorName;
    private String lastName;
    /**
     * Raw string from the jot JSON, resolved by getJotType through JotType.fromValue.
     */
    private String jotType;
    private String communityImageId;
    private String communityName;
    private Date date;
    /**
     * Filled from "triggers" in the user-visit info; it stays 0 when that object or key is absent.
     */
    private long triggerNum;

    private int numMembers;
    private int personaId;
    private int bgColor;
    private String backgroundImageId;

    /**
     * Comma-joined persona values from "oldPersona"; left unchanged when the array is empty.
     */
    private String oldPersonaCSV;
    private String newPersonaCSV;

    /**
     * Raw onboarding type string, set only for ONBOARDING notifications that carry an "onboarding"
     * object.
     */
    private String notificationOnBoardingType;

    private short numHearts;
    private short numComments;
    private short numJots;
    private short numMessages;

    private int achievementId;

    private boolean viewed;
    /**
     * Copied as a single string from the actor's "personaIds".
     */
    private String userPersonaIds;

    public String getNotificationId() {
        return notificationId;
    }

    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public void setSyncStatus(RecordStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public short getSyncStatusValue() {
        return syncStatusValue;
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    public NotificationType getType() {
        return NotificationType.fromNetworkString(getTypeValue());
    }

    public void setType(NotificationType type) {
        setTypeValue(type.getNetworkString());
    }
    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public NotificationGroup getTypeGroup() {
        return NotificationGroup.fromNetworkString(getTypeGroupValue());
    }

    public void setTypeGroup(NotificationGroup type) {
        setTypeGroupValue(type.getNetworkString());
    }

    public String getTypeGroupValue() {
        return typeGroupValue;
    }

    public void setTypeGroupValue(String typeGroupValue) {
        this.typeGroupValue = typeGroupValue;
    }


    public String getActorId() {
        return actorId;
    }

    public void setActorId(String id) {
        this.actorId = id;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setJotType(String jotType) {
        this.jotType = jotType;
    }

    public String getCommunityImageId() {
        return communityImageId;
    }

    public void setCommunityImageId(String communityImageId) {
        this.communityImageId = communityImageId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getActorProfileImage() {
        return actorProfileImage;
    }

    public void setActorProfileImage(String actorProfileImage) {
        this.actorProfileImage = actorProfileImage;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Converts the raw jotType on every call.
     */
    public JotType getJotType() {
        return JotType.fromValue(jotType);
    }

    public short getNumHearts() {
        return numHearts;
    }

    public void setNumHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    public short getNumComments() {
        return numComments;
    }

    public void setNumComments(short numComments) {
        this.numComments = numComments;
    }

    public short getNumJots() {
        return numJots;
    }

    public void setNumJots(short numJots) {
        this.numJots = numJots;
    }

    public short getNumMessages() {
        return numMessages;
    }

    public void setNumMessages(short numMessages) {
        this.numMessages = numMessages;
    }

    public int getNumMembers() {
        return numMembers;
    }

    public void setNumMembers(int numMembers) {
        this.numMembers = numMembers;
    }

    /**
     * Converts the raw onboarding string on every call.
     */
    public OnboardingTopic getNotificationOnBoardingType() {
        return OnboardingTopic.fromValue(notificationOnBoardingType);
    }

    public void setNotificationOnBoardingType(String notificationOnBoardingType) {
        this.notificationOnBoardingType = notificationOnBoardingType;
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBackgroundImageId() {
        return backgroundImageId;
    }

    public void setBackgroundImageId(String backgroundImageId) {
        this.backgroundImageId = backgroundImageId;
    }

    public String getOldPersonaCSV() {
        return oldPersonaCSV;
    }

    public void setOldPersonaCSV(String oldPersonaCSV) {
        this.oldPersonaCSV = oldPersonaCSV;
    }

    public String getNewPersonaCSV() {
        return newPersonaCSV;
    }

    public void setNewPersonaCSV(String newPersonaCSV) {
        this.newPersonaCSV = newPersonaCSV;
    }

    public long getTriggerNum() {
        return triggerNum;
    }

    public void setTriggerNum(long triggerNum) {
        this.triggerNum = triggerNum;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getUserPersonaIds() {
        return userPersonaIds;
    }

    public void setUserPersonaIds(String userPersonaIds) {
        this.userPersonaIds = userPersonaIds;
    }

    public int getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }

    /**
     * Runs after mapActorJson, so the jot's "imageId" replaces the actor's profile image when a
     * jot is present. A missing "jotId" throws JSONException. The fallback 0xFFFFFF for "bgColor"
     * is passed through CommonUtils.withFullAlpha like any value read from the JSON.
     */
    private static void mapJotJson(RNotification notification, JSONObject jotJsonObject) throws JSONException {
        notification.setContentId(jotJsonObject.getString("jotId"));
        notification.setJotType(jotJsonObject.optString("jotType", ""));
        notification.setBgColor(CommonUtils.withFullAlpha(jotJsonObject.optInt("bgColor", 0xFFFFFF)));
        notification.setActorProfileImage(jotJsonObject.optString("imageId", ""));
    }

    /**
     * Runs after the jot and message helpers, so the community "id" is the final contentId when
     * several nested objects exist. "id", "name" and "imageId" are required. The same "imageId"
     * also fills backgroundImageId. A missing member count becomes 0.
     */
    private static void mapCommunityJson(RNotification notification, JSONObject communityJsonObject) throws JSONException {
        notification.setContentId(communityJsonObject.getString("id"));
        notification.setCommunityName(communityJsonObject.getString("name"));
        notification.setCommunityImageId(communityJsonObject.getString("imageId"));
        notification.setNumMembers(communityJsonObject.optInt("numMembers"));
        notification.setBackgroundImageId(communityJsonObject.optString("imageId", ""));
    }

    /**
     * Overwrites any contentId set from a jot, because mapJson calls this after mapJotJson.
     */
    private static void mapMessageJson(RNotification notification, JSONObject messageJsonObject) throws JSONException {
        notification.setContentId(messageJsonObject.getString("messageId"));
    }

    /**
     * A missing "userId" throws JSONException at the first line; when it is present, the value is
     * stored. Missing name, image and persona keys become "".
     */
    private static void mapActorJson(RNotification notification, JSONObject actorJsonObject) throws JSONException {
        notification.setActorId(actorJsonObject.getString("userId"));
        notification.setActorId(actorJsonObject.optString("userId", ""));
        notification.setActorProfileImage(actorJsonObject.optString("profileImageId", ""));
        notification.setActorName(actorJsonObject.optString("firstName", ""));
        notification.setLastName(actorJsonObject.optString("lastName", ""));
        notification.setUserPersonaIds(actorJsonObject.optString("personaIds", ""));
    }

    /**
     * getJSONArray throws JSONException when either key is missing or not an array. join(",")
     * concatenates the element strings, so [3, 7] becomes "3,7". An empty array leaves the
     * previous CSV in place.
     */
    private static void mapPersonaUpdateNotificationInfo(RNotification notification, JSONObject personaUpdateNotificationInfoJsonObject) throws JSONException{

        JSONArray oldPersonaJsonArray = personaUpdateNotificationInfoJsonObject.getJSONArray("oldPersona");
        if (oldPersonaJsonArray != null && oldPersonaJsonArray.length() > 0) {
            notification.setOldPersonaCSV(oldPersonaJsonArray.join(","));
        }

        JSONArray newPersonaJsonArray = personaUpdateNotificationInfoJsonObject.getJSONArray("newPersona");
        if (newPersonaJsonArray != null && newPersonaJsonArray.length() > 0) {
            notification.setNewPersonaCSV(newPersonaJsonArray.join(","));
        }
    }

    /**
     * optLong without a fallback yields 0 when "triggers" is absent.
     */
    private static void mapUserVisitJson(RNotification notification, JSONObject jsonObject) throws JSONException {
        notification.setTriggerNum(jsonObject.optLong("triggers"));
    }

    /**
     * Fills an existing notification in place and propagates JSONException for missing required
     * keys, so a caller may be left with a partly filled object.
     */
    public static void mapJson(RNotification notification, JSONObject json) throws JSONException {

        // A missing "deleted" key counts as not deleted.
        boolean isDeleted = json.optBoolean("deleted", false);
        if (isDeleted) {
            notification.setSyncStatus(RecordStatus.DELETED);
            // A deleted notification keeps all its other previous field values.
            return;
        }
        else {
            notification.setSyncStatus(RecordStatus.NONE);
        }

        // Required key; it must be set before the getType checks below, which resolve this value.
        notification.setTypeValue(json.getString("type"));

        if (notification.getType().equals(NotificationType.ONBOARDING)) {
            JSONObject onboarding = json.optJSONObject("onboarding");
            if (onboarding != null) {
                notification.setNotificationOnBoardingType(onboarding.getString("type"));
            }
        }

        // Persona and achievement ids are read only for COMMUNITY_PERSONA_UNLOCK; otherwise they
        // keep their previous values. Missing ids become 0.
        if (notification.getType().equals(NotificationType.COMMUNITY_PERSONA_UNLOCK)) {
            notification.setPersonaId(json.optInt("personaId"));
            JSONObject achievementJsonObject = json.optJSONObject("achievement");
            if (achievementJsonObject != null) {
                notification.setAchievementId(achievementJsonObject.optInt("achievementId"));
            }
        }

        // optString without a fallback stores "" for a missing key.
        notification.setTypeGroupValue(json.optString("typeGroup"));

        Date date = CommonUtils.optDate(json, "date", Defaults.epoch);
        // A date equal to the fallback Defaults.epoch counts as missing and rejects the whole notification.
        if (date.equals(Defaults.epoch)) {
            throw new JSONException("No date key for notification: " + notification);
        }else {
            notification.setDate(date);
        }

        notification.setSortId(json.optString("sortId", ""));
        // Required key; getBoolean throws JSONException when it is missing or not a boolean.
        notification.setViewed(json.getBoolean("viewed"));

        //Mapping Actor
        JSONObject actorJsonObject = json.optJSONObject("actor");
        if (actorJsonObject != null) {
            mapActorJson(notification, actorJsonObject);
        }

        // Reset so that a notification with none of the nested objects ends with an empty
        // contentId rather than a stale one.
        notification.setContentId("");
        JSONObject jotJsonObject = json.optJSONObject("jot");
        if (jotJsonObject != null) {
            mapJotJson(notification, jotJsonObject);
        }

        JSONObject messageJsonObject = json.optJSONObject("message");
        if (messageJsonObject != null) {
            mapMessageJson(notification, messageJsonObject);
            // messageId also feeds contentId through mapMessageJson, but only this field keeps it
            // after a community object replaces contentId.
            notification.setMessageId(messageJsonObject.optString("messageId", ""));
        }

        notification.setConversationId(json.optString("conversationId", ""));
        // Counts are read as long and cast to short, so large values wrap; for example 70000 is
        // stored as 4464. Missing counts become 0.
        notification.setNumComments((short)json.optLong("numComments", 0));
        notification.setNumHearts((short)json.optLong("numHearts", 0));
        notification.setNumJots((short)json.optLong("numJots", 0));
        notification.setNumMessages((short)json.optLong("numMessages", 0));

        // The community mapping runs last among the contentId writers, so its "id" takes
        // precedence.
        JSONObject communityJsonObject = json.optJSONObject("communityNotificationInfo");
        if (communityJsonObject != null) {
            mapCommunityJson(notification, communityJsonObject);
        }

        JSONObject personaUpdateNotificationInfoJsonObject = json.optJSONObject("personaUpdateNotificationInfo");
        if (personaUpdateNotificationInfoJsonObject != null) {
            mapPersonaUpdateNotificationInfo(notification, personaUpdateNotificationInfoJsonObject);
        }

        // When the object or its "triggers" key is absent, triggerNum keeps its previous value or
        // 0 respectively.
        JSONObject userVisitNotificationInfo = json.optJSONObject("userVisitNotificationInfo");
        if (userVisitNotificationInfo != null) {
            mapUserVisitJson(notification, userVisitNotificationInfo);
        }
    }

    public RNotification() {
    }
}
