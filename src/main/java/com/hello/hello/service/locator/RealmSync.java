package com.hello.hello.service.locator;

import android.util.Log;

import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.ValueCallback;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RPersonaCategories;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.userinfo.UserProfileLoader;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes server and Firebase JSON into the given Realm. Methods create, modify and delete managed
 * objects directly, so callers must run them inside a write transaction on the thread that owns
 * this realm. The wrapper holds no other state, and forRealm returns a new one on every call.
 */
public class RealmSync {
    private static final String LOG_TAG = "k";

    private Realm realm;

    private RealmSync(Realm realm) {
        this.realm = realm;
    }

    public static RealmSync forRealm(Realm realm) { return new RealmSync(realm); }

    /**
     * Sync a list of connectionSuggestion items from the server.
     * @param array The suggestion list from the server
     * @param clearAllSyncStatuses a boolean indicating whether to set the sync status for all existing connection suggestion items
     *                             to DELETED.
     * @return an array of strings representing the user ids of the suggestions synced from this list, in the order of
     *         the json objects in the <code>array</code>.
     * @throws JSONException if the json is malformed
     */
    public String[] syncConnectionSuggestions(JSONArray array, boolean clearAllSyncStatuses) throws JSONException {

        // With clearAllSyncStatuses, every stored suggestion is marked DELETED first; ones absent
        // from the array keep that status. An empty array with the flag set leaves all of them
        // DELETED and returns an empty array.
        if (clearAllSyncStatuses) {
            Iterator<RConnectionSuggestion> iterator = RealmQueries.forRealm(realm).queryConnectionSuggestions().iterator();
            while (iterator.hasNext()) {
                RConnectionSuggestion suggestion = iterator.next();
                suggestion.setSyncStatus(RecordStatus.DELETED);
            }
        }
        String[] results = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject suggestionJson = array.getJSONObject(i);

            // The suggestion is keyed on user.userId, so "user" is required. The user record
            // itself is written right after. Details and best jots are optional, and best jots are
            // added without clearing existing jots.
            RConnectionSuggestion connectionSuggestion = syncConnectionSuggestion(suggestionJson); // parse suggestion json and store it in realm

            JSONObject userInfoJson = suggestionJson.getJSONObject("user"); // parse user info json and store it in realm
            syncUserInfo(userInfoJson);

            final JSONObject detailJsonObject = suggestionJson.optJSONObject("userDetails");
            if (detailJsonObject != null) {
                syncUserDetail(detailJsonObject);
            }

            JSONArray bestJotsArray = suggestionJson.optJSONArray("bestJots");
            if (bestJotsArray != null && bestJotsArray.length() > 0) {
                parseJots(bestJotsArray, null); // parse jot json and store it in realm.
            }
            // Rank comes from the array position, negated so earlier entries rank higher. Three
            // suggestions get 0, -1 and -2, so a descending sort on this field restores the server
            // order.
            connectionSuggestion.setMyAffinityRank(-i); // set RConnectionSuggestion myAffinityRank field based on the location in the array
            results[i] = connectionSuggestion.getUserId();
        }
        return results;
    }

    /**
     * Returns user ids in input order; one malformed entry throws and stops the rest.
     */
    public String[] syncUserDetails(JSONArray jsonArray) throws JSONException {
        String[] results = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            results[i] = syncUserDetail(jsonObject).getUserId();
        }
        return results;
    }

    public String[] syncUserInfos(JSONArray jsonArray) throws JSONException {
        String[] results = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            results[i] = syncUserInfo(jsonObject).getUserId();
        }
        return results;

    }

    public void syncHeroClasses(JSONArray jsonArray, boolean purgeOldIds) throws JSONException {
        if (purgeOldIds) {
            // Hero classes are hard-deleted, not marked DELETED.
            Iterator<RHeroClass> iterator = RealmQueries.forRealm(realm).queryAll(RHeroClass.class).iterator();
            while (iterator.hasNext()) {
                RHeroClass rhc = iterator.next();
                rhc.deleteFromRealm();
            }
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            try {
                // A bad hero class entry is logged and skipped. A non-object entry still throws
                // from getJSONObject above the try.
                syncHeroClass(jsonObject);
            } catch (JSONException e) {
                Log.d(LOG_TAG, "Error parsing hero class json", e);
            }
        }
    }

    public void syncPersonas(JSONArray jsonArray, boolean purgeOldIds) throws JSONException {
        if (purgeOldIds) {
            // Delete all persona objects before doing sync
            RealmQuery<RPersona> realmPersonas = realm.where(RPersona.class);
            // Hard delete. Unlike hero classes, one bad persona entry throws out of the loop and
            // stops the remaining entries.
            realmPersonas.findAll().deleteAllFromRealm(); // perform 'delete all' operation
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            syncPersona(jsonObject);
        }
    }

    public RUser syncUserInfoFirebase(JSONObject jsonObject, String userId) throws JSONException {
        RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
        // The lookup runs before the empty check, so an empty payload returns the record found for
        // userId without mapping anything.
        if (jsonObject.length() == 0) return user;

        RUser.mapUserInfoFirebase(realm, user, jsonObject);
        if (UserData.getInstance().isCurrentUser(user)) {
            UserData userData = UserData.getInstance();
            userData.updateFromUser(user);
            userData.notifyListeners();
            // Set after mapping and the UserData refresh, so the current user's friend status is
            // CURRENT_USER whatever the mapper wrote.
            user.setFriendStatus(FriendStatus.CURRENT_USER);
        }
        return user;
    }

    public RUser syncUserPrivateFirebase(JSONObject jsonObject, String userId) throws JSONException {
        RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
        if (jsonObject.length() == 0) return user;
        RUser.mapUserPrivateFirebase(user, jsonObject);
        if (UserData.getInstance().isCurrentUser(user)) {
            // Set after mapping, so the current user's friend status is CURRENT_USER whatever the
            // mapper wrote.
            user.setFriendStatus(FriendStatus.CURRENT_USER);
        }
        return user;
    }

    /**
     * A conversation mapped as DELETED also marks all of its messages DELETED.
     */
    public RConversation syncConversation(JSONObject jsonObject) throws JSONException {
        String conversationId = jsonObject.getString("conversationId");
        RConversation conversation = RealmTransaction.withRealm(realm).findFirstByKey(RConversation.class, conversationId);
        RConversation.mapJson(conversation, jsonObject);
        if (conversation.getSyncStatus() == RecordStatus.DELETED) { // also set the status of all messages of the conversation to delete as well.
            for (RMessage m : RealmQueries.forRealm(realm).queryMessagesAscending(conversationId)) {
                m.setSyncStatus(RecordStatus.DELETED);
            }
        }
        return conversation;
    }

    public RExpression[] syncExpressions(JSONObject jsonObject) throws JSONException {
        // All four info objects and their ids are required; a missing one throws before any
        // lookup. The returned array is always in the order ff, mm, mf, fm.
        int ffId = jsonObject.getJSONObject("ffInfo").getInt("id");
        int mmId = jsonObject.getJSONObject("mmInfo").getInt("id");
        int mfId = jsonObject.getJSONObject("mfInfo").getInt("id");
        int fmId = jsonObject.getJSONObject("fmInfo").getInt("id");

        RExpression ff = RealmTransaction.withRealm(realm).findFirstById(RExpression.class, ffId);
        RExpression mm = RealmTransaction.withRealm(realm).findFirstById(RExpression.class, mmId);
        RExpression mf = RealmTransaction.withRealm(realm).findFirstById(RExpression.class, mfId);
        RExpression fm = RealmTransaction.withRealm(realm).findFirstById(RExpression.class, fmId);

        RExpression.mapJson(ff, mm, mf, fm, jsonObject);
        return new RExpression[] { ff, mm, mf, fm };
    }

    public RUser syncFriendListUser(JSONObject jsonObject) throws JSONException {
        String userId = jsonObject.getString("userId");
        RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
        RUser.mapFriendListAllUserInfoJson(realm, user, jsonObject);
        if (UserData.getInstance().isCurrentUser(user)) {
            UserData userData = UserData.getInstance();
            userData.updateFromUser(user);
            userData.notifyListeners();
            user.setFriendStatus(FriendStatus.CURRENT_USER);
        }
        return user;
    }

    public RGift syncGift(JSONObject jsonObject) throws JSONException {
        int id = jsonObject.getInt("id");
        RGift gift = RealmTransaction.withRealm(realm).findFirstById(RGift.class, id);
        RGift.mapJson(gift, jsonObject);
        return gift;
    }

    public RHeroClass syncHeroClass(JSONObject jsonObject) throws JSONException {
        int id = jsonObject.getInt("id");
        RHeroClass rhc = RealmTransaction.withRealm(realm).findFirstById(RHeroClass.class, id);
        RHeroClass.mapJson(rhc, jsonObject);
        return rhc;
    }

    public RJot syncJot(JSONObject item) throws JSONException {
        String jotId = item.getString("jotId");
        RJot jot = RealmTransaction.withRealm(realm).findFirstByKey(RJot.class, jotId);
        RJot.mapJson(jot, item);

        JSONObject creator = item.optJSONObject("creator"); // return null if opt fails
        // The creator is not written for incognito jots, so such a jot does not update its
        // creator's user record from this payload.
        if (creator != null && !jot.isIncognito()) {
            syncUserInfo(creator);
        }
        
        JSONArray taggedFriends = item.optJSONArray("taggedFriends");
        if (taggedFriends != null) {
            syncUserInfos(taggedFriends);
        }

        if (jot.getSyncStatus() == RecordStatus.DELETED) { // also set the status of all jot comments to delete as well.
            for (RJotComment c : RealmQueries.forRealm(realm).queryJotComments(jotId)) {
                c.setSyncStatus(RecordStatus.DELETED);
            }
        }
        return jot;
    }

    public RNotification syncNotification(JSONObject notificationJson) throws JSONException {
        String id = notificationJson.getString("id");
        RNotification notification = RealmTransaction.withRealm(realm).findFirstByKey(RNotification.class, id);
        RNotification.mapJson(notification, notificationJson);

        // A deleted notification returns before its actor, jot and message are synced, so none of
        // those nested records are written.
        if (notification.getSyncStatus() == RecordStatus.DELETED) {
            return notification;
        }

        JSONObject actorJson = notificationJson.optJSONObject("actor");
        if (actorJson != null) {
            syncUserInfo(actorJson);
        }
        JSONObject jotJson = notificationJson.optJSONObject("jot");
        if (jotJson != null) {
            syncJot(jotJson);
        }
        JSONObject messageJson = notificationJson.optJSONObject("message");
        if (messageJson != null) {
            // Without a conversationId, the message is stored with an empty conversation id.
            saveMessage(messageJson, notificationJson.optString("conversationId", ""));
        }

        return notification;
    }

    public RPersona syncPersona(JSONObject jsonObject) throws JSONException {
        int id = jsonObject.getInt("id");
        RPersona persona = RealmTransaction.withRealm(realm).findFirstById(RPersona.class, id);
        RPersona.mapJson(persona, jsonObject);
        return persona;
    }

    /**
     * The profile fact is keyed by persona and fact id together, not by fact id alone.
     */
    public RProfileFact syncProfileFact(JSONObject jsonObject) throws JSONException {
        int personaId = jsonObject.getInt("personaId");
        int factId = jsonObject.getInt("factId");
        String uniqueId = RProfileFact.getUniqueId(personaId, factId);
        RProfileFact fact = RealmTransaction.withRealm(realm).findFirstByKey(RProfileFact.class, uniqueId);
        RProfileFact.mapJson(fact, jsonObject);
        return fact;
    }

    public RUser syncUserInfo(JSONObject jsonObject) throws JSONException {
        String userId = jsonObject.getString("userId");
        RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
        RUser.mapUserInfoJson(user, jsonObject);
        if (UserData.getInstance().isCurrentUser(user)) {
            UserData userData = UserData.getInstance();
            userData.updateFromUser(user);
            userData.notifyListeners();
            // Set after mapping, so the current user's friend status is CURRENT_USER whatever the
            // mapper wrote.
            user.setFriendStatus(FriendStatus.CURRENT_USER);
        }
        return user;
    }

    /**
     * Sync a user object from UserDetail json.
     * @param jsonObject The json object containing UserDetail fields.
     * @throws JSONException if the json is malformed
     */
    public RUser syncUserDetail(JSONObject jsonObject) throws JSONException {
        String userId = jsonObject.getString("userId");
        RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
        RUser.mapUserDetailJson(realm, user, jsonObject);
        // Unlike syncUserInfo, the current user's UserData is updated from the raw profile json
        // rather than from the RUser, and the friend status is not set here.
        if (UserData.getInstance().isCurrentUser(user)) {
            Log.e(LOG_TAG, "UPDATING CURRENT USER FROM JSON in RealmSync syncUserDetail");
            UserData userData = UserData.getInstance();
            userData.updateFromProfileJson(jsonObject);
            userData.notifyListeners();
            logUserAge(user);
        }
        return user;
    }

    /**
     * Returns user ids in input order. The current user is flagged as in syncUserInfo.
     */
    public String[] syncFriendListUsers(JSONArray jsonArray) throws JSONException {
        String[] results = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            results[i] = syncFriendListUser(jsonObject).getUserId();
        }
        return results;
    }

    /**
     * Syncs a community info object from firebase.
     */
    public RCommunity syncCommunityInfoFirebase(JSONObject jsonObject) throws JSONException {
        String communityId = jsonObject.getString("id");
        RCommunity community = RealmTransaction.withRealm(realm).findFirstByKey(RCommunity.class, communityId);
        // Every field is required. A missing one throws after the record was looked up and earlier
        // setters ran, leaving it partly updated. personaIds is stored as received.
        community.setCoverImageId(jsonObject.getString("imageId"));
        community.setName(jsonObject.getString("name"));
        community.setNumMembers(jsonObject.getLong("numMembers"));
        community.setPersonasCSV(jsonObject.getString("personaIds"));
        community.setRank(jsonObject.getLong("rank"));
        return community;
    }

    /**
     * Store jots from the server.
     *
     * @param array        An array of jot json objects
     * @param clearExisting Whether all existing jots in the database should be marked as DELETED first.
     * @return A list of the jot objects with DELETED status omitted.
     * @throws JSONException In case the input json is malformed.
     */
    public RealmList<RJot> syncJots(JSONArray array, boolean clearExisting)
            throws JSONException {
        if (clearExisting) {
            // Every jot in the realm is marked DELETED, not just the jots of one feed.
            for (RJot jot : RealmQueries.forRealm(realm).queryAll(RJot.class)) {
                jot.setSyncStatus(RecordStatus.DELETED);
            }
        }

        return parseJots(array, null);
    }

    /**
     * Rebuilds suggestion statuses from two key sets. Every stored suggestion is first marked
     * DELETED, then each user id key under "incoming" or "system" is set back to NONE. Only the
     * keys are read, never their values. A missing section counts as empty, so the matching
     * UserData counter becomes 0.
     */
    public void syncSuggestionLists(JSONObject jsonObject) {
        for (RConnectionSuggestion suggestion: RealmQueries.forRealm(realm).queryAll(RConnectionSuggestion.class)) {
            suggestion.setSyncStatus(RecordStatus.DELETED);
        }

        JSONObject incomingObj = jsonObject.optJSONObject("incoming");
        int receivedCount = 0;
        if (incomingObj != null) {
            Iterator<String> incomingKeys = incomingObj.keys();
            while (incomingKeys.hasNext()) {
                receivedCount += 1;
                String userId = incomingKeys.next();
                RConnectionSuggestion suggestion = RealmTransaction.withRealm(realm).findFirstByKey(RConnectionSuggestion.class, userId);
                suggestion.setSyncStatus(RecordStatus.NONE);
                suggestion.setIsIcebreaker(true);
            }
        }

        // "system" is handled after "incoming". A user id present in both ends up with
        // isIcebreaker false and is counted in both totals.
        JSONObject suggestionObj = jsonObject.optJSONObject("system");
        int suggestionCount = 0;
        if (suggestionObj != null) {
            Iterator<String> resultKeys = suggestionObj.keys();
            while (resultKeys.hasNext()) {
                suggestionCount += 1;
                String userId = resultKeys.next();
                RConnectionSuggestion suggestion = RealmTransaction.withRealm(realm).findFirstByKey(RConnectionSuggestion.class, userId);
                suggestion.setSyncStatus(RecordStatus.NONE);
                suggestion.setIsIcebreaker(false);
            }
        }

        UserData.getInstance().setNumReceivedPotentials(receivedCount);
        UserData.getInstance().setNumSuggestedPotentials(suggestionCount);
    }

    /**
     * Age is the difference of calendar years only. Someone born late in one year and logged early
     * in the next gets 1, although under a year old. With no birthday, both calendars hold the
     * current time and the age is 0.
     */
    private void logUserAge(RUser user) {
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        Date usersDate = user.getBirthday();
        if (usersDate != null) {
            birthday.setTime(usersDate);
        }
        AnalyticsEvents.userPropertyEvents.setUserAge(
                Integer.valueOf(today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)).toString());
    }

    private RealmList<RJot> parseJots(JSONArray array, ValueCallback<RJot> callback) throws JSONException {
        RealmList<RJot> results = new RealmList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = (JSONObject) array.get(i);
            RJot jot = syncJot(item);
            if (callback != null) {
                callback.accept(jot);
            }
            // The callback sees every synced jot, DELETED ones included; only the returned list
            // filters them out. An entry that is not a JSON object throws ClassCastException from
            // the cast, not JSONException.
            if (jot.getSyncStatus() != RecordStatus.DELETED) results.add(jot);
        }
        return results;
    }

    /**
     * Store a connectionSuggestion item from the server.
     *
     * @param obj The suggestion item object from the server
     * @return the synced connection suggestion object
     * @throws JSONException In case the input json is malformed.
     */
    public RConnectionSuggestion syncConnectionSuggestion(JSONObject obj)
            throws JSONException {
        String userId = obj.getJSONObject("user").getString("userId");
        RConnectionSuggestion suggestion = RealmTransaction.withRealm(realm).findFirstByKey(RConnectionSuggestion.class, userId);
        RConnectionSuggestion.mapJson(suggestion, obj);
        return suggestion;
    }

    // Sync a single message
    public RMessage syncMessage(JSONObject jsonObject, String conversationId) throws JSONException {
        String messageId = jsonObject.getString("messageId");
        RMessage message = RealmTransaction.withRealm(realm).findFirstByKey(RMessage.class, messageId);
        RMessage.mapJson(message, jsonObject);
        // The conversation id is set after mapping, so it overrides any value from the json.
        message.setConversationId(conversationId);
        return message;
    }

    // Save a single message to Realm.
    public void saveMessage(JSONObject jsonObject, String conversationId) throws JSONException {
        String messageId = jsonObject.getString("messageId");
        RMessage message = RealmTransaction.withRealm(realm).findFirstByKey(RMessage.class, messageId);
        RMessage.mapJson(message, jsonObject);
        message.setConversationId(conversationId);
    }

    public String[] syncCommunityIds(JSONArray array, boolean clearExisting) throws JSONException {
        if (clearExisting) {
            // Clear requesterIsMember field from RCommunity objects
            for (RCommunity c : RealmQueries.forRealm(realm).searchCommunities(null, 0)) {
                c.setRequesterIsMember(false);
            }
        }
        String[] communityIds = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            communityIds[i] = syncCommunity(array.getJSONObject(i)).getCommunityId();
        }
        return communityIds;
    }

    /**
     * Syncs a community info object together with its nested detail object.
     * @param jsonObject A community info object containing a "details" object.
     * @return the community object synced from the json.
     * @throws JSONException if the json is formatted wrong
     */
    public RCommunity syncCommunity(JSONObject jsonObject) throws JSONException {
        // The info part may be nested under "info" or be the object itself. "details" is required,
        // and a missing one throws after the info has been written.
        RCommunity community = syncCommunityInfo(jsonObject);
        JSONObject detailObject = jsonObject.getJSONObject("details"); // all community detail jsons are nested in a "details" attribute.
        syncCommunityDetail(detailObject);
        return community;
    }

    /**
     * Syncs the comment object stored under the first key of the given json.
     * @param json The json object whose first value is the comment object
     * @param jotId The parent id of the comment.
     * @return The synced comment object
     * @throws JSONException in case of bad json
     */
    public RComment syncRootComment(JSONObject json, String jotId) throws JSONException {
        // Takes whichever key the iterator yields first. An empty object makes next() throw
        // NoSuchElementException, not JSONException.
        JSONObject commentObject = json.getJSONObject(json.keys().next());
        return syncCommentFirebase(commentObject, jotId);
    }

    public RealmList<RJot> syncFolioJots(JSONArray jsonArray, int personaId, boolean clearExisting) throws JSONException {
        // Negative persona ids are clamped to 0, both for clearing and for tagging.
        if (personaId < 0) personaId = 0;
        if (clearExisting) {
            // Clearing only removes this persona from the folio and does not mark jots DELETED.
            // The callback then tags every jot in the array, deleted ones included.
            for (RJot jot : RealmQueries.forRealm(realm).queryJotsForIds(personaId)) {
                RJot.removeFolioPersona(jot, personaId);
            }
        }

        // The copy is needed because a lambda can capture only effectively final locals.
        int finalPersonaId = personaId;
        return parseJots(jsonArray, jot -> RJot.addFolioPersona(jot, finalPersonaId));
    }

    public RJotComment syncJotComment(JSONObject json, String jotId) throws JSONException {
        String commentId = json.getString("commentId");
        RJotComment comment = RealmTransaction.withRealm(realm).findFirstByKey(RJotComment.class, commentId);
        RJotComment.mapJson(comment, json);
        // The jot id is set after mapping, so it overrides any value from the json.
        comment.setJotId(jotId);
        return comment;
    }

    /**
     * For all endpoints that only support community summary data (info data).
     * @param jsonObject The json object to parse, either the info object itself or an object with the info nested under "info".
     * @return the synced RCommunity object
     * @throws JSONException if the json is formatted wrong
     */
    public RCommunity syncCommunityInfo(JSONObject jsonObject) throws JSONException {
        String communityId;
        if (jsonObject.has("info")) { // for cases where sometimes the info is nested under the "info" tag, and sometimes not.
            jsonObject = jsonObject.getJSONObject("info");
        }
        communityId = jsonObject.getString("id");
        RCommunity community = RealmTransaction.withRealm(realm).findFirstByKey(RCommunity.class, communityId);
        RCommunity.mapCommunityInfoJson(community, jsonObject);
        return community;
    }

    /**
     * Sync jot query results.
     * @param jsonArray An array of the jots.
     * @param entityId The id used to find the existing jots to mark as DELETED.
     * @param clearExisting Whether to set the sync status for the existing jots to DELETED
     * @return A list of the jots records synced. Note that this may not be the same length as the input array because of DELETED jots.
     * @throws JSONException if the json is formatted wrong
     */
    public RealmList<RJot> syncUserJots(JSONArray jsonArray, String entityId, boolean clearExisting) throws JSONException {
        if (clearExisting) {
            // Only introduction jots for entityId are marked; other jots are untouched.
            for (RJot jot : RealmQueries.forRealm(realm).queryIntroductionJots(entityId)) {
                jot.setSyncStatus(RecordStatus.DELETED);
            }
        }
        return parseJots(jsonArray, null);
    }

    /**
     * Sync jot comments from the server.
     * @param jsonArray The json array from the server.
     * @param entityId The jot id the comments are for.
     * @param clearAllSyncStatuses Whether to set the sync status for all comments of the jot to DELETED
     * @return A list of the comment records synced. Note that this may not be the same length as the input array because of DELETED comments.
     * @throws JSONException if the json is formatted wrong
     */
    public RealmList<RJotComment> syncJotComments(JSONArray jsonArray, String entityId, boolean clearAllSyncStatuses) throws JSONException {
        if (clearAllSyncStatuses) {
            for (RJotComment jot : RealmQueries.forRealm(realm).queryJotComments(entityId)) {
                jot.setSyncStatus(RecordStatus.DELETED);
            }
        }
        RealmList<RJotComment> communityJots = new RealmList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jotJson = jsonArray.getJSONObject(i);
            // When clearing, comments absent from the array keep DELETED. DELETED comments are
            // left out, so the result can be shorter than the input.
            RJotComment jot = RealmSync.forRealm(realm).syncJotComment(jotJson, entityId);
            if (jot.getSyncStatus() != RecordStatus.DELETED) communityJots.add(jot);
        }
        return communityJots;
    }

    /**
     * Sync all the conversations in the JSONArray and return the ids of all the conversations the server requested to keep.
     *
     * @param conversations JSONArray of conversations
     * @param clearAllSyncStatuses Whether to set the sync status for all conversations to DELETED
     * @return ArrayList of conversation ids
     */
    public ArrayList<String> syncConversations(JSONArray conversations, boolean clearAllSyncStatuses) throws JSONException {
        if (clearAllSyncStatuses) {
            // delete existing conversations. They will be set to NONE if they exist after the sync below.
            for (RConversation c : RealmQueries.forRealm(realm).searchConversations(null)) {
                c.setSyncStatus(RecordStatus.DELETED);
            }
        }


        final int size = conversations.length();
        ArrayList<String> conversationIds = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            try {
                JSONObject jsonObject = conversations.getJSONObject(i);
                RConversation conversation = RealmSync.forRealm(realm).syncConversation(jsonObject);
                if (conversation.getSyncStatus() != RecordStatus.DELETED) {
                    // The id is added before the participant is parsed. A non-deleted conversation
                    // without "participant" stays in the returned list, but its search name is not
                    // set because the JSONException is caught below.
                    conversationIds.add(conversation.getConversationId());

                    JSONObject participant = jsonObject.getJSONObject("participant");
                    RUser user = RealmSync.forRealm(realm).syncUserInfo(participant);
                    conversation.setUserSearchName(RUser.getFullName(HelloApplication.getApplication(), user));
                }
            } catch (JSONException e) {
                // One bad conversation is logged and skipped instead of aborting the sync. A
                // missing conversationId drops it from the result entirely.
                Log.e(LOG_TAG, "Error syncing conversation", e);
            }
        }

        return conversationIds;
    }

    /**
     * Sync jot query results that are user jots (persona wall)
     * @param jsonArray An array of the jots.
     * @param entityId The persona ID.
     * @param clearExisting Whether to remove the persona from the existing wall jots first
     * @param userId The user ID.
     * @return A list of the jots records synced. Note that this may not be the same length as the input array because of DELETED jots.
     * @throws JSONException if the json is formatted wrong
     */
    public RealmList<RJot> syncWallJots(JSONArray jsonArray, int entityId, String userId, boolean clearExisting) throws JSONException {
        if (entityId < 0) entityId = 0;
        if (clearExisting) {
            // Only this user's jots for this persona lose the wall tag; they are not marked
            // DELETED.
            for (RJot jot : RealmQueries.forRealm(realm).queryJotsByUser(entityId, userId)) {
                RJot.removeWallPersona(jot, entityId);
            }
        }

        int finalPersonaId = entityId;
        return parseJots(jsonArray, jot -> RJot.addWallPersona(jot, finalPersonaId));
    }

    public void syncVisitJots(JSONObject jotsObject, int entityId) throws JSONException {
        // A null object or a missing "jot" array leaves stored jots untouched. Visit tags are
        // never cleared here, only added.
        if (jotsObject == null) return;

        if (entityId < 0) entityId = 0;
        JSONArray jsonArray = jotsObject.optJSONArray("jot");

        if (jsonArray == null) return;
        int finalPersonaId = entityId;
        parseJots(jsonArray, jot -> RJot.addVisitPersona(jot, finalPersonaId));
    }

    /**
     * Sync an expression map.
     *
     * @param expressionJSONObject The JSONObject containing the entire expression map
     * @param clearAllSyncStatuses Whether to set the sync status for all expressions to DELETED
     * @throws JSONException In case the input json is malformed.
     */
    public void syncExpressionMap(JSONObject expressionJSONObject, boolean clearAllSyncStatuses) throws JSONException {

        if (clearAllSyncStatuses) {
            // Get all expressions in realm
            RealmQuery<RExpression> expressionRealmQuery = realm.where(RExpression.class);

            // mark all expressions as deleted. They will be set to NONE if they exist after the sync below.
            for (RExpression n : expressionRealmQuery.findAll()) {
                n.setSyncStatus(RecordStatus.DELETED);
            }
        }

        // Iterate through all keys
        Iterator<String> expressionKeys = expressionJSONObject.keys();
        while (expressionKeys.hasNext()) {
            String expressionKey = expressionKeys.next();

            // Get the current expression.
            JSONObject expressionObj = expressionJSONObject.getJSONObject(expressionKey);

            // A JSONException from one entry aborts the rest of the map. Entries handled earlier
            // stay NONE; the remaining ones keep the DELETED status from the clearing pass.
            RExpression [] n = syncExpressions(expressionObj);
            for (RExpression anN : n) {
                // The status is reset explicitly so that expressions present in the map survive
                // the DELETED marking above.
                anN.setSyncStatus(RecordStatus.NONE);
            }
        }

    }

    public void syncAchievement(JSONObject achievementJson) throws JSONException {
        int id = achievementJson.getInt("id");
        RAchievement achievement = RealmTransaction.withRealm(realm).findFirstById(RAchievement.class, id);
        RAchievement.mapJson(realm, achievement, achievementJson);
    }

    public void syncGifts(JSONObject giftMap, boolean clearAllSyncStatuses) throws JSONException {
        if (clearAllSyncStatuses) { // mark all gift records as deleted
            RealmQuery<RGift> giftRealmQuery = realm.where(RGift.class);
            for (RGift gift : giftRealmQuery.findAll()) {
                gift.setSyncStatus(RecordStatus.DELETED);
            }
        }

        Iterator<String> jsonKeys = giftMap.keys();
        while (jsonKeys.hasNext()) {
            String jsonKey = jsonKeys.next();

            // Get the current gift.
            JSONObject giftJson = giftMap.getJSONObject(jsonKey);
            // Setting NONE explicitly lets gifts present in the map survive the DELETED marking
            // above. Gifts absent from it stay DELETED.
            syncGift(giftJson).setSyncStatus(RecordStatus.NONE);
        }
    }

    public void syncAchievements(JSONArray achievementsArray, boolean purgeOldIds) throws JSONException {
        if (purgeOldIds) { // drop all achievements records
            // Achievements are hard-deleted rather than marked.
            realm.where(RAchievement.class).findAll().deleteAllFromRealm();
        }

        for (int i = 0; i < achievementsArray.length(); i++) {
            JSONObject achievementJson = achievementsArray.getJSONObject(i);
            syncAchievement(achievementJson);
        }
    }

    public void syncAchievementProgress(JSONObject achievementProgressJson) throws JSONException {
        int id = achievementProgressJson.getInt("id");
        RAchievementProgress achievementProgress = RealmTransaction.withRealm(realm).findFirstById(RAchievementProgress.class, id);
        RAchievementProgress.mapJson(realm, achievementProgress, achievementProgressJson);
    }

    /**
     * Sync a map of compatibility descriptions from the server.
     *
     * @param json The map of description keys to description texts
     * @param removeOldDescriptions Whether the old description objects should be removed before syncing the new ones.
     */
    public void syncCompatibilityDescriptions(JSONObject json, boolean removeOldDescriptions) throws JSONException {
        if (removeOldDescriptions) {
            // delete old descriptions. They will be replaced/recreated soon.
            Iterator<RCompatibilityDescription> descriptionRealmQuery = RealmQueries.forRealm(realm).queryAll(RCompatibilityDescription.class).iterator();
            while (descriptionRealmQuery.hasNext()) {
                // Descriptions are hard-deleted, and each key below becomes one record again.
                descriptionRealmQuery.next().deleteFromRealm();
            }
        }
        Iterator<String> jsonKeys = json.keys();
        while (jsonKeys.hasNext()) {
            String jsonKey = jsonKeys.next();
            String description = json.getString(jsonKey);

            RealmTransaction.withRealm(realm).findFirstByKey(RCompatibilityDescription.class, jsonKey).setDescription(description);
        }
    }

    public RPersonaCategories syncPersonaCategories(JSONArray categories) throws JSONException {
        // RPersonaCategories is kept as a single record. It is created on the first sync, and
        // afterwards the first one found is always overwritten.
        if (realm.where(RPersonaCategories.class).findFirst() == null) realm.createObject(RPersonaCategories.class);
        RPersonaCategories personaCategories = realm.where(RPersonaCategories.class).findFirst();
        RPersonaCategories.mapJson(personaCategories, categories);
        return personaCategories;
    }

    /**
     * Sync messages from the server.
     *
     * @param jsonArray       An array of message json objects
     * @param conversationId  id of the conversation the messages are in
     * @param purgeOldIds     Whether all existing messages of the conversation should be marked as DELETED first.
     * @throws JSONException  In case the input json is malformed.
     */
    public void syncMessages(JSONArray jsonArray, String conversationId, boolean purgeOldIds)
    throws JSONException {
        // mark all messages of the conversation as deleted
        if (purgeOldIds) {
            for (RMessage m : RealmQueries.forRealm(realm).queryMessagesAscending(conversationId)) {
                m.setSyncStatus(RecordStatus.DELETED);
            }
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // saveMessage returns nothing; parseMessages is the variant that collects the stored
            // messages.
            saveMessage(jsonObject, conversationId);
        }
    }

    /**
     * Outputs a realmlist of messages stored/synced. Useful for conversation queries
     *
     * @param jsonArray       An array of message json objects
     * @param conversationId  id of the conversation the messages are in
     * @return A RealmList object containing all the messages. May be a different length than the input json array.
     * @throws JSONException  In case the input json is malformed.
     */
    public RealmList<RMessage> parseMessages(JSONArray jsonArray, String conversationId) throws JSONException {
        RealmList<RMessage> messages = new RealmList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            RMessage savedMessage = syncMessage(jsonObject, conversationId);
            if (savedMessage.getSyncStatus() != RecordStatus.DELETED) {
                messages.add(savedMessage);
            }
        }
        return messages;
    }

    public RCommunity syncCommunityDetail(JSONObject json) throws JSONException {
        String rCommunityId = json.getString("id");
        RCommunity community = RealmTransaction.withRealm(realm).findFirstByKey(RCommunity.class, rCommunityId);
        RCommunity.mapCommunityDetailJson(community, json);
        return community;
    }

    public void syncProfileFactAnswer(JSONObject json, String userId, int personaId) throws JSONException {
        int factId = json.getInt("factId");
        String uniqueId = RProfileFactAnswer.getUniqueId(userId, personaId, factId);
        // The answer is looked up by user, persona and fact, and created when absent.
        RProfileFactAnswer answer = RealmQueries.forRealm(realm).findProfileFactAnswer(userId, personaId, factId);
        if (answer == null) {
            answer = realm.createObject(RProfileFactAnswer.class);
        }
        RProfileFactAnswer.mapJson(answer, json);
        answer.setPersonaId(personaId);
        // The identity fields are set after mapJson, so they override anything the mapper wrote
        // from the json.
        answer.setProfileFactUniqueId(RProfileFact.getUniqueId(personaId, factId));
        answer.setUserId(userId);
        answer.setUniqueId(uniqueId);
    }

    /**
     * Syncs a list of community info objects. Supports a callback for when attributes need
     * to be set that are only set depending on the request.
     *
     * @param jsonArray The community info objects to sync
     * @param onParsed A callback called with each community after it has been synced.
     * @return A String[] of the community ids, of the same length as the input array.
     * @throws JSONException if the json is formatted wrong
     */
    public String[] syncCommunityList(JSONArray jsonArray, ValueCallback<RCommunity> onParsed) throws JSONException {
        // The result has the same length as the input, and any bad entry throws and aborts the
        // rest.
        String[] communities = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            RCommunity community = syncCommunityInfo(jsonArray.getJSONObject(i)); // some comnunity list items are nested within an 'info' key, some are not.
            if (onParsed != null) {
                onParsed.accept(community);
            }
            communities[i] = community.getCommunityId();
        }
        return communities;
    }

    /**
     * Store a comment from firebase. Loads the poster's profile if the poster is not stored yet.
     *
     * @param obj        The comment json object
     * @param entityId   The parent ID for relational structure.
     * @throws JSONException in case of bad json
     */
    public RComment syncCommentFirebase(JSONObject obj, String entityId) throws JSONException {
        String commentId = obj.getString("id");

        RComment comment = RealmTransaction.withRealm(realm).findFirstByKey(RComment.class, commentId);
        comment.setParentId(entityId);
        RComment.mapJsonFirebase(comment, obj);

        final String userId = comment.getPosterId();

        if (userId != null) {
            RUser user = RealmQueries.forRealm(realm).findByPrimaryKey(RUser.class, userId);
            if (user == null) {
                // The poster is not stored yet, so the profile is fetched and the poster's name
                // and image are copied onto the comment later. Until that load succeeds, the
                // returned comment carries only what mapJsonFirebase set.
                UserProfileLoader loader = new UserProfileLoader(userId);
                loader.load()
                        .addSuccessCallback((ignore) -> {
                            // The user is re-read from Realm rather than taken from the callback
                            // argument. If the load stored nothing, the comment is left unchanged.
                            RUser loadedUser = RealmQueries.forRealm(realm).findByPrimaryKey(RUser.class, userId);
                            if (loadedUser != null) {
                                final String profileImageId = loadedUser.getProfileImageId();
                                final String fullname = loadedUser.getFullName();
                                try {
                                    // The callback may run after the caller's transaction has
                                    // ended, so this write opens its own. A Fault is only printed,
                                    // and the comment keeps its earlier poster fields.
                                    RealmTransaction.withRealm(realm)
                                            .executeTransaction((realm) -> {
                                                comment.setPosterFullname(fullname);
                                                comment.setPosterProfileImageId(profileImageId);
                                                return null;
                                            });
                                } catch (Fault fault) {
                                    fault.printStackTrace();
                                }
                            }
                        });
            }
        }

        return comment;
    }

    /**
     * Sync all profile fact answers for the given user and persona.
     *
     * @param answersJSONArray The JSONArray containing the answers for the user and persona.
     * @param userId The ID of the user whose answers we're storing.
     * @param personaId The ID of the persona whose answers we're storing.
     */
    public void syncProfileFactAnswers(JSONArray answersJSONArray, String userId, int personaId) throws JSONException {
        RealmQuery<RProfileFactAnswer> query = realm.where(RProfileFactAnswer.class);
        query.equalTo("userId", userId);
        query.equalTo("personaId", personaId);
        // All answers for this user and persona are hard-deleted first. Facts missing from the
        // array are removed, and an empty array clears them all.
        query.findAll().deleteAllFromRealm();

        for (int i = 0; i < answersJSONArray.length(); i++) {
            JSONObject answerJSONObject = answersJSONArray.getJSONObject(i);
            syncProfileFactAnswer(answerJSONObject, userId, personaId);
        }
    }

    public RealmList<RNotification> syncNotifications(JSONArray array, boolean clearExisting, NotificationGroup group) throws JSONException {
        if (clearExisting) {
            for (RNotification notification: RealmQueries.forRealm(realm).queryNotificationsSorted(group)) {
                notification.setSyncStatus(RecordStatus.DELETED);
            }
        }
        // Only notifications that pass the checks and were synced are returned, in input order.
        RealmList<RNotification> cleanedList = new RealmList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject notificationJSON = array.getJSONObject(i);
            try {
                // Entries flagged deleted are skipped rather than synced. With clearExisting, any
                // local record for them keeps the DELETED status set above.
                boolean deleted = notificationJSON.optBoolean("deleted", false);
                if (deleted) continue;
                String notificationType = notificationJSON.getString("type");
                // Onboarding notifications always go to the SYSTEM group, whatever group was
                // requested. Other notifications take the requested group only when one is given;
                // otherwise the json's own typeGroup is kept. These puts change the caller's JSON
                // object in place.
                if (NotificationType.ONBOARDING.getNetworkString().equals(notificationType)) {
                    notificationJSON.put("typeGroup", NotificationGroup.SYSTEM.getNetworkString());
                } else if (group != null){
                    notificationJSON.put("typeGroup", group.getNetworkString());
                }
                NotificationType type = NotificationType.fromNetworkString(notificationType);
                // Unrecognised types are dropped before anything is written, so they never reach
                // Realm or the returned list.
                if (type == NotificationType.UNKNOWN) continue;
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Unknown notification type string. Skipping sync of notification.");
                e.printStackTrace();
                continue;
            }

            RNotification item = syncNotification(notificationJSON);
            cleanedList.add(item);
        }
        return cleanedList;
    }

    public RealmList<RCommunity> syncCommunityInfos(JSONArray array, ValueCallback<RCommunity> communityCallback) {
        RealmList<RCommunity> results = new RealmList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Bad entries are logged and skipped, so the result can be shorter than the input.
                // The callback runs only for communities that synced.
                RCommunity next = syncCommunityInfoFirebase(array.getJSONObject(i));
                if (communityCallback != null) {
                    communityCallback.accept(next);
                }
                results.add(next);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error parsing community info from firebase", e);
            }
        }
        return results;
    }

    public RComment syncComment(JSONObject jsonObject, String parentId) throws JSONException {
        String id = jsonObject.getString("commentId");

        RComment comment = RealmTransaction.withRealm(realm).findFirstByKey(RComment.class, id);
        RComment.mapJson(comment, jsonObject);
        // The parent id is set after mapping, so it overrides any value from the json.
        comment.setParentId(parentId);
        JSONObject posterJson = jsonObject.optJSONObject("poster");
        if (posterJson != null) {
            try {
                syncUserInfo(posterJson);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error syncing UserInfo from community comment", e);
            }
        }
        return comment;
    }

    /**
     * Store all comment data
     *
     * @param comments   The comment JSONArray representing the returned list of comments from the server
     * @param postId     The parent id of the comments
     * @throws JSONException in case of bad json
     */
    public RealmList<RComment> syncComments(JSONArray comments, String postId) throws JSONException {
        RealmList<RComment> results = new RealmList<>();

        for (int i = 0; i < comments.length(); i++) {
            RComment comment = syncComment(comments.getJSONObject(i), postId);
            // There is no clearing pass, so stored comments missing from the array keep their
            // current status.
            if (comment.getSyncStatus() != RecordStatus.DELETED) results.add(comment);
        }
        return results;
    }
}
