/*
 * Holds a gift sent from one user to another. The static mapJson fills it from server JSON, and
 * the getters read it. mapJson requires giftId, filename, senderId, recipientId, isPrivate and
 * isMature and throws JSONException when one is missing or cannot be read as the needed type,
 * while message and sentDate have defaults. Setters run one at a time, so a throw partway leaves
 * the earlier fields already set on the passed object.
 */
package com.hello.hello.models;

import com.hello.hello.helpers.CommonUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object acts as a data representation for a Gift that has been given to a user.
 */
public class GiftInfo {
    private static final String TAG = GiftInfo.class.getSimpleName();

    private int giftId;
    private String recipientId;
    private String senderId;
    /**
     * Milliseconds since the epoch, as produced by Date.getTime().
     */
    private long sentDate;
    private String filename;
    private String message;
    private boolean isMature;
    private boolean isPrivate;

    public GiftInfo() {}

    public static void mapJson(GiftInfo giftInfo, JSONObject json) throws JSONException {
        giftInfo.setGiftId(json.getInt("giftId"));
        giftInfo.setFilename(json.getString("filename"));
        giftInfo.setSenderId(json.getString("senderId"));
        giftInfo.setRecipientId(json.getString("recipientId"));
        // A missing message becomes "" rather than null.
        giftInfo.setMessage(json.optString("message", ""));
        // The fallback given to optDate is the time of mapping, and the Date is stored as epoch
        // milliseconds.
        giftInfo.setSentDate(CommonUtils.optDate(json, "sentDate", new Date()).getTime());
        giftInfo.setIsPrivate(json.getBoolean("isPrivate"));
        giftInfo.setIsMature(json.getBoolean("isMature"));
    }

    public String getFilename() {
        return filename;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getMessage() {
        return message;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getSentDate() {
        return sentDate;
    }

    public boolean isMature() {
        return isMature;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setIsMature(boolean isMature) {
        this.isMature = isMature;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSentDate(long sentDate) {
        this.sentDate = sentDate;
    }

}
