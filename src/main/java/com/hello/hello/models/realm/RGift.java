/*
 * Realm-persisted record of one gift, keyed by giftId, holding its sentences, asset filename,
 * price, unlock level and flags. The static mapJson copies these values from a JSON object onto an
 * existing record. giftId and the sync status code are set separately through their own accessors.
 * getSyncStatus and setSyncStatus translate that short code to and from RecordStatus.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.RecordStatus;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RGift extends RealmObject {

    @SuppressWarnings("unused")
    private static final String TAG = "RGift";

    @PrimaryKey
    private int giftId;
    private String category;
    private String quality;
    private String senderSentence;
    private String recipientSentence;
    private String guestSentence;
    private String title;
    private String filename;
    private short price;
    private short unlockLevel;
    private boolean isMature;
    private boolean sendable;
    private boolean hidden;
    /**
     * Raw RecordStatus code; getSyncStatus converts it with RecordStatus.fromCode and
     * setSyncStatus stores status.getStatus().
     */
    private short syncStatusValue;

    /**
     * Overwrites the mapped fields of rGift in the order below. Keys read with getString, getInt
     * or getBoolean are required and throw JSONException when absent or of the wrong type. Fields
     * set before the failing key keep their new values.
     */
    public static void mapJson(RGift rGift, JSONObject object) throws JSONException {

        rGift.setCategory(object.getString("category"));
        rGift.setQuality(object.getString("quality"));
        rGift.setSenderSentence(object.getString("senderSentence"));
        rGift.setRecipientSentence(object.getString("recipientSentence"));
        rGift.setGuestSentence(object.getString("guestSentence"));
        rGift.setTitle(object.getString("title"));
        rGift.setFilename(object.getString("filename"));
        // Casting to short keeps only the low 16 bits, so a price of 70000 would be stored as
        // 4464; unlockLevel is cast the same way.
        rGift.setPrice((short) object.getInt("price"));
        rGift.setUnlockLevel((short) object.getInt("unlockLevel"));
        rGift.setSendable(object.getBoolean("sendable"));
        // hidden and isMature are optional and default to false when absent, so a payload without
        // them still maps without throwing.
        rGift.setHidden(object.optBoolean("hidden", false));
        rGift.setIsMature(object.optBoolean("isMature", false));
    }

    public String getCategory() {
        return category;
    }

    public String getFilename() {
        return filename;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGuestSentence() {
        return guestSentence;
    }

    public short getPrice() {
        return price;
    }

    public String getQuality() {
        return quality;
    }

    public String getRecipientSentence() {
        return recipientSentence;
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

    public boolean isHidden() {
        return hidden;
    }

    public boolean isIsMature() {
        return isMature;
    }

    public boolean isSendable() {
        return sendable;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGuestSentence(String guestSentence) {
        this.guestSentence = guestSentence;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setIsMature(boolean isMature) {
        this.isMature = isMature;
    }

    public void setPrice(short price) {
        this.price = price;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRecipientSentence(String recipientSentence) {
        this.recipientSentence = recipientSentence;
    }

    public void setSendable(boolean sendable) {
        this.sendable = sendable;
    }

    public void setSenderSentence(String senderSentence) {
        this.senderSentence = senderSentence;
    }

    /**
     * A null status throws NullPointerException from status.getStatus() before anything is stored.
     */
    public void setSyncStatus(RecordStatus status) { this.setSyncStatusValue(status.getStatus()); }

    public void setSyncStatusValue(short syncStatusValue) { this.syncStatusValue = syncStatusValue; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockLevel(short unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

}
