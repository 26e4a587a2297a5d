/*
 * A Realm model for one conversation: the other participant, the last message snippet, the dates,
 * the unread flag and the sync status. mapJson copies a server JSON object onto an existing
 * instance. A "deleted" flag short-circuits that copy and marks the record DELETED. Enum values
 * are stored as raw columns: the sync status and participant relation as short codes, and the
 * friend status as its network string. Typed getters and setters convert to and from those
 * columns. Public accessors go through realmGet$/realmSet$ so a managed proxy can back them with
 * the database.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.ConnectionDegree;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.com_hello_hello_models_realm_RConversationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RConversation extends RealmObject implements com_hello_hello_models_realm_RConversationRealmProxyInterface {
    private static final String TAG = RConversation.class.getSimpleName();

    /*** PROPERTIES ***/

    private String participantUserId;

    /**
     * Raw RecordStatus code, converted by getSyncStatus and setSyncStatus.
     */
    private short syncStatusValue;
    private boolean hasUnreadMessages;
    private String conversationId;
    /**
     * Network-string form of FriendStatus, set from the participant JSON. It is empty when that
     * JSON has no "friendStatus".
     */
    private String friendStatusValue;
    private String snippet;
    /**
     * mapJson never assigns this field; only setUserSearchName writes it.
     */
    private String userSearchName;
    private String lastParticipantUserId;
    /**
     * Short id of a ConnectionDegree, written by setParticipantRelation and decoded by
     * getParticipantRelation.
     */
    private short participantRelationValue;

    private Date modifiedDate;
    private Date createdDate;

    public RConversation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /*** ACCESSORS ***/

    public boolean isHasUnreadMessages() {
        return realmGet$hasUnreadMessages();
    }

    public String getConversationId() {
        return realmGet$conversationId();
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    /**
     * Converts the stored network string back to the enum with FriendStatus.fromNetworkString.
     */
    public FriendStatus getFriendStatus() {
        return FriendStatus.fromNetworkString(getFriendStatusValue());
    }

    public String getFriendStatusValue() {
        return realmGet$friendStatusValue();
    }

    public String getLastParticipantUserId() {
        return realmGet$lastParticipantUserId();
    }

    public Date getModifiedDate() {
        return realmGet$modifiedDate();
    }

    /**
     * Decodes the stored short with ConnectionDegree.fromId. mapJson fills this column from a
     * network string, not from an id.
     */
    public ConnectionDegree getParticipantRelation() {
        return ConnectionDegree.fromId(getParticipantRelationValue());
    }

    public short getParticipantRelationValue() {
        return realmGet$participantRelationValue();
    }

    public String getParticipantUserId() {
        return realmGet$participantUserId();
    }

    public String getSnippet() {
        return realmGet$snippet();
    }

    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public String getUserSearchName() {
        return realmGet$userSearchName();
    }

    public void setCreatedDate(Date createdDate) {
        this.realmSet$createdDate(createdDate);
    }

    /**
     * Stores the enum's network string, the same form that mapJson writes directly.
     */
    public void setFriendStatus(FriendStatus friendStatus) {
        setFriendStatusValue(friendStatus.getNetworkString());
    }

    public void setFriendStatusValue(String friendStatusValue) {
        this.realmSet$friendStatusValue(friendStatusValue);
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.realmSet$hasUnreadMessages(hasUnreadMessages);
    }

    public void setLastParticipantUserId(String lastParticipantUserId) {
        this.realmSet$lastParticipantUserId(lastParticipantUserId);
    }

    public void setModifiedDate(Date modifiedDate) {
        this.realmSet$modifiedDate(modifiedDate);
    }

    /**
     * Stores the enum's short id, so a null argument fails here.
     */
    public void setParticipantRelation(ConnectionDegree participantRelation) {
        setParticipantRelationValue(participantRelation.getId());
    }

    public void setParticipantRelationValue(short participantRelationValue) {
        this.realmSet$participantRelationValue(participantRelationValue);
    }

    public void setParticipantUserId(String participantUserId) {
        this.realmSet$participantUserId(participantUserId);
    }

    public void setSnippet(String snippet) {
        this.realmSet$snippet(snippet);
    }

    public void setSyncStatus(RecordStatus syncStatus) {
        setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.realmSet$syncStatusValue(syncStatusValue);
    }

    public void setUserSearchName(String userSearchName) {
        this.realmSet$userSearchName(userSearchName);
    }

    /*** FACTORIES ***/

    public static void mapJson(RConversation conversation, JSONObject json) throws JSONException {
        // A deleted conversation only gets its sync status updated. It returns before any other
        // field is touched, so the stale snippet, dates and participant stay in place.
        boolean isDeletedConversation = json.optBoolean("deleted", false);

        if (isDeletedConversation) {
            conversation.setSyncStatus(RecordStatus.DELETED);
            return;
        }
        else {
            // Resets a DELETED status from an earlier mapping once the server stops flagging the
            // conversation.
            conversation.setSyncStatus(RecordStatus.NONE);
        }

        JSONObject participant = json.optJSONObject("participant");
        // "participant" is optional, but when it is present its "userId" is required. getString
        // throws JSONException without it. "friendStatus" defaults to an empty string.
        if (participant != null) {
            conversation.setParticipantUserId(participant.getString("userId"));
            conversation.setFriendStatusValue(participant.optString("friendStatus", ""));
        }

        // A missing value is stored as an empty string, not null.
        String lastParticipantUserId = json.optString("lastParticipantUserId", "");
        conversation.setLastParticipantUserId(lastParticipantUserId);

        // A missing key defaults to UNKNOWN's network string, so both cases go through the same
        // fromNetworkString parse.
        String participantRelationString = json.optString("participantRelation", ConnectionDegree.UNKNOWN.getNetworkString());
        ConnectionDegree connectionDegree = ConnectionDegree.fromNetworkString(participantRelationString);
        conversation.setParticipantRelation(connectionDegree);

        String snippet = json.optString("snippet", "");
        conversation.setSnippet(snippet);

        // Both dates fall back to Defaults.epoch when the key is missing or cannot be parsed.
        Date modifiedDate = CommonUtils.optDate(json, "modifiedDate", Defaults.epoch);
        conversation.setModifiedDate(modifiedDate);

        Date createdDate = CommonUtils.optDate(json, "createdDate", Defaults.epoch);
        conversation.setCreatedDate(createdDate);

        // A missing flag counts as no unread messages.
        conversation.setHasUnreadMessages(json.optBoolean("hasUnreadMessages", false));
    }

    /**
     * These interface methods hold the only direct field access. A managed proxy overrides them,
     * so the public accessors work for managed and unmanaged objects alike.
     */
    @Override
    public String realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public String realmGet$friendStatusValue() {
        return friendStatusValue;
    }

    @Override
    public boolean realmGet$hasUnreadMessages() {
        return hasUnreadMessages;
    }

    @Override
    public String realmGet$lastParticipantUserId() {
        return lastParticipantUserId;
    }

    @Override
    public Date realmGet$modifiedDate() {
        return modifiedDate;
    }

    @Override
    public short realmGet$participantRelationValue() {
        return participantRelationValue;
    }

    @Override
    public String realmGet$participantUserId() {
        return participantUserId;
    }

    @Override
    public String realmGet$snippet() {
        return snippet;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$userSearchName() {
        return userSearchName;
    }

    /**
     * No public setter exists for the conversation id, so this interface method is the only way to
     * assign it.
     */
    @Override
    public void realmSet$conversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void realmSet$createdDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void realmSet$friendStatusValue(String friendStatusValue) {
        this.friendStatusValue = friendStatusValue;
    }

    @Override
    public void realmSet$hasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    @Override
    public void realmSet$lastParticipantUserId(String lastParticipantUserId) {
        this.lastParticipantUserId = lastParticipantUserId;
    }

    @Override
    public void realmSet$modifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public void realmSet$participantRelationValue(short participantRelationValue) {
        this.participantRelationValue = participantRelationValue;
    }

    @Override
    public void realmSet$participantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }

    @Override
    public void realmSet$snippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    /**
     * The only writer of userSearchName besides setUserSearchName; mapJson never reaches it.
     */
    @Override
    public void realmSet$userSearchName(String userSearchName) {
        this.userSearchName = userSearchName;
    }
}
