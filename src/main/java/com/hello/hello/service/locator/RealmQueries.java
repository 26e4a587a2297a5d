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
import com.lorvera.android.realmtypesafequery.a_2;
import com.lorvera.android.realmtypesafequery.b.g_2;
import com.lorvera.android.realmtypesafequery.b.s;
import com.lorvera.android.realmtypesafequery.b.t;
import com.lorvera.android.realmtypesafequery.b_2;
import com.lorvera.android.realmtypesafequery.fields.c_2;
import com.lorvera.android.realmtypesafequery.fields.d_2;
import com.lorvera.android.realmtypesafequery.fields.e_2;
import com.lorvera.android.realmtypesafequery.fields.f_2;
import com.lorvera.android.realmtypesafequery.fields.h;
import com.lorvera.android.realmtypesafequery.fields.i;
import com.lorvera.android.realmtypesafequery.fields.j;
import com.lorvera.android.realmtypesafequery.fields.k;
import com.lorvera.android.realmtypesafequery.fields.l;
import com.lorvera.android.realmtypesafequery.fields.m;
import com.lorvera.android.realmtypesafequery.fields.n;
import com.lorvera.android.realmtypesafequery.fields.o;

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
     * The queries on the main (default) Realm, as forDefaultRealm.
     */
    public static RealmQueries withMainRealm() {
        return forDefaultRealm();
    }

    public static RealmQueries getInstance() {
        return forDefaultRealm();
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
    public RConversation findConversationById(String participantId) {
        b_2 query = b_2.a(RConversation.class, realm);
        query.a((g_2) e_2.h, (Object) participantId);
        return (RConversation) query.d();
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
        b_2 query = b_2.a(RCommunity.class, realm);
        query.b(c_2.I, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(c_2.t, Boolean.valueOf(false));
        // The ID is passed as text together with "," as the separator, so 12 is matched as "12"
        // within the comma-separated value.
        query.a(c_2.J, String.valueOf(personaId), ",");
        query.a(c_2.r, Boolean.valueOf(true));
        a_2 sortedQuery = query.b((s) c_2.i, Sort.ASCENDING);
        sortedQuery.a(c_2.g, Sort.DESCENDING);
        return sortedQuery.a();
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
        b_2 query = b_2.a(RMessage.class, realm);
        query.a((g_2) j.b, (Object) conversationId);
        query.b(j.m, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.a((s) j.c, Sort.DESCENDING);
    }

    /**
     * Queries the non-deleted, non-muted RCommunities that the current user is not a member of
     * and whose personas CSV matches the given persona ID.
     *
     * @param personaId The persona ID by which to filter the communities (negative values are treated as 0).
     * @return A sorted RealmResults of the matching `RCommunity`s.
     */
    public RealmResults<RCommunity> queryCommunitiesByIds(int personaId) {
        // Same clamping as queryCommunities: -5 filters on "0".
        if (personaId < 0)    personaId = 0;
        b_2 query = b_2.a(RCommunity.class, realm);
        query.b(c_2.I, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(c_2.t, Boolean.valueOf(false));
        query.a(c_2.J, String.valueOf(personaId), ",");
        // This is the only line that differs from queryCommunities: the same field and value go
        // through the other method. Keep the remaining filters and the sort order in step between
        // the two methods.
        query.b(c_2.r, Boolean.valueOf(true));
        a_2 sortedQuery = query.b((s) c_2.i, Sort.ASCENDING);
        sortedQuery.a(c_2.g, Sort.DESCENDING);
        return sortedQuery.a();
    }

    /**
     * Queries all non-deleted friend conversations.
     *
     * @return A sorted RealmResults object with all the friend conversations currently cached in Realm.
     */
    public RealmResults<RConversation> queryFriendConversations() {
        b_2 query = b_2.a(RConversation.class, realm);
        query.b(e_2.j, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) e_2.e, (Object) FriendStatus.FRIEND.getNetworkString());
        a_2 sortedQuery = query.b((s) e_2.c, Sort.DESCENDING);
        sortedQuery.a(e_2.f, Sort.DESCENDING);
        return sortedQuery.a();
    }

    /**
     * Queries all non-deleted conversations whose friend status is not friend.
     *
     * @return A sorted RealmResults object with the non-friend conversations currently cached in Realm.
     */
    public RealmResults<RConversation> queryNonFriendConversations() {
        b_2 query = b_2.a(RConversation.class, realm);
        query.b(e_2.j, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.b(e_2.e, FriendStatus.FRIEND.getNetworkString());
        a_2 sortedQuery = query.b((s) e_2.c, Sort.DESCENDING);
        sortedQuery.a(e_2.f, Sort.DESCENDING);
        return sortedQuery.a();
    }

    /**
     * Searches the non-deleted conversations by the given text, ignoring case.
     *
     * @param text The text to search for (null or empty means no text filter).
     * @return A sorted RealmResults object with the matching conversations.
     */
    public RealmResults<RConversation> searchConversations(String text) {
        b_2 query = b_2.a(RConversation.class, realm);
        query.b(e_2.j, Short.valueOf(RecordStatus.DELETED.getStatus()));
        if (!TextUtils.isEmpty(text)) {
            query.a(e_2.k, text, Case.INSENSITIVE);
        }
        return query.a((s) e_2.f, Sort.DESCENDING);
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
        a_2 sortedQuery = b_2.a(RUser.class, realm).b((s) o.c, Sort.ASCENDING);
        sortedQuery.a(o.d, Sort.ASCENDING);
        sortedQuery.a(o.a, Sort.ASCENDING);
        return sortedQuery.a();
    }

    /**
     * Queries for all non-deleted, non-flagged comments associated with a single Jot.
     *
     * @param jotId The GUID of the Jot for which to query comments.
     * @return A sorted list of comments on the given jot from the realm.
     */
    public RealmResults<RJotComment> queryJotComments(String jotId) {
        b_2 query = b_2.a(RJotComment.class, realm);
        query.b(h.p, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) h.k, (Object) jotId);
        query.a(h.e, Boolean.valueOf(false));
        return query.a(h.d, Sort.ASCENDING,
                        h.a, Sort.ASCENDING)
                .a();
    }

    /**
     * Queries for the non-deleted messages of a conversation in ascending order.
     *
     * @param conversationId the conversationId used to querying for messages
     * @return list of messages in ascending order
     */
    public RealmResults<RMessage> queryMessagesAscending(String conversationId) {
        b_2 query = b_2.a(RMessage.class, realm);
        query.a((g_2) j.b, (Object) conversationId);
        query.b(j.m, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.a((s) j.c, Sort.ASCENDING);
    }

    /**
     * Queries realm db for a given profile fact
     *
     * @param profileFactId Profile fact Id
     * @return {@link RProfileFact}, or null if none matches
     */
    public RProfileFact findProfileFact(String profileFactId) {
        b_2 query = b_2.a(RProfileFact.class, realm);
        query.a((g_2) n.a, (Object) profileFactId);
        return (RProfileFact) query.d();
    }

    /**
     * Gets a list from the realm containing all non-deleted users with friend status.
     *
     * @return a list from the realm containing all user's friends.
     */
    public RealmResults<RUser> queryFriendUsers() {
        b_2 query = b_2.a(RUser.class, realm);
        query.b(o.na, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(o.oa, Boolean.valueOf(true));
        query.a((g_2) o.Y, (Object) Integer.valueOf(FriendStatus.FRIEND.getId()));
        return query.c();
    }

    /**
     * Gets a list from the realm containing all non-deleted users who are not friends,
     * excluding the current user.
     *
     * @return a list from the realm containing the non-friend users.
     */
    public RealmResults<RUser> queryNonFriendUsers() {
        b_2 query = b_2.a(RUser.class, realm);
        query.b(o.na, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(o.oa, Boolean.valueOf(true));
        query.a((g_2) o.Y, (Object) Integer.valueOf(FriendStatus.NOT_FRIEND.getId()));
        // The current user's own ID is excluded, so the user is never listed among non-friends,
        // even when stored with that status.
        query.b(o.a, UserData.getInstance().getUserId());
        return query.c();
    }

    /**
     * Gets a sorted list from the realm containing all non-deleted users with incoming friend status.
     *
     * @return a sorted list of users with incoming friend status.
     */
    public RealmResults<RUser> queryIncomingFriendRequests() {
        b_2 query = b_2.a(RUser.class, realm);
        query.b(o.na, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) o.Y, (Object) Integer.valueOf(FriendStatus.INCOMING.getId()));
        query.a(o.b, Boolean.valueOf(false));
        a_2 sortedQuery = query.b((s) o.c, Sort.ASCENDING);
        sortedQuery.a(o.d, Sort.ASCENDING);
        sortedQuery.a(o.a, Sort.ASCENDING);
        return sortedQuery.a();
    }

    /**
     * Gets a sorted list from the realm containing the non-deleted {@link RConnectionSuggestion}
     * items that are flagged.
     *
     * @return a sorted list of flagged {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryFlaggedConnectionSuggestions() {
        b_2 query = b_2.a(RConnectionSuggestion.class, realm);
        query.a(d_2.h, Boolean.valueOf(true));
        query.b(d_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        a_2 sortedQuery = query.b((s) d_2.j, Sort.DESCENDING);
        sortedQuery.a(d_2.i, Sort.ASCENDING);
        return sortedQuery.a();
    }

    /**
     * Gets a sorted list from the realm containing the non-deleted {@link RConnectionSuggestion}
     * items that are not flagged.
     *
     * @return a sorted list of unflagged {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryUnflaggedConnectionSuggestions() {
        b_2 query = b_2.a(RConnectionSuggestion.class, realm);
        query.a(d_2.h, Boolean.valueOf(false));
        query.b(d_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        a_2 sortedQuery = query.b((s) d_2.j, Sort.DESCENDING);
        sortedQuery.a(d_2.i, Sort.ASCENDING);
        return sortedQuery.a();
    }

    /**
     * Gets a sorted list from the realm containing all non-deleted {@link RConnectionSuggestion} items.
     *
     * @return a sorted list of {@link RConnectionSuggestion} items
     */
    public RealmResults<RConnectionSuggestion> queryConnectionSuggestions() {
        b_2 query = b_2.a(RConnectionSuggestion.class, realm);
        query.b(d_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        a_2 sortedQuery = query.b((s) d_2.j, Sort.DESCENDING);
        sortedQuery.a(d_2.i, Sort.ASCENDING);
        return sortedQuery.a();
    }

    /**
     * Queries the non-deleted, non-flagged Jots of a single Community, excluding its Introduction Jots.
     *
     * @param communityId The ID of the community whose Jots are desired.
     * @return The Jots of a single Community in the form of a sorted RealmResults.
     */
    public RealmResults<RJot> queryIntroductionJots(String communityId) {
        b_2 query = b_2.a(RJot.class, realm);
        query.b(i.T, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(i.N, Boolean.valueOf(false));
        query.a((g_2) i.G, (Object) communityId);
        query.b(i.I, OnboardingType.INTRODUCTION.getNetworkString());
        return query.a(i.B, Sort.DESCENDING,
                        i.a, Sort.ASCENDING)
                .a();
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
        b_2 query = b_2.a(RCommunity.class, realm);
        query.a(c_2.r, Boolean.valueOf(true));
        query.b(c_2.I, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // Only null skips the name filter. An empty string is still applied, unlike in
        // searchConversations and buildFriendQuery, which also skip empty text.
        if (!(text == null)) {
            query.a(c_2.b, text, Case.INSENSITIVE);
        }
        // Only 0 turns off the persona filter; negative IDs are applied as given.
        if (genderPersonaId != 0) {
            query.a(c_2.f, String.valueOf(genderPersonaId), ",");
        }
        a_2 sortedQuery = query.b((s) c_2.K, Sort.DESCENDING);
        sortedQuery.a(c_2.s, Sort.ASCENDING);
        sortedQuery.a(c_2.g, Sort.DESCENDING);
        return sortedQuery.a();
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
        return buildFriendQuery(name, null).a();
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
        b_2 query = b_2.a(RJot.class, realm);
        query.b(i.T, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(i.N, Boolean.valueOf(false));

        if (!noFilter) {
            query.a(i.l, String.valueOf(filterPersonaId), ",");
        }

        return query.a(
                i.B, Sort.DESCENDING,
                i.a, Sort.ASCENDING)
                .a();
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
        return b_2.a(RAchievement.class, realm)
                .a((s) com.lorvera.android.realmtypesafequery.c.a_2.i, Sort.ASCENDING);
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
        b_2 query = b_2.a(RJot.class, realm);
        query.b(i.T, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.b(i.C, com.lorvera.android.realmtypesafequery.a.a_2.a);
        query.a(i.N, Boolean.valueOf(false));
        query.a(i.U, String.valueOf(personaId), ",");
        return query.a(i.C, Sort.DESCENDING,
                        i.a, Sort.ASCENDING)
                .a();
    }

    /**
     * Queries the Realm for visible Profile Facts by the specified Persona ID.
     *
     * @param personaId The persona ID by which to filter the Profile Facts.
     * @return A RealmResults of the Profile Facts matching the specified Persona ID.
     */
    public RealmResults<RProfileFact> queryProfileFactsByCategory(int personaId) {
        b_2 query = b_2.a(RProfileFact.class, realm);
        query.a((g_2) n.c, (Object) Integer.valueOf(personaId));
        query.a(n.k, Boolean.valueOf(true));
        return query.c();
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

    /**
     * findByPrimaryKey and findByPrimaryKeyInt under the names callers use.
     */
    public <T extends RealmModel> T findById(Class<T> clazz, String primaryKey) {
        return findByPrimaryKey(clazz, primaryKey);
    }

    public <T extends RealmModel> T findById(Class<T> clazz, int primaryKey) {
        return findByPrimaryKeyInt(clazz, primaryKey);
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

        b_2 query = b_2.a(RAchievement.class, realm);
        query.b(com.lorvera.android.realmtypesafequery.c.a_2.g, Integer.valueOf(genderPersonaId));
        query.b(com.lorvera.android.realmtypesafequery.c.a_2.g, Integer.valueOf(95));
        a_2 sortedQuery = query.b((s) com.lorvera.android.realmtypesafequery.c.a_2.i, Sort.ASCENDING);
        sortedQuery.a(com.lorvera.android.realmtypesafequery.c.a_2.f, Sort.ASCENDING);
        return sortedQuery.a();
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
    public a_2<RUser> buildFriendQuery(String text,
                                       List<Integer> profile) {
        b_2 query = b_2.a(RUser.class, realm);
        query.b(o.na, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) o.Y, (Object) Integer.valueOf(FriendStatus.FRIEND.getId()));

        if (!TextUtils.isEmpty(text)) {
            query.a(o.e, text, Case.INSENSITIVE);
        }

        // The persona filter is skipped only when the first ID is 0. A 0 further down the list is
        // still applied as ",0,". A null element throws when unboxed or converted to a string.
        if (profile != null && profile.size() > 0 && profile.get(0).intValue() != 0) {
            for (Integer personaId : profile) {
                // Each ID is wrapped in commas, so 100 becomes ",100,", the form described above.
                query.a(o.l, "," + personaId.toString() + ",");
            }
        }
        // The query is returned without being run, so callers choose how to execute it.
        // queryFriendsByName and searchFriendsByIds both run it at once.
        a_2 sortedQuery = query.b((s) o.e, Sort.ASCENDING);
        sortedQuery.a(o.a, Sort.ASCENDING);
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
        return buildFriendQuery(text, desiredMatch).a();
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
        b_2 query = b_2.a(RJot.class, realm);
        query.b(i.T, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(i.N, Boolean.valueOf(false));
        query.a(i.W, String.valueOf(personaId), ",");

        // TextUtils.equals treats two nulls as equal, so a null userId while no user ID is stored
        // takes the grouped branch.
        if (!TextUtils.equals(UserData.getInstance().getUserId(), userId)) {
            query.a((g_2) i.z, (Object) userId);
        } else {
            // Keep both alternatives between this call and the closing one below. The persona and
            // deleted filters above then hold for either alternative, and moving a condition
            // outside the pair changes which jots match.
            query.a();      // begin group
            query.a(i.M, Boolean.valueOf(true));
            query.e();      // or
            query.a((g_2) i.z, (Object) userId);
            query.b();      // end group
        }

        return query.a(i.A, Sort.DESCENDING,
                i.a, Sort.ASCENDING)
                .a();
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
        b_2 query = b_2.a(RCommunity.class, realm);
        query.a(c_2.r, Boolean.valueOf(true));
        query.b(c_2.I, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The whole result set is built only to read its size. With 249 memberships this returns
        // true; with 250 it returns false.
        return query.c()
                .size() < MAX_COMMUNITY_MEMBERS;
    }

    /**
     * Gets a sorted list from the realm containing all non deleted comments associated with an object.
     *
     * @param parentId The id of the object associated with the comments.
     * @return A sorted list from the realm containing all non deleted comments associated with an object.
     */
    public RealmResults<RComment> queryCommentsFor(String parentId) {
        b_2 query = b_2.a(RComment.class, realm);
        query.a((g_2) com.lorvera.android.realmtypesafequery.c.b_2.g, (Object) parentId);
        query.b(com.lorvera.android.realmtypesafequery.c.b_2.o, Short.valueOf(RecordStatus.DELETED.getStatus()));
        return query.a((s) com.lorvera.android.realmtypesafequery.c.b_2.i, Sort.DESCENDING);
    }

    /**
     * Gets a list from the realm containing the notifications that have not been viewed.
     *
     * @param typeGroup The notification grouping that the notifications must have (null means any).
     * @return A list from the realm containing the notifications that have not been viewed.
     */
    public RealmResults<RNotification> queryNotifications(NotificationGroup typeGroup) {
        b_2 notificationQuery = b_2.a(RNotification.class, realm);
        notificationQuery.a(k.t, Boolean.valueOf(false));

        if (typeGroup != null) {
            notificationQuery.a((g_2) k.s, (Object) typeGroup.getNetworkString());
        }

        return notificationQuery.c();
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

        b_2 query = b_2.a(RExpression.class, realm);
        query.b(f_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The cast keeps only the low 16 bits, so 70000 becomes 4464. A level outside the short
        // range is compared as that truncated value.
        query.a(f_2.m, Short.valueOf((short) unlockLevel));
        // gender must not be null, since its network string is read directly.
        query.a((g_2) f_2.h, (Object) gender.getNetworkString());
        query.a(f_2.o, Boolean.valueOf(false));
        query.a(f_2.p, Boolean.valueOf(true));
        // The sender gender is always MALE here, whatever gender is passed.
        // queryExpressionsByGenders takes the sender as a parameter instead.
        query.a((g_2) f_2.f, (Object) Gender.MALE.getNetworkString());
        return query.a(f_2.e, Sort.DESCENDING,
                        f_2.b, Sort.ASCENDING)
                .a();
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
        final t<RPersona> nameField;
        // Only FEMALE selects the first sort field; every other value, including null, selects the
        // second.
        if (gender == Gender.FEMALE) {
            nameField = l.k;
        } else {
            nameField = l.l;
        }

        b_2 query = b_2.a(RPersona.class, realm);
        query.b(l.a, Integer.valueOf(0));
        query.b(l.a, Integer.valueOf(95));
        // Exactly one of the two extra filters applies: the flag filter when removeMature is
        // false, or the gender persona exclusion when it is true.
        if (!removeMature) {
            query.a(l.r, Boolean.valueOf(false));
        } else {
            final int genderPersonaId;
            // Same mapping as queryAchievementsByGender: MALE gets 53; every other value,
            // including null, gets 45.
            if (gender == Gender.MALE) {
                genderPersonaId = 53;
            } else {
                genderPersonaId = 45;
            }
            query.b(l.a, Integer.valueOf(genderPersonaId));
        }

        return query.b((s) nameField, Sort.ASCENDING)
                .a();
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
        b_2 query = b_2.a(RExpression.class, realm);
        query.b(f_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a(f_2.m, Short.valueOf((short) unlockLevel));
        // Both genders must not be null, since their network strings are read directly.
        query.a((g_2) f_2.h, (Object) recipientGender.getNetworkString());
        query.a((g_2) f_2.f, (Object) senderGender.getNetworkString());
        return query.a(f_2.e, Sort.DESCENDING,
                        f_2.b, Sort.ASCENDING)
                .a();
    }

    /**
     * Queries for the non-hidden, non-deleted gifts in the app's catalog. Mature gifts are left out
     * unless the current user allows mature content.
     *
     * @param category The category of the gifts ({@link GiftCategory#UNKNOWN} means any category).
     * @return A sorted list of gifts in the app's catalog.
     */
    public RealmResults<RGift> queryGifts(GiftCategory category) {
        b_2 query = b_2.a(RGift.class, realm);
        query.b(com.lorvera.android.realmtypesafequery.c.g_2.n, Boolean.valueOf(true));
        query.b(com.lorvera.android.realmtypesafequery.c.g_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        // The mature setting is read from UserData on every call, so the results follow the
        // setting at query time.
        if (!UserData.getInstance().isAllowMatureContent()) {
            query.a(com.lorvera.android.realmtypesafequery.c.g_2.e, Boolean.valueOf(false));
        }
        // A null category is not UNKNOWN, so it reaches getNetworkString and throws.
        if (category != GiftCategory.UNKNOWN)
            query.a((g_2) com.lorvera.android.realmtypesafequery.c.g_2.b, (Object) category.getNetworkString());
        return query.b((s) com.lorvera.android.realmtypesafequery.c.g_2.a, Sort.ASCENDING)
                .a();
    }

    /**
     * Queries for all non-deleted, non-flagged jots that are not Introduction Jots and whose
     * personas CSV matches the given persona.
     *
     * @param personaId The ID of the Persona by which to filter the Jots.
     * @return A sorted list of Jots from the realm according to the given personaId.
     */
    public RealmResults<RJot> queryJotsByVersion(int personaId) {
        b_2 query = b_2.a(RJot.class, realm);
        query.b(i.T, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.b(i.I, OnboardingType.INTRODUCTION.getNetworkString());
        query.a(i.N, Boolean.valueOf(false));
        query.a(i.V, String.valueOf(personaId), ",");
        return query.a(i.B, Sort.DESCENDING,
                        i.a, Sort.ASCENDING)
                .a();
    }

    /**
     * Get comments that belong to the given jot and were posted by the given user.
     * @param jotId The id of the jot
     * @param posterUserId The id of the person who wrote the comments
     * @return A sorted list of comments from the realm matching the given parameters
     */
    public RealmResults<RJotComment> queryJotCommentsByPair(String jotId,
                                                            String posterUserId) {
        b_2 query = b_2.a(RJotComment.class, realm);
        query.b(h.p, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) h.k, (Object) jotId);
        query.a(h.e, Boolean.valueOf(false));
        query.a((g_2) h.o, (Object) posterUserId);
        return query.a(h.d, Sort.ASCENDING,
                        h.a, Sort.ASCENDING)
                .a();
    }

    /**
     *
     * @param typeGroup The notification grouping that the desired notifications must have (null means any)
     * @return A sorted list of the non-deleted notifications in the specified grouping.
     */
    public RealmResults<RNotification> queryNotificationsSorted(NotificationGroup typeGroup) {
        b_2 query = b_2.a(RNotification.class, realm);
        query.b(k.q, Short.valueOf(RecordStatus.DELETED.getStatus()));

        if (typeGroup != null) {
            query.a((g_2) k.s, (Object) typeGroup.getNetworkString());
        }

        // This sorts on the same field that queryNotifications filters to false. Ascending order
        // puts false before true.
        a_2 sortedQuery = query.b((s) k.t, Sort.ASCENDING);
        sortedQuery.a(k.h, Sort.DESCENDING);
        sortedQuery.a(k.p, Sort.ASCENDING);
        return sortedQuery.a();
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
        b_2 query = b_2.a(RPersona.class, realm);
        // Each ID adds one condition, and the call between conditions runs only when another ID
        // follows. Three IDs such as [3, 8, 12] give two such calls and none after the last.
        for (int iA=0; iA < identifiers.size(); iA++) {
            query.a((g_2) l.a, identifiers.get(iA));
            if (iA < identifiers.size()-1) query.e();
        }
        // sorted by the persona name of the current user's gender
        RealmResults<RPersona> result = query.b(
                UserData.getInstance().getGender() == Gender.FEMALE ?
                        (s) l.k :
                        (s) l.l,
                Sort.ASCENDING)
                .a();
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
        b_2 query = b_2.a(RPersona.class, realm);
        // Unlike queryPersonasByGender, personas 0 and 95 are not excluded here.
        query.b(l.a, Integer.valueOf(genderPersonaId));
        // When isMature is true, the flag filter is left off entirely.
        if (!isMature) {
            query.a(l.r, Boolean.valueOf(false));
        }
        return query.b(gender == Gender.FEMALE ?
                (s) l.k :
                (s) l.l, Sort.ASCENDING)
                .a();
    }

    /**
     * Queries all the personas except personas 0, 107 and 95, sorted by their female names.
     *
     * @return A sorted RealmResults of personas
     */
    public RealmResults<RPersona> queryPersonas() {
        // The sort field that FEMALE selects in queryPersonasByGender is used here regardless of
        // any gender.
        t<RPersona> nameField = l.k;
        b_2 query = b_2.a(RPersona.class, realm);
        query.b(l.a, Integer.valueOf(0));
        query.b(l.a, Integer.valueOf(107));
        query.b(l.a, Integer.valueOf(95));
        return query.b((s) nameField, Sort.ASCENDING)
                .a();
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
        b_2 query = b_2.a(RProfileFactAnswer.class, realm);
        query.a((g_2) m.e, (Object) answeringUserId);
        // The fact is matched through RProfileFact.getUniqueId of both IDs, not through
        // profileFactId alone.
        query.a((g_2) m.c, (Object) RProfileFact.getUniqueId(profileFactId, personaId));
        return (RProfileFactAnswer) query.d();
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
        b_2 query = b_2.a(RProfileFactAnswer.class, realm);
        query.a((g_2) m.b, (Object) Integer.valueOf(personaId));
        query.a((g_2) m.e, (Object) answeringProfile);
        return query.c();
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
        b_2 query = b_2.a(RExpression.class, realm);
        query.b(f_2.k, Short.valueOf(RecordStatus.DELETED.getStatus()));
        query.a((g_2) f_2.l, (Object) title);
        // Both genders must not be null, since their network strings are read directly.
        query.a((g_2) f_2.h, (Object) recipientGender.getNetworkString());
        query.a((g_2) f_2.f, (Object) senderGender.getNetworkString());
        return (RExpression) query.d();
    }
}
