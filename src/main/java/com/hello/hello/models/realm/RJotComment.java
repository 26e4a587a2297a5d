package com.hello.hello.models.realm;

import com.hello.hello.enums.RecordStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.RealmObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm-stored comment on a jot, filled from server JSON by mapJson. The sync status is kept as a
 * short code.
 */
public class RJotComment extends RealmObject {

    private static final String TAG = "RJotComment";

    private String commentId;
    private String jotId;
    private String commentText;
    private String posterFirstName;
    private String posterProfileImageId;
    private String posterUserId;
    private String posterFullName;
    private short incognitoColor;
    private short incognitoIcon;
    private boolean createdByMe;
    private boolean incognito;
    private boolean heartedByMe;
    private boolean flaggedByMe;
    private short numHearts;
    private short syncStatusValue;
    private Date createdDate;

    public RJotComment() {
        super();
    }

    public static void mapJson(RJotComment comment, JSONObject jotObj) throws JSONException {
        // A deleted record changes only the sync status. Text, poster data and counters keep their
        // previous values.
        if (jotObj.optBoolean("deleted", false)) {
            comment.setSyncStatus(RecordStatus.DELETED);
        } else {
            comment.setSyncStatus(RecordStatus.NONE);

            // Get the comment text (defaults to empty string if there is no comment
            // text) and set it.
            String commentText = jotObj.optString("commentText", "");
            comment.setCommentText(commentText);

            // Get the parent JotId
            String parentJotId = jotObj.optString("parentId", comment.getCommentId());
            // When "parentId" is absent, the comment's current commentId is used as the jot id.
            comment.setJotId(parentJotId);

            // Create some default/fail value for the poster (used when there is no poster
            // information).
            String posterUserId = "";
            String posterNickName = "";
            String posterFirstName = "";
            String posterProfileImageId = "";
            int incognitoColor = 0;
            int incognitoIcon = 0;
            boolean posterCreatedByMe = false;
            boolean posterIsIncognito = false;

            // If there is actually poster information available than attempt to read it.
            Gender posterGender = Gender.NOT_SET;
            // Without a "poster" object every poster field stays empty or zero, and createdByMe
            // comes only from the top level. With one, "userId" is required. If it is missing, the
            // exception is thrown after the text and jot id are already written.
            if (jotObj.has("poster")) {
                // Get the poster's JSON Object.
                JSONObject posterObj = jotObj.getJSONObject("poster");

                // Get the poster's userId.
                posterUserId = posterObj.getString("userId");

                // Get the poster's profileImageId.
                posterProfileImageId = posterObj.optString("profileImageId", "");

                // Get the poster's firstName.
                posterFirstName = posterObj.optString("firstName", "");

                // Get the poster's fullName.
                String posterLastName = posterObj.optString("lastName", "");
                // A missing last name leaves a trailing space, so "Ann" becomes "Ann ".
                posterNickName = posterFirstName + " " + posterLastName;

                // Pull a boolean that describes whether or not the current user created this post
                posterCreatedByMe = posterObj.optBoolean("createdByMe", false);

                // Pull a boolean that describes whether or not the user posted incognito
                posterIsIncognito = posterObj.optBoolean("incognito", false);

                // Get the incognito color RGB value
                incognitoColor = posterObj.optInt("incognitoColor", 0xFFFFFF);
                // The 0xFFFFFF default also passes through withFullAlpha, so a missing color is
                // handled like one the server sent.
                incognitoColor = CommonUtils.withFullAlpha(incognitoColor);

                // Get the incognito icon
                incognitoIcon = posterObj.optInt("incognitoIcon", 0);
            }

            // Update the current object's poster properties.
            comment.setPosterUserId(posterUserId);
            comment.setPosterProfileImageId(posterProfileImageId);
            comment.setPosterFirstName(posterFirstName);
            comment.setPosterFullName(posterNickName);
            // This value is provisional. It is overwritten below by the top-level createdByMe.
            comment.setCreatedByMe(posterCreatedByMe);
            comment.setIncognito(posterIsIncognito);
            comment.setIncognitoColor((short)incognitoColor);
            comment.setIncognitoIcon((short)incognitoIcon);

            // Defaults.epoch is passed as the fallback for a missing "createdDate".
            Date createdDate = CommonUtils.optDate(jotObj, "createdDate", Defaults.epoch);
            comment.setCreatedDate(createdDate);

            // Pull a boolean that describes whether or not the current user hearted this post
            boolean heartedByMe = jotObj.optBoolean("heartedByMe", false);
            comment.setHeartedByMe(heartedByMe);

            // Pull a numerical value for the number of hearts this post has
            int numHearts = (int) jotObj.optLong("numHearts", 0);
            // The count is narrowed from long to int to short, which keeps only the low 16 bits:
            // 40000 is stored as -25536.
            comment.setNumHearts((short) numHearts);

            // Pull a boolean that describes whether or not the current user flagged this post
            boolean flaggedByMe = jotObj.optBoolean("flaggedByMe", false);
            comment.setFlaggedByMe(flaggedByMe);

            // The top-level createdByMe wins, falling back to the poster's value when missing
            posterCreatedByMe = jotObj.optBoolean("createdByMe", posterCreatedByMe);
            comment.setCreatedByMe(posterCreatedByMe);
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public Date getCreatedDate() {
        return createdDate;
    }
    public short getIncognitoColor() {
        return incognitoColor;
    }

    public short getIncognitoIcon() {
        return incognitoIcon;
    }

    public String getJotId() {
        return jotId;
    }

    public short getNumHearts() {
        return numHearts;
    }

    public String getPosterFirstName() {
        return posterFirstName;
    }

    public String getPosterFullName() {
        return posterFullName;
    }

    public String getPosterProfileImageId() {
        return posterProfileImageId;
    }

    public String getPosterUserId() {
        return posterUserId;
    }

    /**
     * The status is stored as its short code and converted back on every read.
     */
    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return syncStatusValue;
    }

    public boolean isCreatedByMe() {
        return createdByMe;
    }

    public boolean isFlaggedByMe() {
        return flaggedByMe;
    }

    public boolean isHeartedByMe() {
        return heartedByMe;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setCreatedByMe(boolean createdByMe) {
        this.createdByMe = createdByMe;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        this.flaggedByMe = flaggedByMe;
    }

    public void setHeartedByMe(boolean heartedByMe) {
        this.heartedByMe = heartedByMe;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }
    public void setIncognitoColor(short incognitoColor) {
        this.incognitoColor = incognitoColor;
    }

    public void setIncognitoIcon(short incognitoIcon) {
        this.incognitoIcon = incognitoIcon;
    }

    public void setJotId(String jotId) {
        this.jotId = jotId;
    }

    public void setNumHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    public void setPosterFirstName(String posterFirstName) {
        this.posterFirstName = posterFirstName;
    }

    public void setPosterFullName(String posterFullName) {
        this.posterFullName = posterFullName;
    }

    public void setPosterProfileImageId(String posterProfileImageId) {
        this.posterProfileImageId = posterProfileImageId;
    }

    public void setPosterUserId(String posterUserId) {
        this.posterUserId = posterUserId;
    }

    /**
     * status must not be null. Its short code is the value that gets persisted.
     */
    public void setSyncStatus(RecordStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public void setSyncStatusValue(short value) {
        this.syncStatusValue = value;
    }
}
