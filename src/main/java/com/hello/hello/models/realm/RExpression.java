/*
 * Realm-persisted record of one expression variant for a single sender/recipient gender pairing,
 * keyed by expressionId. The static mapJson fills four such records at once from one JSON object.
 * Fields shared by all four come from the top level of that object, while per-pairing fields come
 * from a nested object named for the pairing. Genders and sync status are stored as raw values and
 * converted through Gender and RecordStatus in the typed accessors.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;
import com.hello.hello.enums.RecordStatus;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RExpression extends RealmObject {

    @SuppressWarnings("unused")
    private static final String TAG = "RExpression";

    /**
     * Primary key; mapJson leaves it unchanged, as it does syncStatusValue, so it must be set
     * through other code.
     */
    @PrimaryKey
    private int expressionId;
    private String videoMd5;
    private short price;
    private short unlockLevel;
    private String title;
    private String displayTitle;
    private boolean isMature;
    private boolean isSingleUser;
    private boolean purchased;
    /**
     * Holds Gender's network string rather than the enum; setRecipientGender and
     * getRecepientGender convert in each direction, and senderGenderValue works the same way.
     */
    private String recipientGenderValue;
    private String senderGenderValue;
    private String recipientSentence;
    private String senderSentence;
    private String chatSentence;
    private String filename;
    /**
     * Raw RecordStatus code, read and written through getSyncStatus and setSyncStatus.
     */
    private short syncStatusValue;

    /**
     * The two letters in each parameter name and JSON key give the sender gender, then the
     * recipient gender. For example, mfExpression gets sender MALE and recipient FEMALE, and reads
     * its details from json's "mfInfo" object. Genders are assigned before any JSON is read. A
     * missing required key throws JSONException, and because records are updated inside the loop,
     * a throw midway leaves the entries already processed changed.
     */
    public static void mapJson(
            RExpression ffExpression,
            RExpression mmExpression,
            RExpression mfExpression,
            RExpression fmExpression,
            JSONObject json) throws JSONException {

        // Pairs each record with the key of its nested JSON object. HashMap iteration order is
        // unspecified, which does not matter here because each entry is filled independently.
        final HashMap<RExpression, String> mapping = new HashMap<>();
        mapping.put(ffExpression, "ffInfo");
        mapping.put(mmExpression, "mmInfo");
        mapping.put(mfExpression, "mfInfo");
        mapping.put(fmExpression, "fmInfo");

        ffExpression.setRecipientGender(Gender.FEMALE);
        mmExpression.setRecipientGender(Gender.MALE);
        mfExpression.setRecipientGender(Gender.FEMALE);
        fmExpression.setRecipientGender(Gender.MALE);

        ffExpression.setSenderGender(Gender.FEMALE);
        mmExpression.setSenderGender(Gender.MALE);
        mfExpression.setSenderGender(Gender.MALE);
        fmExpression.setSenderGender(Gender.FEMALE);

        // Shared top-level values are read once, before the loop. The short casts keep only the
        // low 16 bits, so a price of 40000 would become -25536.
        final String title = json.getString("title");
        final String displayTitle = json.getString("displayTitle");
        final short price = (short)json.getInt("price");
        final short unlockLevel = (short)json.getInt("unlockLevel");
        final boolean isMature = json.getBoolean("isMature");
        final boolean isSingleUser = json.getBoolean("isSingleUser");

        for (Map.Entry<RExpression, String> entry : mapping.entrySet()) {
            RExpression ex = entry.getKey();

            ex.setTitle(title);
            ex.setDisplayTitle(displayTitle);
            ex.setPrice(price);
            // Uses the price just set. A free expression (price 0 or below) becomes purchased, and
            // one already purchased stays purchased; price 50 with purchased false stays false.
            ex.setPurchased(ex.getPrice() <= 0 || ex.isPurchased());
            ex.setUnlockLevel(unlockLevel);
            ex.setMature(isMature);
            ex.setSingleUser(isSingleUser);

            JSONObject jsonEx = json.getJSONObject(entry.getValue());
            ex.setFilename(jsonEx.getString("filename"));
            ex.setRecipientSentence(jsonEx.getString("recipientSentence"));
            ex.setSenderSentence(jsonEx.getString("senderSentence"));
            // chatSentence is optional, so optString is used and an absent key does not throw,
            // unlike the other keys read here.
            ex.setChatSentence(jsonEx.optString("chatSentence"));
            ex.setVideoMd5(jsonEx.getString("videoMd5"));
        }
    }

    public String getChatSentence() {
        return chatSentence;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getExpressionId() {
        return expressionId;
    }

    public String getFilename() {
        return filename;
    }

    public short getPrice() {
        return price;
    }

    /**
     * Converts the stored network string back to a Gender via Gender.fromNetworkString.
     */
    public Gender getRecepientGender() {
        return Gender.fromNetworkString(getRecipientGenderValue());
    }

    public String getRecipientGenderValue() {
        return recipientGenderValue;
    }

    public String getRecipientSentence() {
        return recipientSentence;
    }

    public Gender getSenderGender() {
        return Gender.fromNetworkString(getSenderGenderValue());
    }

    public String getSenderGenderValue() {
        return senderGenderValue;
    }

    public String getSenderSentence() {
        return senderSentence;
    }

    public RecordStatus getSyncStatus() { return RecordStatus.fromCode(getSyncStatusValue()); }

    public short getSyncStatusValue() { return syncStatusValue; }

    public String getTitle() {
        return title;
    }

    public short getUnlockLevel() {
        return unlockLevel;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public boolean isMature() {
        return isMature;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isSingleUser() {
        return isSingleUser;
    }

    public void setChatSentence(String chatSentence) {
        this.chatSentence = chatSentence;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setMature(boolean isMature) {
        this.isMature = isMature;
    }

    public void setPrice(short price) {
        this.price = price;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Stores only gender.getNetworkString(), so a null gender throws NullPointerException.
     */
    public void setRecipientGender(Gender gender) {
        this.setRecipientGenderValue(gender.getNetworkString());
    }

    public void setRecipientGenderValue(String recipientGenderValue) {
        this.recipientGenderValue = recipientGenderValue;
    }

    public void setRecipientSentence(String recipientSentence) {
        this.recipientSentence = recipientSentence;
    }

    public void setSenderGender(Gender gender) {
        this.setSenderGenderValue(gender.getNetworkString());
    }

    public void setSenderGenderValue(String senderGenderValue) {
        this.senderGenderValue = senderGenderValue;
    }

    public void setSenderSentence(String senderSentence) {
        this.senderSentence = senderSentence;
    }

    public void setSingleUser(boolean isSingleUser) {
        this.isSingleUser = isSingleUser;
    }

    /**
     * Stores status.getStatus(); getSyncStatus maps that code back with RecordStatus.fromCode, and
     * a null status throws NullPointerException.
     */
    public void setSyncStatus(RecordStatus status) { this.setSyncStatusValue(status.getStatus()); }

    public void setSyncStatusValue(short syncStatusValue) { this.syncStatusValue = syncStatusValue; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockLevel(short unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }
}
