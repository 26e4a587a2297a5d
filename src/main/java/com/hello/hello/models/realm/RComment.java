/*
 * Realm model for a comment, keyed by commentId, holding poster details, content (text, image or
 * expression), heart and flag state, language, creation date, timestamp and a sync status. Comment
 * type, language and sync status are stored as raw strings or short codes, and the typed getters
 * and setters convert through MessageContentType, Language and RecordStatus. Two mappers fill an
 * instance from different JSON shapes: mapJson for server comment objects, and mapJsonFirebase for
 * objects with text, creatorId and timestamp keys. Neither mapper sets commentId.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Language;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a comment
 */
public class RComment extends RealmObject {

    private static final String TAG = "RComment";

    @PrimaryKey private String commentId;
    private String parentId;
    private String posterId;
    private String posterFullname;
    private String imageId;
    private String imageThumbnail;
    private String posterProfileImageId;

    private String commentText;
    /**
     * Network string for the comment type; getCommentType and setCommentType convert it through
     * MessageContentType.
     */
    private String commentTypeValue;
    private int expressionId;
    private long numHearts;

    /**
     * Network string for the language, converted through Language in getLanguage and setLanguage;
     * mapJson stores an empty string when the key is missing.
     */
    private String languageValue;

    private boolean heartedByMe;
    private boolean flaggedByMe;
    private boolean createdByMe;

    private Date createdDate;

    /**
     * Short code of a RecordStatus; both mappers set DELETED or NONE from the JSON's deleted flag.
     */
    private short syncStatusValue;

    /**
     * Only mapJsonFirebase sets this, from the timestamp key, and it is 0 when that key is absent.
     */
    private long timestamp;

    public RComment() { }

    public String getCommentId() {
        return commentId;
    }

    public MessageContentType getCommentType() {
        return(MessageContentType.fromNetworkString(this.getCommentTypeValue()));
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentTypeValue() {
        return commentTypeValue;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public int getExpressionId() {
        return expressionId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public Language getLanguage() { return(Language.fromNetworkString(this.getLanguageValue())); }

    public String getLanguageValue() { return(this.languageValue); }

    public long getNumHearts() {
        return(this.numHearts);
    }

    public String getParentId() {
        return parentId;
    }

    public String getPosterId() {
        return posterId;
    }

    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return syncStatusValue;
    }

    public long getTimestamp() { return(timestamp); }

    public boolean isCreatedByMe() {
        return createdByMe;
    }

    public boolean isFlaggedByMe() {
        return flaggedByMe;
    }

    public boolean isHeartedByMe() {
        return heartedByMe;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setCommentType(MessageContentType type) {
        this.setCommentTypeValue(type.getNetworkString());
    }

    public void setCommentTypeValue(String commentTypeValue) {
        this.commentTypeValue = commentTypeValue;
    }

    public void setCreatedByMe(boolean createdByMe) {
        this.createdByMe = createdByMe;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setExpressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        this.flaggedByMe = flaggedByMe;
    }

    public void setHeartedByMe(boolean heartedByMe) {
        this.heartedByMe = heartedByMe;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLanguage(final Language lang) { this.setLanguageValue(lang.getNetworkString());}

    public void setLanguageValue(final String language) { this.languageValue = language; }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public void setNumHearts(long numHearts) { this.numHearts = numHearts; }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosterFullname(String posterFullname) {
        this.posterFullname = posterFullname;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public void setPosterProfileImageId(String posterProfileImageId) {
        this.posterProfileImageId = posterProfileImageId;
    }

    public void setSyncStatus(RecordStatus status) {
        this.setSyncStatusValue(status.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    public void setTimestamp(final long timestamp) { this.timestamp = timestamp; }

    public static void mapJson(final RComment comment, final JSONObject json) throws JSONException {
        // A deleted comment only has its status changed to DELETED; every other field keeps its
        // previous value, so content already stored is not cleared.
        final boolean isDeleted = json.optBoolean("deleted", false);
        if (isDeleted) {
            comment.setSyncStatus(RecordStatus.DELETED);
        } else {
            comment.setSyncStatus(RecordStatus.NONE);
            // Absent optional keys fall back to org.json defaults: an empty string for
            // commentType, imageId and imageThumbnail, and 0 for expressionId.
            comment.setCommentTypeValue(json.optString("commentType"));
            comment.setImageId(json.optString("imageId"));
            comment.setImageThumbnail(json.optString("imageThumbnail"));
            comment.setExpressionId(json.optInt("expressionId"));
            comment.setCommentText(json.optString("commentText", ""));
            final String parentId = json.optString("parentId", "");
            comment.setParentId(parentId);

            // the poster id is empty when no poster object is sent
            final JSONObject poster = json.optJSONObject("poster");
            if (null != poster) {
                comment.setPosterId(poster.optString("userId", ""));
            } else {
                comment.setPosterId("");
            }

            // Defaults.epoch is passed as the fallback for createdDate.
            comment.setCreatedDate(CommonUtils.optDate(json, "createdDate", Defaults.epoch));
            // Missing flags default to false and a missing count to 0, so a partial object resets
            // these fields to those values rather than keeping the old ones.
            comment.setHeartedByMe(json.optBoolean("heartedByMe", false));
            comment.setNumHearts(json.optLong("numHearts", 0));
            comment.setFlaggedByMe(json.optBoolean("flaggedByMe", false));
            comment.setCreatedByMe(json.optBoolean("createdByMe", false));
            comment.setLanguageValue(json.optString("language", ""));
        }
    }

    /**
     * Unlike mapJson, this reads the text and creatorId keys and sets the timestamp even for
     * deleted comments. It leaves parentId, language and the heartedByMe, flaggedByMe and
     * createdByMe flags at whatever they held before.
     */
    public static void mapJsonFirebase(final RComment comment, final JSONObject json) throws JSONException {
        final boolean isDeleted = json.optBoolean("deleted", false);
        if (isDeleted) {
            comment.setSyncStatus(RecordStatus.DELETED);
            comment.setTimestamp(json.optLong("timestamp"));
        } else {
            comment.setSyncStatus(RecordStatus.NONE);
            comment.setTimestamp(json.optLong("timestamp"));
            comment.setCommentTypeValue(json.optString("commentType"));
            comment.setImageId(json.optString("imageId"));
            comment.setImageThumbnail(json.optString("imageThumbnail"));
            comment.setExpressionId(json.optInt("expressionId"));
            comment.setCommentText(json.optString("text", ""));

            // A missing creatorId stores an empty string, the same value mapJson stores when no
            // poster object is sent.
            final String posterId = json.optString("creatorId", "");
            comment.setPosterId(posterId);

            comment.setCreatedDate(CommonUtils.optDate(json, "createdDate", Defaults.epoch));
            comment.setNumHearts(json.optLong("numHearts", 0));
        }
    }
}
