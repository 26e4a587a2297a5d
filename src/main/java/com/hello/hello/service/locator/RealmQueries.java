package com.hello.hello.service.locator;

import android.text.TextUtils;

import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.OnboardingType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.lorvera.android.realmtypesafequery.ConditionQuery;
import com.lorvera.android.realmtypesafequery.TypeSafeQuery;
import com.lorvera.android.realmtypesafequery.constants.Defaults;
import com.lorvera.android.realmtypesafequery.fields.AchievementFields;
import com.lorvera.android.realmtypesafequery.fields.CommentFields;
import com.lorvera.android.realmtypesafequery.fields.CommunityFields;
import com.lorvera.android.realmtypesafequery.fields.ConnectionSuggestionFields;
import com.lorvera.android.realmtypesafequery.fields.ConversationFields;
import com.lorvera.android.realmtypesafequery.fields.ExpressionFields;
import com.lorvera.android.realmtypesafequery.fields.GiftFields;
import com.lorvera.android.realmtypesafequery.fields.RJotCommentFields;
import com.lorvera.android.realmtypesafequery.fields.RJotFields;
import com.lorvera.android.realmtypesafequery.fields.RMessageFields;
import com.lorvera.android.realmtypesafequery.fields.RNotificationFields;
import com.lorvera.android.realmtypesafequery.fields.RPersonaFields;
import com.lorvera.android.realmtypesafequery.fields.RProfileFactAnswerFields;
import com.lorvera.android.realmtypesafequery.fields.RProfileFactFields;
import com.lorvera.android.realmtypesafequery.fields.RUserFields;
import com.lorvera.android.realmtypesafequery.properties.SortableProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;
import com.lorvera.android.realmtypesafequery.properties.ValueProperty;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper for the common queries against the Realm database.
 * <p>
 * The instance of this class operates within the context of a specific Realm instance.
 */
public final class RealmQueries {

    /**
     * The instance of the Realm database that this class will be using.
     */
    public Realm realm;

    /**
     * Creates a new instance of the RealmQueries class.
     * <p>
     * The instance created by this method will operate within the context of the specified Realm instance.
     *
     * @param realm The instance of the Realm database that this class will be using.
     * @return A new instance of the RealmQueries class.
     */
    public static RealmQueries forRealm(Realm realm) {
        // Realm instances are confined to the thread that opened them, so this helper must be used
        // on the thread that opened the given Realm.
        return new RealmQueries(realm);
    }

    /**
     * Creates a new instance of the RealmQueries class.
     * <p>
     * The instance created by this method will operate within the context of the default Realm instance.
     *
     * @return A new instance of the RealmQueries class.
     */
    public static RealmQueries forDefaultRealm() {
        // The default Realm is fetched once here and kept for this instance's lifetime, so the
        // thread rule applies to the calling thread.
        return new RealmQueries(AppSettings.getDefaultInstance().getRealm());
    }

    /**
     * Creates a new instance of the RealmQueries class.
     *
     * @param realm The instance of the Realm database that this class will be using.
     */
    private RealmQueries(Realm realm) {
        this.realm = realm;
    }

    /**
     * Gets the name of the primary key field of a specified Realm object class, looked up in the
     * schema by the simple name of the class.
     *
     * @param clazz The Realm object class from which to get the primary key field.
     * @return The name of primary key field of a specified Realm object class.
     */
    public <T extends RealmModel> String getPrimaryKeyField(Class<T> clazz) {
        // The schema entry is looked up by the simple class name. Two model classes with the same
        // simple name in different packages resolve to the same entry.
        return realm.getSchema()
                .get(clazz.getSimpleName())
                .getPrimaryKey();
    }

    /**
     * Queries a conversation by the ID of the participant in the conversation.
     *
     * @param participantId The ID of the participant in the desired conversation.
     * @return The first RConversation object that matches the specified ID, or null.
     */
    public RConversation findConversationByParticipantId(String participantId) {
        TypeSafeQuery query = TypeSafeQuery.from(RConversation.class, realm);
        query.equalTo((ValueProperty) ConversationFields.participantUserId, (Object) participantId);
        return (RConversation) query.findFirst();
    }

