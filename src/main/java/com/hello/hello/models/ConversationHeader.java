package com.hello.hello.models;

import java.util.Date;

import org.json.JSONObject;

/**
 * Header of one conversation, holding participant details plus the paging state kept separately
 * for the read and unread message lists.
 */
public class ConversationHeader {

    /**
     * The timestamp of the initial connection between the two participants.
     */
    private Date initialConnectionTimestamp = null;

    /**
     * Whether the other participant has deleted their account.
     */
    private boolean participantAccountDeleted = false;

    /**
     * The primary persona ids for the participants.
     */
    private String personaIds = null;

    /**
     * Representation of the persona class.
     */
    private int heroClass = -1;

    /**
     * Representation of the persona genome.
     */
    private int genome = -1;

    /**
     * Optional field specifying if more messages exist for the conversation beyond the last message.
     */
    private boolean hasMore = false;

    /**
     * The size of the read result list.
     */
    private long readResultSize = 0;

    /**
     * Flag whether there are more read messages.
     */
    private boolean hasMoreRead = false;

    /**
     * The size of the unread result list.
     */
    private long unreadResultSize = 0;

    /**
     * Flag whether there are more unread messages.
     */
    private boolean hasMoreUnread = false;

    /**
     * The id of the participant that this header refer to.
     */
    private String conversationId = null;

    /**
     * No mapper here sets this; only setMaxPagingDate writes it.
     */
    private Date maxPagingDate = null;

    /**
     * Accessor for the initial connection date.
     *
     * @return The initial connection date.
     */
    public Date getInitialConnectionTimestamp() {
        return initialConnectionTimestamp;
    }

    /**
     * Accessor for the flag that indicates if the other participant has deleted their account.
     *
     * @return True if the participant has deleted their account, and false otherwise.
     */
    public boolean isParticipantAccountDeleted() {
        return participantAccountDeleted;
    }

    /**
     * Accessor for the primary persona ids for the participants.
     *
     * @return String with the primary persona ids for the participants.
     */
    public String getPersonaIds() {
        return personaIds;
    }

    /**
     * Accessor for the representation of the primary persona class.
     *
     * @return The representation of the primary persona class.
     */
    public int getHeroClass() {
        return heroClass;
    }

    /**
     * Accessor for the representation of the other persona genome.
     *
     * @return The representation of the other persona genome.
     */
    public int getGenome() {
        return genome;
    }

    /**
     * Getter of the optional has more messages field.
     *
     * @return True or false wheter the fetched result list has more messages after the last message.
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Accessor for the result list size.
     *
     * @return The result list size.
     */
    public long getResultSize() {
        // Sum of both lists, for example 5 unread plus 20 read gives 25.
        return unreadResultSize + readResultSize;
    }

    /**
     * Accessor for the unread result list size.
     *
     * @return The unread result list size.
     */
    public long getUnreadResultSize() {
        return unreadResultSize;
    }

    /**
     * Accessor for the read result list size.
     *
     * @return The read result list size.
     */
    public long getReadResultSize() {
        return readResultSize;
    }

    /**
     * Accessor for the flag that indicates if there are more read messages.
     *
     * @return True if there are more read messages, and false otherwise.
     */
    public boolean hasMoreRead() {
        return hasMoreRead;
    }

    /**
     * Accessor for the flag that indicates if there are more unread messages.
     *
     * @return True if there are more unread messages, and false otherwise.
     */
    public boolean hasMoreUnread() {
        return hasMoreUnread;
    }

    /**
     * Accessor for the target participant id.
     *
     * @return The participant id.
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * Accessor for the paging date.
     *
     * @return The fetch date.
     */
    public Date getMaxPagingDate() {
        return maxPagingDate;
    }

    /**
     * Mutator for the paging timestamp.
     *
     * @param maxPagingDate The paging timestamp.
     */
    public void setMaxPagingDate(Date maxPagingDate) {
        this.maxPagingDate = maxPagingDate;
    }

