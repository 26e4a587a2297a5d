/*
 * Realm-persisted chat message record whose fields are filled from a server JSON object by the
 * static mapJson. Two enum-valued properties are stored as raw values, a short sync code and a
 * type string, and converted on access through RecordStatus and JotContentType. mapJson first sets
 * the sync status from the "deleted" flag. A deleted message has only its status changed. Any
 * other message has every field that mapJson reads overwritten, with missing keys replaced by
 * defaults.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.RealmObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RMessage extends RealmObject {

    /**
     * No setter is declared here, and mapJson never assigns it.
     */
    private String messageId;

    /**
     * Raw RecordStatus code behind getSyncStatus and setSyncStatus.
     */
    private short syncStatusValue;
    /**
     * Raw network string behind getType and setType; mapJson writes it directly without resolving
     * the enum.
     */
    private String typeValue;
    private String senderUserId;
    private String message;
    /**
     * Stored as a short, so mapJson narrows the JSON int into this range.
     */
    private short itemId;
    private String itemFilename;
    private boolean giftPrivate;
    private String conversationId;
    private String imageId;
    private boolean opened;
    private Date createdDate;
    private String openItemText;
    /**
     * mapJson never touches this field, so it keeps its value when a message is remapped from
     * JSON.
     */
    private String localImageId;

    public RMessage() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(final String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(final boolean opened) {
        this.opened = opened;
    }

    private static final String TAG = "RMessage";

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(final Date createdDate) {
        this.createdDate = createdDate;
    }

    public short getItemId() {
        return itemId;
    }

    public void setItemId(final short itemId) {
        this.itemId = itemId;
    }

    public String getItemFilename() {
        return itemFilename;
    }

    public void setItemFilename(final String itemFilename) {
        this.itemFilename = itemFilename;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }

    public boolean isGiftPrivate() {
        return giftPrivate;
    }

    public void setGiftPrivate(final boolean giftPrivate) {
        this.giftPrivate = giftPrivate;
    }

    public String getOpenItemText() {
        return openItemText;
    }

    public void setOpenItemText(final String openItemText) {
        this.openItemText = openItemText;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Resolves the stored short through RecordStatus.fromCode on every call; nothing typed is
     * cached.
     */
    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    /**
     * The status must be non-null because its code is read before storing.
     */
    public void setSyncStatus(RecordStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public short getSyncStatusValue() {
        return syncStatusValue;
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    /**
     * Resolves the stored string on each call; for a mapped message missing "type", this is
     * whatever JotContentType.NONE's network string resolves back to.
     */
    public JotContentType getType() {
        return JotContentType.fromNetworkString(getTypeValue());
    }

    /**
     * Stores the enum's network string, the same form mapJson reads from the "type" key.
     */
    public void setType(JotContentType type) {
        setTypeValue(type.getNetworkString());
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getLocalImageId() {
        return localImageId;
    }

    public void setLocalImageId(String localImageId) {
        this.localImageId = localImageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Copies server JSON into an existing message in place; the caller supplies the instance, and
     * nothing is returned.
     */
    public static void mapJson(RMessage message, JSONObject json) throws JSONException {

        // A missing "deleted" key counts as not deleted.
        boolean isDeleted = json.optBoolean("deleted", false);
        if (isDeleted) {
            message.setSyncStatus(RecordStatus.DELETED);
            // Leaves every other field at its previous value, so a deleted record keeps its old
            // content.
            return;
        }
        else {
            message.setSyncStatus(RecordStatus.NONE);
        }

        // Missing string keys become "" rather than null, so readers of a mapped message see empty
        // strings.
        message.setSenderUserId(json.optString("senderUserId", ""));
        message.setSyncStatus(isDeleted ? RecordStatus.DELETED : RecordStatus.NONE);
        // The fallback is the NONE type's network string, so getType can still resolve a value
        // when the key is absent.
        message.setTypeValue(json.optString("type", JotContentType.NONE.getNetworkString()));
        message.setMessage(json.optString("message", ""));
        message.setOpenItemText(json.optString("openItemText", ""));
        // The int is cast to short, so values outside the short range wrap; for example 40000 is
        // stored as -25536.
        message.setItemId((short)json.optInt("itemId", (short) 0));
        message.setGiftPrivate(json.optBoolean("giftPrivate", false));
        message.setItemFilename(json.optString("itemFilename", ""));
        message.setImageId(json.optString("imageId", ""));
        message.setOpened(json.optBoolean("opened", false));
        // createdDate is not checked here. Whatever optDate returns, including the fallback Defaults.epoch,
        // is stored as is.
        Date date = CommonUtils.optDate(json, "createdDate", Defaults.epoch);
        message.setCreatedDate(date);
    }
}