    /**
     * Queries the non-deleted, non-muted RCommunities that the current user is a member of and
     * whose personas CSV matches the given persona ID.
     *
     * @param personaId The persona ID by which to filter the communities (negative values are treated as 0).
     *
     * @return A sorted RealmResults of the matching `RCommunity`s.
     */
    public RealmResults<RCommunity> queryCommunities(int personaId) {
        // Negative IDs are clamped, not skipped, so -5 filters on "0". Unlike in
        // searchCommunities, 0 is still applied as a filter here.
        if (personaId < 0)    personaId = 0;
        TypeSafeQuery query = TypeSafeQuery.from(RCommunity.class, realm);
        query.notEqualTo(CommunityFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(CommunityFields.mutedByRequester, Boolean.valueOf(false));
        // The ID is passed as text together with "," as the separator, so 12 is matched as "12"
        // within the comma-separated value.
        query.containsItem(CommunityFields.topCommunityPersonasCSV, String.valueOf(personaId), ",");
        query.equalTo(CommunityFields.requesterIsMember, Boolean.valueOf(true));
        ConditionQuery sortedQuery = query.where((SortableProperty) CommunityFields.rank, Sort.ASCENDING);
        sortedQuery.addCondition(CommunityFields.numMembers, Sort.DESCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Gets a sorted list from the realm containing all non deleted messages associated with a conversation.
     * <p>
     * Note: The returned list of messages is ordered in descending order.
     *
     * @param conversationId The id of the conversation associated with the messages.
     * @return A sorted list from the realm containing all non deleted messages associated with a conversation,
     * in descending order.
     */
    public RealmResults<RMessage> queryMessages(String conversationId) {
        TypeSafeQuery query = TypeSafeQuery.from(RMessage.class, realm);
        query.equalTo((ValueProperty) RMessageFields.conversationId, (Object) conversationId);
        query.notEqualTo(RMessageFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.findAllBy((SortableProperty) RMessageFields.createdDate, Sort.DESCENDING);
    }

    /**
     * Queries the non-deleted, non-muted RCommunities that the current user is not a member of
     * and whose personas CSV matches the given persona ID.
     *
     * @param personaId The persona ID by which to filter the communities (negative values are treated as 0).
     * @return A sorted RealmResults of the matching `RCommunity`s.
     */
    public RealmResults<RCommunity> queryNonMemberCommunities(int personaId) {
        // Same clamping as queryCommunities: -5 filters on "0".
        if (personaId < 0)    personaId = 0;
        TypeSafeQuery query = TypeSafeQuery.from(RCommunity.class, realm);
        query.notEqualTo(CommunityFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(CommunityFields.mutedByRequester, Boolean.valueOf(false));
        query.containsItem(CommunityFields.topCommunityPersonasCSV, String.valueOf(personaId), ",");
        // This is the only line that differs from queryCommunities: the same field and value go
        // through the other method. Keep the remaining filters and the sort order in step between
        // the two methods.
        query.notEqualTo(CommunityFields.requesterIsMember, Boolean.valueOf(true));
        ConditionQuery sortedQuery = query.where((SortableProperty) CommunityFields.rank, Sort.ASCENDING);
        sortedQuery.addCondition(CommunityFields.numMembers, Sort.DESCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Queries all non-deleted friend conversations.
     *
     * @return A sorted RealmResults object with all the friend conversations currently cached in Realm.
     */
    public RealmResults<RConversation> queryFriendConversations() {
        TypeSafeQuery query = TypeSafeQuery.from(RConversation.class, realm);
        query.notEqualTo(ConversationFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) ConversationFields.friendStatusValue, (Object) FriendStatus.FRIEND.getNetworkString());
        ConditionQuery sortedQuery = query.where((SortableProperty) ConversationFields.hasUnreadMessages, Sort.DESCENDING);
        sortedQuery.addCondition(ConversationFields.modifiedDate, Sort.DESCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Queries all non-deleted conversations whose friend status is not friend.
     *
     * @return A sorted RealmResults object with the non-friend conversations currently cached in Realm.
     */
    public RealmResults<RConversation> queryNonFriendConversations() {
        TypeSafeQuery query = TypeSafeQuery.from(RConversation.class, realm);
        query.notEqualTo(ConversationFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.notEqualTo(ConversationFields.friendStatusValue, FriendStatus.FRIEND.getNetworkString());
        ConditionQuery sortedQuery = query.where((SortableProperty) ConversationFields.hasUnreadMessages, Sort.DESCENDING);
        sortedQuery.addCondition(ConversationFields.modifiedDate, Sort.DESCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Searches the non-deleted conversations by the given text, ignoring case.
     *
     * @param text The text to search for (null or empty means no text filter).
     * @return A sorted RealmResults object with the matching conversations.
     */
    public RealmResults<RConversation> searchConversations(String text) {
        TypeSafeQuery query = TypeSafeQuery.from(RConversation.class, realm);
        query.notEqualTo(ConversationFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        if (!TextUtils.isEmpty(text)) {
            query.contains(ConversationFields.userSearchName, text, Case.INSENSITIVE);
        }
        return query.findAllBy((SortableProperty) ConversationFields.modifiedDate, Sort.DESCENDING);
    }

    /**
     * Gets a sorted list from the realm containing all user's friends.
     *
     * @return a sorted list from the realm containing all user's friends.
     */
    public RealmResults<RUser> queryFriends() {
        // Null means no name filter, because buildFriendQuery skips null and empty text alike.
        return queryFriendsByName(null);
    }

    /**
     * Gets a sorted list of all the users stored in the realm.
     *
     * @return a sorted list of all the users stored in the realm.
     */
    public RealmResults<RUser> queryAllUsersSorted() {
        ConditionQuery sortedQuery = TypeSafeQuery.from(RUser.class, realm).where((SortableProperty) RUserFields.firstName, Sort.ASCENDING);
        sortedQuery.addCondition(RUserFields.lastName, Sort.ASCENDING);
        sortedQuery.addCondition(RUserFields.userId, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Queries for all non-deleted, non-flagged comments associated with a single Jot.
     *
     * @param jotId The GUID of the Jot for which to query comments.
     * @return A sorted list of comments on the given jot from the realm.
     */
    public RealmResults<RJotComment> queryJotComments(String jotId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJotComment.class, realm);
        query.notEqualTo(RJotCommentFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) RJotCommentFields.jotId, (Object) jotId);
        query.equalTo(RJotCommentFields.flaggedByMe, Boolean.valueOf(false));
        return query.whereAll(RJotCommentFields.createdDate, Sort.ASCENDING,
                        RJotCommentFields.commentId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries for the non-deleted messages of a conversation in ascending order.
     *
     * @param conversationId the conversationId used to querying for messages
     * @return list of messages in ascending order
     */
    public RealmResults<RMessage> queryMessagesAscending(String conversationId) {
        TypeSafeQuery query = TypeSafeQuery.from(RMessage.class, realm);
        query.equalTo((ValueProperty) RMessageFields.conversationId, (Object) conversationId);
        query.notEqualTo(RMessageFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.findAllBy((SortableProperty) RMessageFields.createdDate, Sort.ASCENDING);
    }

    /**
     * Queries realm db for a given profile fact
     *
     * @param profileFactId Profile fact Id
     * @return {@link RProfileFact}, or null if none matches
     */
    public RProfileFact findProfileFact(String profileFactId) {
        TypeSafeQuery query = TypeSafeQuery.from(RProfileFact.class, realm);
        query.equalTo((ValueProperty) RProfileFactFields.uniqueId, (Object) profileFactId);
        return (RProfileFact) query.findFirst();
    }

    /**
     * Gets a list from the realm containing all non-deleted users with friend status.
     *
     * @return a list from the realm containing all user's friends.
     */
    public RealmResults<RUser> queryFriendUsers() {
        TypeSafeQuery query = TypeSafeQuery.from(RUser.class, realm);
        query.notEqualTo(RUserFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(RUserFields.fromSearch, Boolean.valueOf(true));
        query.equalTo((ValueProperty) RUserFields.friendStatusValue, (Object) Integer.valueOf(FriendStatus.FRIEND.getId()));
        return query.findAll();
    }

    /**
     * Gets a list from the realm containing all non-deleted users who are not friends,
     * excluding the current user.
     *
     * @return a list from the realm containing the non-friend users.
     */
    public RealmResults<RUser> queryNonFriendUsers() {
        TypeSafeQuery query = TypeSafeQuery.from(RUser.class, realm);
        query.notEqualTo(RUserFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(RUserFields.fromSearch, Boolean.valueOf(true));
        query.equalTo((ValueProperty) RUserFields.friendStatusValue, (Object) Integer.valueOf(FriendStatus.NOT_FRIEND.getId()));
        // The current user's own ID is excluded, so the user is never listed among non-friends,
        // even when stored with that status.
        query.notEqualTo(RUserFields.userId, UserData.getInstance().getUserId());
        return query.findAll();
    }

    /**
     * Gets a sorted list from the realm containing all non-deleted users with incoming friend status.
     *
     * @return a sorted list of users with incoming friend status.
     */
    public RealmResults<RUser> queryIncomingFriendRequests() {
        TypeSafeQuery query = TypeSafeQuery.from(RUser.class, realm);
        query.notEqualTo(RUserFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) RUserFields.friendStatusValue, (Object) Integer.valueOf(FriendStatus.INCOMING.getId()));
        query.equalTo(RUserFields.unknown, Boolean.valueOf(false));
        ConditionQuery sortedQuery = query.where((SortableProperty) RUserFields.firstName, Sort.ASCENDING);
        sortedQuery.addCondition(RUserFields.lastName, Sort.ASCENDING);
        sortedQuery.addCondition(RUserFields.userId, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Gets a sorted list from the realm containing the non-deleted {@link RConnectionSuggestion}
     * items that are flagged.
     *
     * @return a sorted list of flagged {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryFlaggedConnectionSuggestions() {
        TypeSafeQuery query = TypeSafeQuery.from(RConnectionSuggestion.class, realm);
        query.equalTo(ConnectionSuggestionFields.isIcebreaker, Boolean.valueOf(true));
        query.notEqualTo(ConnectionSuggestionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        ConditionQuery sortedQuery = query.where((SortableProperty) ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING);
        sortedQuery.addCondition(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Gets a sorted list from the realm containing the non-deleted {@link RConnectionSuggestion}
     * items that are not flagged.
     *
     * @return a sorted list of unflagged {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryUnflaggedConnectionSuggestions() {
        TypeSafeQuery query = TypeSafeQuery.from(RConnectionSuggestion.class, realm);
        query.equalTo(ConnectionSuggestionFields.isIcebreaker, Boolean.valueOf(false));
        query.notEqualTo(ConnectionSuggestionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        ConditionQuery sortedQuery = query.where((SortableProperty) ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING);
        sortedQuery.addCondition(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Gets a sorted list from the realm containing all non-deleted {@link RConnectionSuggestion} items.
     *
     * @return a sorted list of {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryConnectionSuggestions() {
        TypeSafeQuery query = TypeSafeQuery.from(RConnectionSuggestion.class, realm);
        query.notEqualTo(ConnectionSuggestionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        ConditionQuery sortedQuery = query.where((SortableProperty) ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING);
        sortedQuery.addCondition(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Queries the non-deleted, non-flagged Jots of a single Community, excluding its Introduction Jots.
     *
     * @param communityId The ID of the community whose Jots are desired.
     * @return The Jots of a single Community in the form of a sorted RealmResults.
     */
    public RealmResults<RJot> queryIntroductionJots(String communityId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJot.class, realm);
        query.notEqualTo(RJotFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(RJotFields.flaggedByMe, Boolean.valueOf(false));
        query.equalTo((ValueProperty) RJotFields.communityId, (Object) communityId);
        query.notEqualTo(RJotFields.communityJotTypeValue, OnboardingType.INTRODUCTION.getNetworkString());
        return query.whereAll(RJotFields.modifiedDate, Sort.DESCENDING,
                        RJotFields.jotId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries the Realm for Communities by the given parameters
     * The requester must be a member of the queried Communities.
     *
     * @param text The name of the community to search for, ignoring case (null means any name).
     * @param genderPersonaId The persona ID by which to filter communities (0 means
     *              no filter).
     * @return A sorted RealmResults of all the communities that match the given specifications
     */
    public RealmResults<RCommunity> searchCommunities(String text,
                                                      int genderPersonaId) {
        TypeSafeQuery query = TypeSafeQuery.from(RCommunity.class, realm);
        query.equalTo(CommunityFields.requesterIsMember, Boolean.valueOf(true));
        query.notEqualTo(CommunityFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // Only null skips the name filter. An empty string is still applied, unlike in
        // searchConversations and buildFriendQuery, which also skip empty text.
        if (!(text == null)) {
            query.contains(CommunityFields.name, text, Case.INSENSITIVE);
        }
        // Only 0 turns off the persona filter; negative IDs are applied as given.
        if (genderPersonaId != 0) {
            query.containsItem(CommunityFields.personasCSV, String.valueOf(genderPersonaId), ",");
        }
        ConditionQuery sortedQuery = query.where((SortableProperty) CommunityFields.hasUnreadContent, Sort.DESCENDING);
        sortedQuery.addCondition(CommunityFields.requesterRank, Sort.ASCENDING);
        sortedQuery.addCondition(CommunityFields.numMembers, Sort.DESCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Transforms a RealmResults object into a RealmList.
     *
     * @param sourceResults The source set of results to be converted to a RealmList object.
     * @return The RealmList object that replaces the given RealmResults.
     */
    public static <T extends RealmModel> RealmList<T> toRealmList(RealmResults<T> sourceResults) {
        // A RealmList created this way is unmanaged. It holds the result objects present at this
        // moment and does not follow later changes to the membership of sourceResults.
        RealmList<T> resultList = new RealmList<>();
        resultList.addAll(sourceResults);
        return resultList;
    }

    /**
     * Gets a query from the realm containing an instance of the specified class that has the specified primary key.
     *
     * @param clazz     The class of the RealmObject to get.
     * @param primaryKey The primary key of the object (null is treated as an empty string).
     * @return A query from the realm containing an instance of the specified class that has the specified primary key.
     */
    public <T extends RealmModel> RealmQuery<T> queryByPrimaryKey(Class<T> clazz,
                                                                  String primaryKey) {
        // Null is replaced before the key condition is built, so a null key never reaches the
        // query. getCurrentUser depends on this when no user ID is stored.
        if (primaryKey == null) {
            primaryKey = "";
        }

        RealmQuery<T> query = realm.where(clazz);
        query.equalTo(getPrimaryKeyField(clazz), primaryKey);
        return query;
    }

    /**
     * Queries the Realm for Friends by the given name.
     *
     * @param name A name by which to filter the friends (null or empty means any name)
     * @return A RealmResults of all the users that match the given specifications
     */
    public RealmResults<RUser> queryFriendsByName(String name) {
        return buildFriendQuery(name, null).findAll();
    }

    /**
     * Searches for all friends that match the specified name query.
     *
     * @param text Query to search the names of friends.
     * @return A sorted RealmResults of the matching friends.
     */
    public RealmResults<RUser> searchFriends(String text) {
        // Gives the same result as queryFriendsByName, so empty text also returns all friends.
        return queryFriendsByName(text);
    }

    /**
     * Gets a query from the realm containing an instance of the specified class that has the specified
     * integer primary key.
     *
     * @param clazz     The class of the RealmObject to get.
     * @param primaryKey The primary key of the object.
     * @return A query from the realm containing an instance of the specified class that has the specified primary key.
     */
    public <T extends RealmModel> RealmQuery<T> queryByPrimaryKeyInt(Class<T> clazz, int primaryKey) {
        RealmQuery<T> query = realm.where(clazz);
        query.equalTo(this.getPrimaryKeyField(clazz), Integer.valueOf(primaryKey));
        return query;
    }

    /**
     * Queries all the non-deleted, non-flagged Jots, optionally filtered by persona.
     *
     * @param filterPersonaId The personaId used to filter Jots with that personaId (-1 or 0 means any personaId).
     * @return The Jots in the form of a sorted RealmResults.
     */
    public RealmResults<RJot> queryJots(int filterPersonaId) {
        // Both -1 and 0 turn off the persona filter. Other negatives such as -2 are still applied,
        // as "-2".
        final boolean noFilter = (filterPersonaId == -1 || filterPersonaId == 0);
        TypeSafeQuery query = TypeSafeQuery.from(RJot.class, realm);
        query.notEqualTo(RJotFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(RJotFields.flaggedByMe, Boolean.valueOf(false));

        if (!noFilter) {
            query.containsItem(RJotFields.personaIdsCSV, String.valueOf(filterPersonaId), ",");
        }

        return query.whereAll(
                RJotFields.modifiedDate, Sort.DESCENDING,
                RJotFields.jotId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Gets all the instances of the specified Realm object class.
     *
     * @param clazz The class to query.
     * @return All the instances of the specified Realm object class.
     */
    public <T extends RealmModel> RealmResults<T> queryAll(Class<T> clazz) {
        return realm.where(clazz)
                .findAll();
    }

    /**
     * Gets a sorted list from the realm containing all achievements.
     *
     * @return a sorted list from the realm containing all Achievements.
     */
    public RealmResults<RAchievement> queryAchievements() {
        return TypeSafeQuery.from(RAchievement.class, realm)
                .findAllBy((SortableProperty) AchievementFields.orderIndex, Sort.ASCENDING);
    }

    /**
     * Gets the current user as stored in Realm.
     *
     * @return The current user as stored in Realm, or null if it is not stored.
     */
    public RUser getCurrentUser() {
        return findByPrimaryKey(RUser.class, UserData.getInstance().getUserId());
    }

    /**
     * Gets the instance of the specified Realm object class that has the specified primary key.
     *
     * @param clazz     The class of the RealmObject to get.
     * @param primaryKey The primary key of the object.
     * @return The instance of the specified Realm object class that has the specified primary key, or null.
     */
    public <T extends RealmModel> T findByPrimaryKey(Class<T> clazz, String primaryKey) {
        return queryByPrimaryKey(clazz, primaryKey)
                .findFirst();
    }

    /**
     * Queries for all non-deleted, non-flagged jots whose personas CSV matches the given persona.
     *
     * @param personaId The ID of the Persona by which to filter the Jots.
     * @return A sorted list of Jots from the realm according to the given personaId.
     */
    public RealmResults<RJot> queryJotsForIds(int personaId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJot.class, realm);
        query.notEqualTo(RJotFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.notEqualTo(RJotFields.subscribedDate, Defaults.epoch);
        query.equalTo(RJotFields.flaggedByMe, Boolean.valueOf(false));
        query.containsItem(RJotFields.folioPersonasCSV, String.valueOf(personaId), ",");
        return query.whereAll(RJotFields.subscribedDate, Sort.DESCENDING,
                        RJotFields.jotId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries the Realm for visible Profile Facts by the specified Persona ID.
     *
     * @param personaId The persona ID by which to filter the Profile Facts.
     * @return A RealmResults of the Profile Facts matching the specified Persona ID.
     */
    public RealmResults<RProfileFact> queryProfileFactsByCategory(int personaId) {
        TypeSafeQuery query = TypeSafeQuery.from(RProfileFact.class, realm);
        query.equalTo((ValueProperty) RProfileFactFields.personaId, (Object) Integer.valueOf(personaId));
        query.equalTo(RProfileFactFields.isFactorVisibile, Boolean.valueOf(true));
        return query.findAll();
    }

    /**
     * Gets a list from the Realm containing all friends and the current
     * user, sorted by level (descending).
     *
     * @return A list of friends and user from the realm, sorted by level.
     */
    public RealmList<RUser> getFriendsAndSelfSortedByLevel() {
        // This is a fresh RealmList holding the query's objects, so adding and sorting here change
        // only this list, not the stored data.
        RealmList<RUser> friends = getFriendsList(null);
        RUser user = getCurrentUser();
        // The contains check keeps the current user from appearing twice when also stored as a
        // friend. A current user missing from Realm is simply left out.
        if (user != null && !friends.contains(user))
            friends.add(user);
        // Right minus left orders by level descending, so levels 3, 7, 5 come out as 7, 5, 3.
        // Collections.sort is stable, so friends with equal levels keep the name order of the
        // friend query.
        Collections.sort(friends, (left, right) -> right.getLevel() - left.getLevel());
        return friends;
    }

    public <T extends RealmModel> T findByPrimaryKey(Class<T> clazz, int primaryKey) {
        return findByPrimaryKeyInt(clazz, primaryKey);
    }

    /**
     * Gets an instance of the specified Realm object class that has the specified primary key.
     * This is like findByPrimaryKey, but used for Realm objects that do not use a String as their primary key.
     *
     * @param clazz     The class of the RealmObject to get.
     * @param primaryKey The primary key of the object.
     * @return The instance of the specified Realm object class that has the specified primary key, or null
     * if no instance of the specified Realm object class was found with the specified primary key.
     */
    public <T extends RealmModel> T findByPrimaryKeyInt(Class<T> clazz, int primaryKey) {
        return queryByPrimaryKeyInt(clazz, primaryKey)
                .findFirst();
    }

    /**
     * Queries the achievements whose persona is neither the gender persona of the given gender
     * (53 for male, 45 otherwise) nor persona 95.
     *
     * @param userGender The gender whose gender persona is excluded.
     * @return A sorted list of the matching achievements.
     */
    public RealmResults<RAchievement> queryAchievementsByGender(Gender userGender) {
        final int genderPersonaId;
        // Every value other than MALE, including null, gets 45.
        if (userGender == Gender.MALE) {
            genderPersonaId = 53;
        } else {
            genderPersonaId = 45;
        }

        TypeSafeQuery query = TypeSafeQuery.from(RAchievement.class, realm);
        query.notEqualTo(AchievementFields.personaId, Integer.valueOf(genderPersonaId));
        query.notEqualTo(AchievementFields.personaId, Integer.valueOf(95));
        ConditionQuery sortedQuery = query.where((SortableProperty) AchievementFields.orderIndex, Sort.ASCENDING);
        sortedQuery.addCondition(AchievementFields.group, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Builds a query for the non-deleted Friends matching the given name and persona IDs.
     *
     * Personas are matched in this form:
     * ,100,
     * note the commas at the beginning and the end, so that persona 100 does not match
     * within 1000.
     *
     * @param text    A string by which to filter the friends by name, ignoring case (null or empty means any name).
     * @param profile The persona IDs by which to filter the friends (null, empty or starting with 0 means no filter).
     * @return A sorted query of all the users that match the given specifications
     */
    public ConditionQuery<RUser> buildFriendQuery(String text,
                                       List<Integer> profile) {
        TypeSafeQuery query = TypeSafeQuery.from(RUser.class, realm);
        query.notEqualTo(RUserFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) RUserFields.friendStatusValue, (Object) Integer.valueOf(FriendStatus.FRIEND.getId()));

        if (!TextUtils.isEmpty(text)) {
            query.contains(RUserFields.fullName, text, Case.INSENSITIVE);
        }

        // The persona filter is skipped only when the first ID is 0. A 0 further down the list is
        // still applied as ",0,". A null element throws when unboxed or converted to a string.
        if (profile != null && profile.size() > 0 && profile.get(0).intValue() != 0) {
            for (Integer personaId : profile) {
                // Each ID is wrapped in commas, so 100 becomes ",100,", the form described above.
                query.contains(RUserFields.personaIdsCSV, "," + personaId.toString() + ",");
            }
        }
        // The query is returned without being run, so callers choose how to execute it.
        // queryFriendsByName and searchFriendsByIds both run it at once.
        ConditionQuery sortedQuery = query.where((SortableProperty) RUserFields.fullName, Sort.ASCENDING);
        sortedQuery.addCondition(RUserFields.userId, Sort.ASCENDING);
        return sortedQuery;
    }

    /**
     * Searches for all friends that match the specified name query and / or the specified persona IDs.
     *
     * @param text        Query to search the names of friends, if null than look across all names.
     * @param desiredMatch A list of persona IDs by which to narrow the search result.
     * @return A sorted list of all the friends who match the given parameters.
     */
    public RealmResults<RUser> searchFriendsByIds(String text,
                                                  List<Integer> desiredMatch) {
        // A null or empty text skips the name filter; see buildFriendQuery for how desiredMatch is
        // applied.
        return buildFriendQuery(text, desiredMatch).findAll();
    }

    /**
     * Gets a list from the realm containing the user's friends matching the given name.
     *
     * @param name A name by which to filter the friends (null means any name).
     * @return a list from the realm containing the matching friends.
     */
    public RealmList<RUser> getFriendsList(String name) {
        return toRealmList(queryFriendsByName(name));
    }

    /**
     * @param personaId This filters the jots to be only shown on the wall of a specific persona
     * @param userId    This filters the jots by their creator; for the current user's own ID,
     *                  jots created by the current user are included too
     * @return a sorted list of non-deleted, non-flagged jots
     */
    public RealmResults<RJot> queryJotsByUser(int personaId, String userId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJot.class, realm);
        query.notEqualTo(RJotFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(RJotFields.flaggedByMe, Boolean.valueOf(false));
        query.containsItem(RJotFields.wallPersonasCSV, String.valueOf(personaId), ",");

        // TextUtils.equals treats two nulls as equal, so a null userId while no user ID is stored
        // takes the grouped branch.
        if (!TextUtils.equals(UserData.getInstance().getUserId(), userId)) {
            query.equalTo((ValueProperty) RJotFields.creatorUserId, (Object) userId);
        } else {
            // Keep both alternatives between this call and the closing one below. The persona and
            // deleted filters above then hold for either alternative, and moving a condition
            // outside the pair changes which jots match.
            query.beginGroup();
            query.equalTo(RJotFields.createdByMe, Boolean.valueOf(true));
            query.or();
            query.equalTo((ValueProperty) RJotFields.creatorUserId, (Object) userId);
            query.endGroup();
        }

        return query.whereAll(RJotFields.createdDate, Sort.DESCENDING,
                RJotFields.jotId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * The maximum number of Communities that a single user can be a member of.
     */
    private static final int MAX_COMMUNITY_MEMBERS = 250;

    /**
     * Queries whether the current user can be a member of more Communities.
     *
     * @return Whether the current user can be a member of more Communities.
     */
    public boolean canCreateCommunity() {
        TypeSafeQuery query = TypeSafeQuery.from(RCommunity.class, realm);
        query.equalTo(CommunityFields.requesterIsMember, Boolean.valueOf(true));
        query.notEqualTo(CommunityFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The whole result set is built only to read its size. With 249 memberships this returns
        // true; with 250 it returns false.
        return query.findAll()
                .size() < MAX_COMMUNITY_MEMBERS;
    }

    /**
     * Gets a sorted list from the realm containing all non deleted comments associated with an object.
     *
     * @param parentId The id of the object associated with the comments.
     * @return A sorted list from the realm containing all non deleted comments associated with an object.
     */
    public RealmResults<RComment> queryCommentsFor(String parentId) {
        TypeSafeQuery query = TypeSafeQuery.from(RComment.class, realm);
        query.equalTo((ValueProperty) CommentFields.parentId, (Object) parentId);
        query.notEqualTo(CommentFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.findAllBy((SortableProperty) CommentFields.createdDate, Sort.DESCENDING);
    }

    /**
     * Gets a list from the realm containing the notifications that have not been viewed.
     *
     * @param typeGroup The notification grouping that the notifications must have (null means any).
     * @return A list from the realm containing the notifications that have not been viewed.
     */
    public RealmResults<RNotification> queryNotifications(NotificationGroup typeGroup) {
        TypeSafeQuery notificationQuery = TypeSafeQuery.from(RNotification.class, realm);
        notificationQuery.equalTo(RNotificationFields.viewed, Boolean.valueOf(false));

        if (typeGroup != null) {
            notificationQuery.equalTo((ValueProperty) RNotificationFields.typeGroupValue, (Object) typeGroup.getNetworkString());
        }

        return notificationQuery.findAll();
    }

    /**
     * Queries for all the non-deleted expressions meant for users of the specified gender, with the
     * specified unlock level and sent by the male gender.
     *
     * @param unlockLevel The desired unlock level for the expressions.
     * @param gender      The desired gender that the expressions should be meant for.
     * @return A sorted list of expressions matching the given parameters.
     */
    public RealmResults<RExpression> queryExpressions(int unlockLevel,
                                                      Gender gender) {

        TypeSafeQuery query = TypeSafeQuery.from(RExpression.class, realm);
        query.notEqualTo(ExpressionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The cast keeps only the low 16 bits, so 70000 becomes 4464. A level outside the short
        // range is compared as that truncated value.
        query.equalTo(ExpressionFields.unlockLevel, Short.valueOf((short) unlockLevel));
        // gender must not be null, since its network string is read directly.
        query.equalTo((ValueProperty) ExpressionFields.recipientGenderValue, (Object) gender.getNetworkString());
        query.equalTo(ExpressionFields.isMature, Boolean.valueOf(false));
        query.equalTo(ExpressionFields.isSingleUser, Boolean.valueOf(true));
        // The sender gender is always MALE here, whatever gender is passed.
        // queryExpressionsByGenders takes the sender as a parameter instead.
        query.equalTo((ValueProperty) ExpressionFields.senderGenderValue, (Object) Gender.MALE.getNetworkString());
        return query.whereAll(ExpressionFields.purchased, Sort.DESCENDING,
                        ExpressionFields.displayTitle, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries the Realm for Personas by the given parameters, excluding personas 0 and 95.
     *
     * @param gender The gender whose persona names are used for sorting.
     * @param removeMature When true, the gender persona of the given gender (53 for male, 45 otherwise)
     *                     is excluded; when false, mature personas are excluded.
     * @return A sorted RealmResults of personas
     */
    public RealmResults<RPersona> queryPersonasByGender(Gender gender, boolean removeMature) {
        final StringProperty<RPersona> nameField;
        // Only FEMALE selects the first sort field; every other value, including null, selects the
        // second.
        if (gender == Gender.FEMALE) {
            nameField = RPersonaFields.femaleShortName;
        } else {
            nameField = RPersonaFields.maleShortName;
        }

        TypeSafeQuery query = TypeSafeQuery.from(RPersona.class, realm);
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(0));
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(95));
        // Exactly one of the two extra filters applies: the flag filter when removeMature is
        // false, or the gender persona exclusion when it is true.
        if (!removeMature) {
            query.equalTo(RPersonaFields.isMature, Boolean.valueOf(false));
        } else {
            final int genderPersonaId;
            // Same mapping as queryAchievementsByGender: MALE gets 53; every other value,
            // including null, gets 45.
            if (gender == Gender.MALE) {
                genderPersonaId = 53;
            } else {
                genderPersonaId = 45;
            }
            query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(genderPersonaId));
        }

        return query.where((SortableProperty) nameField, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Gets the personas of {@link #queryPersonasByGender(Gender, boolean)} as a list returned by the realm.
     *
     * @param gender       The gender whose persona names are used for sorting.
     * @param removeMature See {@link #queryPersonasByGender(Gender, boolean)}.
     * @return A list of the matching personas.
     */
    public List<RPersona> copyPersonasByGender(Gender gender, boolean removeMature) {
        return realm.copyFromRealm(queryPersonasByGender(gender, removeMature));
    }

    /**
     * Queries for all the non-deleted expressions meant for users of the specified gender, and with the specified unlock level.
     *
     * @param unlockLevel The desired unlock level for the expressions.
     * @param recipientGender The desired gender that the expressions should be meant for.
     * @param senderGender    The desired gender that the expressions should be meant from.
     * @return A sorted list of expressions matching the given parameters.
     */
    public RealmResults<RExpression> queryExpressionsByGenders(int unlockLevel,
                                                               Gender recipientGender,
                                                               Gender senderGender) {
        TypeSafeQuery query = TypeSafeQuery.from(RExpression.class, realm);
        query.notEqualTo(ExpressionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo(ExpressionFields.unlockLevel, Short.valueOf((short) unlockLevel));
        // Both genders must not be null, since their network strings are read directly.
        query.equalTo((ValueProperty) ExpressionFields.recipientGenderValue, (Object) recipientGender.getNetworkString());
        query.equalTo((ValueProperty) ExpressionFields.senderGenderValue, (Object) senderGender.getNetworkString());
        return query.whereAll(ExpressionFields.purchased, Sort.DESCENDING,
                        ExpressionFields.displayTitle, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries for the non-hidden, non-deleted gifts in the app's catalog. Mature gifts are left out
     * unless the current user allows mature content.
     *
     * @param category The category of the gifts ({@link GiftCategory#UNKNOWN} means any category).
     * @return A sorted list of gifts in the app's catalog.
     */
    public RealmResults<RGift> queryGifts(GiftCategory category) {
        TypeSafeQuery query = TypeSafeQuery.from(RGift.class, realm);
        query.notEqualTo(GiftFields.hidden, Boolean.valueOf(true));
        query.notEqualTo(GiftFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The mature setting is read from UserData on every call, so the results follow the
        // setting at query time.
        if (!UserData.getInstance().isAllowMatureContent()) {
            query.equalTo(GiftFields.isMature, Boolean.valueOf(false));
        }
        // A null category is not UNKNOWN, so it reaches getNetworkString and throws.
        if (category != GiftCategory.UNKNOWN)
            query.equalTo((ValueProperty) GiftFields.category, (Object) category.getNetworkString());
        return query.where((SortableProperty) GiftFields.giftId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries for all non-deleted, non-flagged jots that are not Introduction Jots and whose
     * personas CSV matches the given persona.
     *
     * @param personaId The ID of the Persona by which to filter the Jots.
     * @return A sorted list of Jots from the realm according to the given personaId.
     */
    public RealmResults<RJot> queryJotsByPersona(int personaId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJot.class, realm);
        query.notEqualTo(RJotFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.notEqualTo(RJotFields.communityJotTypeValue, OnboardingType.INTRODUCTION.getNetworkString());
        query.equalTo(RJotFields.flaggedByMe, Boolean.valueOf(false));
        query.containsItem(RJotFields.visitPersonasCSV, String.valueOf(personaId), ",");
        return query.whereAll(RJotFields.modifiedDate, Sort.DESCENDING,
                        RJotFields.jotId, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Get comments that belong to the given jot and were posted by the given user.
     * @param jotId The id of the jot
     * @param posterUserId The id of the person who wrote the comments
     * @return A sorted list of comments from the realm matching the given parameters
     */
    public RealmResults<RJotComment> queryJotCommentsByPair(String jotId,
                                                            String posterUserId) {
        TypeSafeQuery query = TypeSafeQuery.from(RJotComment.class, realm);
        query.notEqualTo(RJotCommentFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) RJotCommentFields.jotId, (Object) jotId);
        query.equalTo(RJotCommentFields.flaggedByMe, Boolean.valueOf(false));
        query.equalTo((ValueProperty) RJotCommentFields.posterUserId, (Object) posterUserId);
        return query.whereAll(RJotCommentFields.createdDate, Sort.ASCENDING,
                        RJotCommentFields.commentId, Sort.ASCENDING)
                .findAll();
    }

    /**
     *
     * @param typeGroup The notification grouping that the desired notifications must have (null means any)
     * @return A sorted list of the non-deleted notifications in the specified grouping.
     */
    public RealmResults<RNotification> queryNotificationsSorted(NotificationGroup typeGroup) {
        TypeSafeQuery query = TypeSafeQuery.from(RNotification.class, realm);
        query.notEqualTo(RNotificationFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));

        if (typeGroup != null) {
            query.equalTo((ValueProperty) RNotificationFields.typeGroupValue, (Object) typeGroup.getNetworkString());
        }

        // This sorts on the same field that queryNotifications filters to false. Ascending order
        // puts false before true.
        ConditionQuery sortedQuery = query.where((SortableProperty) RNotificationFields.viewed, Sort.ASCENDING);
        sortedQuery.addCondition(RNotificationFields.date, Sort.DESCENDING);
        sortedQuery.addCondition(RNotificationFields.sortId, Sort.ASCENDING);
        return sortedQuery.findAll();
    }

    /**
     * Get an array of Integers from a list of Persona Ids, in the order of the matching personas
     * sorted by name for the current user's gender.
     * If no persona matches, the given IDs are returned sorted numerically.
     * @param identifiers An array of Persona ID by which to filter the required personas.
     * @return A sorted array list of Integers containing the filtered personas.
     */
    public ArrayList<Integer> getPersonaIds(List<Integer> identifiers) {
        // Input is a list of integers
        if (identifiers.size() == 0) return new ArrayList<>(0);
        // identifiers must not be null, since its size is read before anything else. An empty list
        // has already returned a new empty list, so no query is built without conditions.
        TypeSafeQuery query = TypeSafeQuery.from(RPersona.class, realm);
        // Each ID adds one condition, and the call between conditions runs only when another ID
        // follows. Three IDs such as [3, 8, 12] give two such calls and none after the last.
        for (int iA=0; iA < identifiers.size(); iA++) {
            query.equalTo((ValueProperty) RPersonaFields.personaId, identifiers.get(iA));
            if (iA < identifiers.size()-1) query.or();
        }
        // sorted by the persona name of the current user's gender
        RealmResults<RPersona> result = query.where(
                UserData.getInstance().getGender() == Gender.FEMALE ?
                        (SortableProperty) RPersonaFields.femaleShortName :
                        (SortableProperty) RPersonaFields.maleShortName,
                Sort.ASCENDING)
                .findAll();
        // When no persona row matches, the input itself is returned sorted numerically, with
        // duplicates kept: [12, 3, 8] becomes [3, 8, 12].
        if (result.isEmpty()) {
            // The copy keeps the sort from reordering the caller's list.
            ArrayList<Integer> short_result = new ArrayList<>(identifiers);
            Collections.sort(short_result);
            return short_result;
        } else {
            // When rows match, the output lists rows, not inputs. Each persona appears once
            // however often its ID was given, and IDs with no stored row are dropped.
            ArrayList<Integer> short_result = new ArrayList<>(result.size());
            for (RPersona item : result) {
                short_result.add(item.getPersonaId());
            }
            return short_result;
        }
    }

    /**
     * Queries the personas other than the gender persona of the given gender (53 for male, 45 otherwise)
     * @param gender the current user, {@link Gender}
     * @param isMature true show all personas, false show non mature
     * @return a filter result
     */
    public RealmResults<RPersona> queryPersonasByGenderFlag(Gender gender,
                                                            boolean isMature) {
        final int genderPersonaId;
        // Same mapping as queryPersonasByGender: MALE gets 53; every other value, including null,
        // gets 45.
        if (gender == Gender.MALE) {
            genderPersonaId = 53;
        } else {
            genderPersonaId = 45;
        }
        TypeSafeQuery query = TypeSafeQuery.from(RPersona.class, realm);
        // Unlike queryPersonasByGender, personas 0 and 95 are not excluded here.
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(genderPersonaId));
        // When isMature is true, the flag filter is left off entirely.
        if (!isMature) {
            query.equalTo(RPersonaFields.isMature, Boolean.valueOf(false));
        }
        return query.where(gender == Gender.FEMALE ?
                (SortableProperty) RPersonaFields.femaleShortName :
                (SortableProperty) RPersonaFields.maleShortName, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Queries all the personas except personas 0, 107 and 95, sorted by their female names.
     *
     * @return A sorted RealmResults of personas
     */
    public RealmResults<RPersona> queryPersonas() {
        // The sort field that FEMALE selects in queryPersonasByGender is used here regardless of
        // any gender.
        StringProperty<RPersona> nameField = RPersonaFields.femaleShortName;
        TypeSafeQuery query = TypeSafeQuery.from(RPersona.class, realm);
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(0));
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(107));
        query.notEqualTo(RPersonaFields.personaId, Integer.valueOf(95));
        return query.where((SortableProperty) nameField, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Get profile fact answer of a user
     *
     * @param answeringUserId The ID of the user who answered
     * @param profileFactId   The ID of the profile fact
     * @param personaId       The ID of the persona of the profile fact
     * @return The matching profile fact answer, or null
     */
    public RProfileFactAnswer findProfileFactAnswer(String answeringUserId,
                                                    int profileFactId,
                                                    int personaId) {
        TypeSafeQuery query = TypeSafeQuery.from(RProfileFactAnswer.class, realm);
        query.equalTo((ValueProperty) RProfileFactAnswerFields.userId, (Object) answeringUserId);
        // The fact is matched through RProfileFact.getUniqueId of both IDs, not through
        // profileFactId alone.
        query.equalTo((ValueProperty) RProfileFactAnswerFields.profileFactUniqueId, (Object) RProfileFact.getUniqueId(profileFactId, personaId));
        return (RProfileFactAnswer) query.findFirst();
    }

    /**
     * Queries the Realm for a profile fact answer by given user and persona id.
     *
     * @param personaId         The persona ID by which to filter the Profile Fact Answers.
     * @param answeringProfile  The ID of the user by which to filter the Profile Fact Answers.
     * @return A RealmResults of the Profile Fact Answers matching the specified User ID.
     */
    public RealmResults<RProfileFactAnswer> queryProfileFactAnswers(int personaId,
                                                                    String answeringProfile) {
        TypeSafeQuery query = TypeSafeQuery.from(RProfileFactAnswer.class, realm);
        query.equalTo((ValueProperty) RProfileFactAnswerFields.personaId, (Object) Integer.valueOf(personaId));
        query.equalTo((ValueProperty) RProfileFactAnswerFields.userId, (Object) answeringProfile);
        return query.findAll();
    }

    /**
     * Queries a non-deleted expression for a given title and a given gender role.
     *
     * @param title The expression title
     * @param recipientGender The recipient gender role
     * @param senderGender    The sender gender role
     * @return The matching {@link RExpression}, or null
     */
    public RExpression findExpression(String title,
                                      Gender recipientGender,
                                      Gender senderGender) {
        TypeSafeQuery query = TypeSafeQuery.from(RExpression.class, realm);
        query.notEqualTo(ExpressionFields.syncStatusValue, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.equalTo((ValueProperty) ExpressionFields.title, (Object) title);
        // Both genders must not be null, since their network strings are read directly.
        query.equalTo((ValueProperty) ExpressionFields.recipientGenderValue, (Object) recipientGender.getNetworkString());
        query.equalTo((ValueProperty) ExpressionFields.senderGenderValue, (Object) senderGender.getNetworkString());
        return (RExpression) query.findFirst();
    }
}