    /**
     * Mutator for the participant id.
     *
     * @param conversationId The participant id.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Mutator for the has more messages flag.
     *
     * @param hasMore True or false whether the fetched result list has more messages.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Mutator for the flag that indicates if the other participant has deleted their account.
     *
     * @param participantAccountDeleted True if the participant has deleted their account, and false otherwise.
     */
    public void setParticipantAccountDeleted(boolean participantAccountDeleted) {
        this.participantAccountDeleted = participantAccountDeleted;
    }

    /**
     * Mutator for the initial connection date.
     *
     * @param initialConnectionTimestamp The initial connection date.
     */
    public void setInitialConnectionTimestamp(Date initialConnectionTimestamp) {
        this.initialConnectionTimestamp = initialConnectionTimestamp;
    }

    /**
     * Mutator for the result list personas ids.
     *
     * @param personaIds The result list persona ids.
     */
    public void setPersonaIds(String personaIds) {
        this.personaIds = personaIds;
    }

    /**
     * Mutator for the persona class.
     *
     * @param heroClass The representation of the persona class.
     */
    public void setHeroClass(int heroClass) {
        this.heroClass = heroClass;
    }

    /**
     * Mutator for the persona genome.
     *
     * @param genome The representation of the persona genome.
     */
    public void setGenome(int genome) {
        this.genome = genome;
    }

    /**
     * Mutator for the unread result list size.
     *
     * @param resultSize The result list size.
     */
    public void setUnreadResultSize(long resultSize) {
        this.unreadResultSize = resultSize;
    }

    /**
     * Mutator for the read result list size.
     *
     * @param resultSize The result list size.
     */
    public void setReadResultSize(long resultSize) {
        this.readResultSize = resultSize;
    }

    /**
     * Mutator for the flag that indicates if there are more read messages.
     *
     * @param hasMoreRead True if there are more read messages, and false otherwise.
     */
    public void setHasMoreRead(boolean hasMoreRead) {
        this.hasMoreRead = hasMoreRead;
    }

    /**
     * Mutator for the flag that indicates if there are more unread messages.
     *
     * @param hasMoreUnread True if there are more unread messages, and false otherwise.
     */
    public void setHasMoreUnread(boolean hasMoreUnread) {
        this.hasMoreUnread = hasMoreUnread;
    }

    /**
     * Converts json object into the ConversationHeader model.
     *
     * @param conversationHeader The ConversationHeader model to fill with data from the json object.
     * @param responseData       The json object containing the data.
     */
    public static void mapJson(ConversationHeader conversationHeader, JSONObject responseData) {
        // A null response leaves every field at its current value.
        if (responseData == null) {
            return;
        }

        // A missing timestamp becomes new Date(0), so this field is never null after mapping.
        conversationHeader.setInitialConnectionTimestamp(new Date(responseData.optLong("initialConnectionTimestamp", 0)));
        conversationHeader.setParticipantAccountDeleted(responseData.optBoolean("participantAccountDeleted", false));
        // personaIds is never null after mapping.
        conversationHeader.setPersonaIds(responseData.optString("personaIds", ""));
        // heroClass and genome default to -1 on the field but to 0 here, so -1 only remains when
        // mapJson never ran on a non-null object.
        conversationHeader.setHeroClass(responseData.optInt("heroClass", 0));
        conversationHeader.setGenome(responseData.optInt("genome", 0));
    }

    /**
     * Converts json object into a ConversationHeader model.
     *
     * @param conversationHeader The ConversationHeader model to fill with data from the json object.
     * @param responseData       The json object containing the read result data.
     */
    public static void mapReadListResultJson(ConversationHeader conversationHeader,
                                             JSONObject responseData) {
        // Both list mappers read the same key, "hasMore", each from its own list object.
        // responseData must not be null here.
        conversationHeader.setHasMoreRead(responseData.optBoolean("hasMore", false));
    }

    /**
     * Converts json object into a ConversationHeader model.
     *
     * @param conversationHeader The ConversationHeader model to fill with data from the json object.
     * @param responseData       The json object containing the unread result data.
     */
    public static void mapUnreadListResultJson(ConversationHeader conversationHeader,
                                               JSONObject responseData) {
        // Only hasMoreUnread is written, and the general hasMore flag changes only through
        // setHasMore.
        conversationHeader.setHasMoreUnread(responseData.optBoolean("hasMore", false));
    }
}
