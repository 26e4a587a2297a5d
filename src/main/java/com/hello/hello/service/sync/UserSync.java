/*
 * Wraps the user-related server endpoints as static methods that each start a Firebase Performance
 * trace, send one UserApi request through fetchJson, and chain a continuation that writes the
 * response into the UserData singleton, SyncState or the Realm store. Many setters first change
 * the local value, then send the request, and attach a fault callback that puts the old value
 * back, so the UI shows the change at once and reverts if the server call fails. List and search
 * calls sync each returned user into Realm inside one transaction and return ids or search objects
 * rather than Realm rows. Every trace is stopped as soon as the promise chain is built, before the
 * request finishes. The class holds no state of its own beyond its log tag; shared state lives in
 * UserData, SyncState and Realm.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.R;
import com.hello.hello.builders.Contact;
import com.hello.hello.builders.IceBreakerMessage;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.BirthdayDisplay;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Promise.Continuation;
import com.hello.hello.helpers.promise.Promise.FaultCallback;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.models.LevelUpRewardsInfo;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.UserSearchObject;
import com.hello.hello.models.UserSearchResult;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api.endpoints.UserApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.sync.AchievementRarityLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSync extends ServiceBase {

    /**
     * Used as the tag for Log calls and for Fault.logError, so every failure logged from this
     * class is grouped under the class name.
     */
    static final String TAG = UserSync.class.getSimpleName();

    /**
     * Fetches the karma details of the current user.
     */
    public static Promise<Void> getKarmaDetails() {

        // The trace is stopped right after the request chain is built, so it measures only this
        // setup and not the network round trip; the same holds for every trace in this class.
        Trace syncUserGetKarmaDetails = FirebasePerformance.startTrace("syncUserGetKarmaDetails");

        // All four fields are read with throwing getters, so a response missing any of them
        // rejects the whole promise with a logged Fault. Updates applied before the missing field
        // stay applied, and listeners are not notified on that path.
        Promise.Continuation<JSONObject, Void> processCounters = result -> {
            UserData userData = UserData.getInstance();
            try {
                userData.updateKpFromJson(result.getJSONObject("kpProgress"));
                userData.addMilestonesFromJson(result.getJSONArray("milestoneProgress"), false);

                JSONObject rewardsJson = result.getJSONObject("levelUpRewards");
                LevelUpRewardsInfo rewards = new LevelUpRewardsInfo();
                LevelUpRewardsInfo.mapJson(rewards, rewardsJson);
                userData.setLevelUpRewards(rewards);

                userData.setTodaysKp(result.getLong("todaysKp"));

            } catch (JSONException e) {
                throw new Fault("Failed when parsing getKarmaDetails()", e, "Result", result.toString()).logError(TAG);
            }

            // Listeners are notified once, after all four updates, rather than after each one.
            userData.notifyListeners();

            return null;
        };

        Promise<Void> getKarmaDetails = fetchJson(new UserApi().getKarmaDetails()).then(processCounters);

        syncUserGetKarmaDetails.stop();

        return getKarmaDetails;
    }

    /**
     * Gets the karma details from the back end.
     *
     * @return a Promise which will be resolved with updated Karma details
     */
    public static Promise<Void> getHeartbeat() {
        final Trace syncUserGetHeartbeat = FirebasePerformance.startTrace("syncUserGetHeartbeat");
        // In the event that there's a failure, save the currently set heart beat time so that it
        // can be reset to that time.
        final Date prevHeartbeatTime = SyncState.getInstanceFromApp().getHeartBeatSyncTime();
        // The new time is stored before the request goes out. A second requestHeartBeatSync made
        // while this request is in flight therefore sees a fresh time and does not start another
        // heartbeat.
        SyncState.getInstanceFromApp().setHeartBeatSyncTime(new Date());

        // milestoneProgress, kp and numCoins are required, and a missing one fails the heartbeat
        // with a logged Fault. The fault callback attached after this continuation then restores
        // the saved time, so parse failures also retry early.
        Promise.Continuation<JSONObject, Void> processHearbeat = result -> {
            UserData userData = UserData.getInstance();
            try {
                userData.addMilestonesFromJson(result.getJSONArray("milestoneProgress"), false);
                userData.updateKpFromJson(result.getJSONObject("kp"));
                userData.setCoinBalance(result.getInt("numCoins"));

                SyncState syncState = SyncState.getInstanceFromApp();
                // A missing timestamp falls back to Defaults.epoch rather than failing the whole
                // heartbeat.
                syncState.setConnectionTimestamp(CommonUtils.optDate(result, "latestConnectionTimestamp", Defaults.epoch));
                syncState.setIncomingFriendLinkTimestamp(CommonUtils.optDate(result, "latestIncomingFriendLinkTimestamp", Defaults.epoch));
            } catch (JSONException e) {
                throw new Fault("Unable to parse out karma items in getHeartbeat", e,
                        "Response", result.toString()).logError(TAG);
            }

            // Reached only when every required field parsed; the two timestamps written just above
            // do not go through UserData.
            userData.notifyListeners();

            return null;
        };

        // A failed request or parse puts back the time saved above, so the next
        // requestHeartBeatSync does not wait ten minutes before retrying.
        Promise<Void> promise =
                fetchJson(new UserApi().getHeartbeat())
                        .then(processHearbeat)
                        .addFaultCallback(fault -> SyncState.getInstanceFromApp().setHeartBeatSyncTime(prevHeartbeatTime));

        syncUserGetHeartbeat.stop();

        return promise;
    }

    /**
     * Requests a heartbeat sync if the user is logged in and the last
     * heartbeat sync was more than 10 minutes ago.
     */
    public static void requestHeartBeatSync() {
        final Trace syncUserRequestHeartBeatSync = FirebasePerformance.startTrace("syncUserRequestHeartBeatSync");

        UserData userData = UserData.getInstance();

        // Logged-out users never trigger a heartbeat; the trace is still stopped on this early
        // return.
        if (!userData.isLoggedIn()) {
            syncUserRequestHeartBeatSync.stop();
            return;
        }

        // If more than ten minutes have passed since the last
        // heartbeat sync, do a heartbeat sync.
        SyncState syncState = SyncState.getInstanceFromApp();
        Date currentTime = new Date();
        Date lastTime = syncState.getHeartBeatSyncTime();

        // 60 × 10 × 1000 = 600000 ms. If the last sync was at t, a call at t + 599000 does nothing
        // and a call at t + 601000 syncs; because the comparison is strict, exactly t + 600000
        // does not sync either.
        if (currentTime.getTime() - lastTime.getTime() > 60l * 10l * 1000l) {
            Log.d(TAG, "syncing heartbeat - heartbeat sync delta");
              // The returned promise is not kept. A failure is handled inside getHeartbeat, which
              // puts back the previous time so that the next call retries at once.
              getHeartbeat();
        }

        syncUserRequestHeartBeatSync.stop();
    }

    /**
     * Sends the current client preferences to the backend.
     *
     * @return a Promise which will be resolved to the server result of the update
     */
    public static Promise<Void> updateClientPrefs() {
        final Trace syncUserUpdateClientPrefs = FirebasePerformance.startTrace("syncUserUpdateClientPrefs");

        // Every value goes through String.valueOf, so booleans and numbers reach the server as
        // text such as "true", "false" or digits.
        final Map<String, String> data = new HashMap<>();

        data.put("colorThemeSelection", String.valueOf(UserData.getInstance().getUserThemeSelection()));
        data.put("rateReviewModalChoice", String.valueOf(UserData.getInstance().getRateUsChoice()));
        data.put("playSoundsChoice", String.valueOf(UserPreferences.getInstance().isSound()));
        data.put("trackLocationChoice", String.valueOf(UserPreferences.getInstance().isTrackLocation()));
        data.put("showHiresImagesChoice", String.valueOf(UserPreferences.getInstance().isShowHighResImages()));
        data.put("hasLearnedBasePersonaPosting", String.valueOf(UserPreferences.getInstance().hasLearnedAboutBase()));
        // The cast selects the RPersona overload of hasLearnedAboutPersona and passes it a null
        // persona.
        data.put("hasLearnedMaturePersona", String.valueOf(UserPreferences.getInstance().hasLearnedAboutPersona((RPersona) null)));
        data.put("lastValidEmail", String.valueOf(UserPreferences.getInstance().getLastValidEmail()));
        data.put("lastValidPhone", String.valueOf(UserPreferences.getInstance().getLastValidLogin()));

        final UserApi userApi = new UserApi();
        // toVoid drops the response body, so only success or failure reaches the caller.
        Promise<Void> updatePromise = fetchJson(userApi.updateClientPref(data))
                .toVoid();

        syncUserUpdateClientPrefs.stop();

        return updatePromise;
    }

    /**
     * Resyncs the language dependent data if the user is logged in and
     * the application version or the system locale has changed.
     */
    public static void forceAssetResync() {
        final Trace syncUserForceAssetResync = FirebasePerformance.startTrace("syncUserForceAssetResync");

        UserData userData = UserData.getInstance();
        // Logged-out users skip the resync, and the stored version code and locale stay untouched.
        if (!userData.isLoggedIn()) {
            syncUserForceAssetResync.stop();
            return;
        }

        SyncState syncState = SyncState.getInstanceFromApp();
        // A null stored locale is treated as a change, so a resync runs whenever no system locale
        // has been stored yet.
        UserRegion prevSystemLocale = syncState.getSystemLocale();
        Locale currLocale = HelloApplication.getApplication().getResources().getConfiguration().locale;
        // The device locale is mapped to a supported UserRegion before the comparison below. Two
        // device locales that map to the same region therefore do not trigger a resync.
        UserRegion currSystemLocale = UserRegion.forSupportedLocale(currLocale);

        // Only resync when the version code or the system locale
        // differs from the stored one.
        if (371 != syncState.getVersionCode()
                || prevSystemLocale == null
                || !currSystemLocale.equals(prevSystemLocale)) {
            Log.d(TAG, "Build version or locale changed. Syncing language dependent data.");
            // The system locale is written before the requests go out. If they fail, the error
            // path below puts the old one back.
            syncState.setSystemLocale(currSystemLocale);

            // The matched locale is refreshed before getCurrentLocale is read. The value read is
            // what gets sent to the server and, on success, stored.
            LocaleUtils.updateMatchedLocale();

            final UserRegion currentLocale = LocaleUtils.getCurrentLocale();

            // flatMap starts syncAllAssets only after updateLocale resolves. A fault in either
            // step reaches the result callback as error.
            updateLocale(currentLocale)
                    .flatMap(ignore -> AssetSyncService.syncAllAssets())
                    .addResultCallback((ignore, error) -> {
                        // On error the version code is left unchanged. A version code that differs
                        // from 371 makes the next call try the whole resync again.
                        if (error != null) {
                            // The previous system locale goes back, so that a locale change is
                            // also synced again on the next call.
                            if (prevSystemLocale != null) {
                                SyncState.getInstanceFromApp().setSystemLocale(prevSystemLocale);
                            }
                            return;
                        }
                        // The version code and locale are written only after both the locale
                        // update and the asset sync succeeded, so a partial failure is never
                        // recorded as done.
                        Log.d(TAG, "Updated language dependent data, setting last version code to <371> and locale to <" + currSystemLocale.getNetworkValue() + ">");
                        SyncState syncState2 = SyncState.getInstanceFromApp();
                        syncState2.setVersionCode(371);
                        syncState2.setLocale(currentLocale);
                    });
        }

        syncUserForceAssetResync.stop();
    }

    /**
     * Without a PageControl, page 0 with 100 users is requested. Each returned user is written
     * into Realm, flagged as coming from a search, and reduced to a UserSearchObject holding first
     * name, last name and id.
     */
    public static Promise<UserSearchResult> searchUsersByName(final String searchTerm, PageControl pageControl) {
        final Trace syncUserSearchByName = FirebasePerformance.startTrace("syncUserSearchByName");

        if (pageControl == null) {
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        final Promise.Continuation<JSONObject, UserSearchResult> processSearchResults = result -> {
            final UserSearchResult searchResult = new UserSearchResult();
            searchResult.setQuery(result.optString("query"));

            // A response without a user array returns a result that has only the query text set
            // and no result list.
            JSONArray arr = result.optJSONArray("user");

            if (arr == null) {
                return searchResult;
            }


            // All users are synced in one transaction, and the list built inside it is handed out.
            // Entries that fail to parse are logged and skipped, so the list can be shorter than
            // the response array.
            List<UserSearchObject> searchObjects = executeTransaction(realm -> {
                UserSearchObject searchOb;
                RUser temp;
                List<UserSearchObject> searchObs = new ArrayList<>(arr.length());

                for (int i = 0; i < arr.length(); i++) {
                    try {
                        JSONObject jObj = arr.getJSONObject(i);
                        temp = RealmSync.forRealm(realm).syncUserInfo(jObj);
                        temp.setFromSearch(true);
                        searchOb = new UserSearchObject();
                        searchOb.setData(temp.getFirstName(), temp.getLastName(), temp.getUserId());
                        searchObs.add(searchOb);
                    } catch (JSONException ex) {
                        Log.e(TAG, "Error parsing user json", ex);
                    }
                }
                return searchObs;
            });

            searchResult.setResult(searchObjects);

            return searchResult;
        };

        Promise<UserSearchResult> promise = fetchJson(new UserApi().search(searchTerm, pageControl))
                .thenInBackground(processSearchResults);

        syncUserSearchByName.stop();

        return promise;
    }

    /**
     * Queries the server for contact matches
     *
     * @return a Promise that is resolved to the phone and email contacts, marked as members or friends
     * and sorted, and rejected if it fails
     */
    public static Promise<List<Contact>> checkMatchedContacts(ArrayList<Contact> phoneContacts, ArrayList<Contact> emailContacts) {
        final Trace syncUserCheckMatchedContacts = FirebasePerformance.startTrace("syncUserCheckMatchedContacts");

        // Both arrays keep the list order. applyContactMatches pairs the i-th response entry with
        // the i-th contact of the matching list, so reordering here would mismatch them.
        String[] emails = new String[emailContacts.size()];
        for (int i = 0; i < emailContacts.size(); i++) {
            emails[i] = emailContacts.get(i).getEmail();
        }

        String[] phoneNumbers = new String[phoneContacts.size()];
        for (int i = 0; i < phoneContacts.size(); i++) {
            phoneNumbers[i] = phoneContacts.get(i).getPhoneNumber();
        }
        // ListCollector takes the email list first and the phone list second. Swapping the
        // arguments would apply phone matches to email contacts.
        final Continuation<JSONObject, List<Contact>> matchedContacts = new UserSync.ListCollector(emailContacts, phoneContacts);

        Promise<List<Contact>> promise =
                fetchJson(new UserApi().checkContactsForMatches(emails, phoneNumbers))
                        .thenInBackground(matchedContacts);

        syncUserCheckMatchedContacts.stop();

        return promise;
    }

    /**
     * Hearting the current user is rejected at once, with no local change. Otherwise the heart is
     * shown locally before the request, and the rollback clears it if the request fails.
     */
    public static Promise<Void> addHeart(final String targetUserId) {
        final Trace syncUserAddHeart = FirebasePerformance.startTrace("syncUserAddHeart");

        UserData userData = UserData.getInstance();
        if (userData.isUserId(targetUserId)) {
            Promise<Void> promise = Promise.rejected(new Fault("TargetUserId is the same as the requester."));
            syncUserAddHeart.stop();
            return promise;
        }

        setHearted(targetUserId, true);

        final Promise.FaultCallback rollback = (fault) -> setHearted(targetUserId, false);

        // On success the response metadata updates milestones, listeners are notified, and pending
        // milestones are broadcast in that order. Missing metadata rejects the promise with a
        // logged Fault.
        Promise.Continuation<JSONObject, Void> processMetaData = jsonObject -> {
            UserData userDataSuccess = UserData.getInstance();
            try {
                userDataSuccess.updateMilestonesFromMetadata(jsonObject, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing addHeart", e).logError(TAG);
            }
            userDataSuccess.notifyListeners();
            userDataSuccess.broadcastPendingMilestones();

            return null;
        };

        // The rollback is attached to the request promise, ahead of processMetaData, so it reacts
        // to a failed request.
        Promise<Void> promise = fetchJson(new UserApi().addHeart(targetUserId))
                .addFaultCallback(rollback).then(processMetaData);

        syncUserAddHeart.stop();

        return promise;
    }

    /**
     * Unlike the other per-user toggles, flagged is set locally only after the server accepts the
     * report, so there is nothing to roll back.
     */
    public static Promise<Void> flag(final String userIdToFlag,
                                     final String message, final List<AbuseType> abuseTypes) {
        final Trace syncUserFlag = FirebasePerformance.startTrace("syncUserFlag");

        Promise.Continuation<JSONObject, Void> setFlagged = result -> {
            setFlagged(userIdToFlag, true);
            return null;
        };

        final Promise<Void> promise =
                fetchJson(new UserApi().flag(userIdToFlag, message, abuseTypes))
                        .then(setFlagged);

        syncUserFlag.stop();

        return promise;
    }

    /**
     * Same pattern as addHeart: a self-follow is rejected, the follow is set locally first, and it
     * is cleared again if the request fails.
     */
    public static Promise<Void> follow(String targetUserId) {
        final Trace syncUserFollow = FirebasePerformance.startTrace("syncUserFollow");

        UserData userData = UserData.getInstance();
        if (userData.isUserId(targetUserId)) {
            Promise<Void> promise = Promise.rejected(new Fault("TargetUserId is the same as the requester."));
            syncUserFollow.stop();
            return promise;
        }

        setFollowed(targetUserId, true);

        final FaultCallback rollback = (fault) -> setFollowed(targetUserId, false);

        Promise<Void> promise = fetchJson(new UserApi().follow(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserFollow.stop();

        return promise;
    }

    /**
     * Mirror of follow. A self-unfollow is rejected, followed is cleared locally, and the rollback
     * sets it back to true on fault.
     */
    public static Promise<Void> unfollow(String targetUserId) {
        final Trace syncUserUnfollow = FirebasePerformance.startTrace("syncUserUnfollow");

        if (UserData.getInstance().isUserId(targetUserId)) {
            Promise<Void> promise = Promise.rejected(new Fault("TargetUserId is the same as the requester."));
            syncUserUnfollow.stop();
            return promise;
        }

        setFollowed(targetUserId, false);

        final FaultCallback rollback = (fault) -> setFollowed(targetUserId, true);

        Promise<Void> promise = fetchJson(new UserApi().unfollow(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserUnfollow.stop();

        return promise;
    }

    /**
     * Gets the ids of the users who follow the user specified by userId.
     */
    public static Promise<ListResult<String[]>> listFollowers(String userId,
                                                              PageControl pageControl) {
        final Trace syncUserListFollowers = FirebasePerformance.startTrace("syncUserListFollowers");

        if (pageControl == null) {
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        // Each entry must hold a nested user object. Unlike the search methods, one bad entry
        // throws a Fault out of the transaction instead of being skipped, so no partial id list is
        // returned.
        final Continuation<JSONObject, ListResult<String[]>> prepareUserIds = result -> {
            JSONArray array = result.optJSONArray("follower");

            // A response without a follower array yields an empty id array. The response object is
            // still passed on to ListResult.
            if (array == null) {
                return ListResult.newInstanceFromJson(new String[0], result);
            }

            String[] friendIds = executeTransaction(realm -> {
                String[] ids = new String[array.length()];
                JSONObject user;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        user = array.getJSONObject(i).getJSONObject("user");
                        ids[i] = RealmSync.forRealm(realm).syncUserInfo(user).getUserId();
                    } catch (JSONException e) {
                        throw new Fault("Error parsing user json for followers", e);
                    }
                }
                return ids;
            });
            return ListResult.newInstanceFromJson(friendIds, result);
        };

        Promise<ListResult<String[]>> promise =
                fetchJson(new UserApi().listFollowers(userId, pageControl))
                        .thenInBackground(prepareUserIds);

        syncUserListFollowers.stop();

        return promise;
    }

    /**
     * Gets the users in the hearts list of a user.
     *
     * @param userId      the id of the user whose hearts are listed
     * @param ignore      a PageControl for paging;
     *                    if this is null, a default PageControl will be used
     * @return a Promise that will be fulfilled with the ids of the listed users
     */
    public static Promise<ListResult<String[]>> listHearts(String userId, PageControl ignore) {
        // The parameter named ignore is the PageControl actually sent. A null value is replaced
        // with page 0 and a page size of 100, as in listFollowers.
        final Trace syncUserListHearts = FirebasePerformance.startTrace("syncUserListHearts");

        if (ignore == null) {
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            ignore = builder.build();
        }

        final Continuation<JSONObject, ListResult<String[]>> prepareUserIds = result -> {
            // Hearts are read from the key user, each entry with a nested user object, while
            // followers come under follower. A bad entry throws a Fault as in listFollowers.
            JSONArray array = result.optJSONArray("user");

            if (array == null) {
                return ListResult.newInstanceFromJson(new String[0], result);
            }

            String[] friendIds = executeTransaction(realm -> {
                String[] ids = new String[array.length()];
                JSONObject user;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        user = array.getJSONObject(i).getJSONObject("user");
                        ids[i] = RealmSync.forRealm(realm).syncUserInfo(user).getUserId();
                    } catch (JSONException e) {
                        throw new Fault("Error parsing user info json for hearts", e);
                    }
                }
                return ids;
            });

            return ListResult.newInstanceFromJson(friendIds, result);
        };

        Promise<ListResult<String[]>> promise =
                fetchJson(new UserApi().listHearts(userId, ignore))
                        .thenInBackground(prepareUserIds);

        syncUserListHearts.stop();

        return promise;
    }

    /**
     * Blocks locally first and undoes it if the request fails. Unlike follow and addHeart, there
     * is no check against the current user's id.
     */
    public static Promise<Void> block(String targetUserid) {
        final Trace syncUserBlock = FirebasePerformance.startTrace("syncUserBlock");

        setBlocked(targetUserid, true);

        final FaultCallback rollback = fault -> setBlocked(targetUserid, false);

        Promise<Void> promise = fetchJson(new UserApi().block(targetUserid))
                .toVoid().addFaultCallback(rollback);

        syncUserBlock.stop();

        return promise;

    }

    public static Promise<Void> unblock(String targetUserId) {
        final Trace syncUserUnblock = FirebasePerformance.startTrace("syncUserUnblock");

        // Same optimistic pattern as block, reversed: the block is cleared now and set back to
        // true on fault.
        setBlocked(targetUserId, false);

        final Promise.FaultCallback rollback = fault -> setBlocked(targetUserId, true);

        Promise<Void> promise = fetchJson(new UserApi().unblock(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserUnblock.stop();

        return promise;
    }

    /**
     * Mutes locally first and unmutes again if the request fails; unmute below does the reverse.
     * Neither checks against the current user's id.
     */
    public static Promise<Void> mute(String targetUserId) {
        final Trace syncUserMute = FirebasePerformance.startTrace("syncUserMute");

        setMuted(targetUserId, true);

        final Promise.FaultCallback rollback = fault -> setMuted(targetUserId, false);

        Promise<Void> promise = fetchJson(new UserApi().mute(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserMute.stop();

        return promise;
    }

    public static Promise<Void> unmute(String targetUserId) {
        final Trace syncUserUnmute = FirebasePerformance.startTrace("syncUserUnmute");

        setMuted(targetUserId, false);

        final Promise.FaultCallback rollback = fault -> setMuted(targetUserId, true);

        Promise<Void> promise = fetchJson(new UserApi().unmute(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserUnmute.stop();

        return promise;
    }

    public static Promise<Void> validateEmail(String email) {
        final Trace syncUserValidateEmail = FirebasePerformance.startTrace("syncUserValidateEmail");

        // A successful request still fails when the server reports the email as invalid or in use,
        // and the Fault text is a localized message. The invalid check runs first, so its message
        // wins when both flags are true.
        final Promise.Continuation<JSONObject,Void> onSuccess = result -> {
            try {
                if (result.getBoolean("emailInvalid"))
                    throw new Fault(ResourceHelper.fromApplication().getString(R.string.register_email_invalid));
                if (result.getBoolean("emailInUse"))
                    throw new Fault(ResourceHelper.fromApplication().getString(R.string.register_email_in_use));
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing flag means the response has an unexpected shape, and it is reported
                // with the raw result attached.
                throw new Fault("Invalid response from server.", e, "Result", result.toString());
            }
            return null;
        };

        Promise<Void> promise = fetchJson(new UserApi().validateEmail(email)).then(onSuccess);

        syncUserValidateEmail.stop();

        return promise;
    }

    /**
     * Subscribe the current user to the user with the id provided.
     *
     * @param userId the id of the user to subscribe to
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> subscribeToUser(String userId) {
        final Trace syncUserSubscribeToUser = FirebasePerformance.startTrace("syncUserSubscribeToUser");

        // Subscribes locally before the request, and the rollback clears it if the request fails;
        // unsubscribeFromUser below does the reverse.
        setSubscribed(userId, true);
        final Promise.FaultCallback rollback = fault -> setSubscribed(userId, false);
        Promise<Void> promise = fetchJson(new UserApi().subscribeToUser(userId))
                .addFaultCallback(rollback).toVoid();

        syncUserSubscribeToUser.stop();

        return promise;
    }

    /**
     * Unsubscribe the current user from the user with the id provided.
     *
     * @param userId the id of the user to unsubscribe from
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> unsubscribeFromUser(String userId) {
        final Trace syncUserUnsubscribeFromUser = FirebasePerformance.startTrace("syncUserUnsubscribeFromUser");

        setSubscribed(userId, false);
        final Promise.FaultCallback rollback = fault -> setSubscribed(userId, true);
        Promise<Void> promise = fetchJson(new UserApi().unsubscribeFromUser(userId))
                .addFaultCallback(rollback).toVoid();

        syncUserUnsubscribeFromUser.stop();

        return promise;
    }

    public static Promise<Void> removeHeart(String targetUserId) {
        final Trace syncUserRemoveHeart = FirebasePerformance.startTrace("syncUserRemoveHeart");

        if (UserData.getInstance().isUserId(targetUserId)) {
            Promise<Void> promise = Promise.rejected(new Fault("TargetUserId is the same as the requester."));
            syncUserRemoveHeart.stop();
            return promise;
        }

        // The heart is cleared locally first and set back on fault. Unlike addHeart, no milestone
        // metadata is read on success.
        setHearted(targetUserId, false);
        final FaultCallback rollback = fault -> setHearted(targetUserId, true);
        Promise<Void> promise = fetchJson(new UserApi().removeHeart(targetUserId))
                .addFaultCallback(rollback).toVoid();

        syncUserRemoveHeart.stop();

        return promise;

    }

    /**
     * Gets the details for a user
     * @param userId the id of the user to request details for
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> getDetails(final String userId) {
        final Trace syncUserGetDetails = FirebasePerformance.startTrace("syncUserGetDetails");

        final Continuation<JSONObject, Void> processDetails = result -> {
            UserSync.executeTransaction(realm -> {
                try {
                    // The detail response is stored through syncUserDetail. A parse failure throws
                    // a Fault out of the transaction and rejects the promise.
                    RealmSync.forRealm(realm).syncUserDetail(result);
                } catch (JSONException e) {
                    throw new Fault("Error parsing user details json", e);
                }
                return null;
            });//add details to realm
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().getUserDetails(userId))
                        .thenInBackground(processDetails);

        syncUserGetDetails.stop();

        return promise;
    }

    /**
     * Retrieves the most up-to-date user data from the server
     * @param userId the id of the user
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> getUser(final String userId) {
        final Trace syncUserGet = FirebasePerformance.startTrace("syncUserGet");

        final Continuation<JSONObject, Void> processDetails = result -> {
            UserSync.executeTransaction(realm -> {
                try {
                    // getUser stores the response through syncUserInfo, the same user sync used by
                    // search and the lists, rather than the detail sync used by getDetails.
                    RealmSync.forRealm(realm).syncUserInfo(result);
                } catch (JSONException e) {
                    throw new Fault("Error parsing user json", e);
                }
                return null;
            });
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().getUser(userId))
                        .thenInBackground(processDetails);

        syncUserGet.stop();

        return promise;
    }

    /**
     * Send an icebreaker message to a user.
     * @param message the IceBreakerMessage to send to a user
     * @return a promise will update the application data
     */
    public static Promise<Void> sendIcebreaker(final IceBreakerMessage message) {
        final Trace syncUserSendIcebreaker = FirebasePerformance.startTrace("syncUserSendIcebreaker");

        Promise.Continuation<JSONObject, Void> processDetails = result -> {
            // TextUtils.isEmpty also covers null, so a missing target id skips the local update.
            // Otherwise the stored suggestion for the target is marked DELETED, and the stored
            // user, if any, is set to NOT_FRIEND, the same local change ignoreConnectionSuggestion
            // makes.
            if (!TextUtils.isEmpty(message.getTargetUserId())) {
                executeOnObject(RConnectionSuggestion.class, message.getTargetUserId(), (realm, rConnectionSuggestion) -> {
                    rConnectionSuggestion.setSyncStatus(RecordStatus.DELETED);

                    RealmQueries realmQueries = RealmQueries.forRealm(realm);
                    RUser rUser = realmQueries.findByPrimaryKey(RUser.class, message.getTargetUserId());
                    if (rUser != null) {
                        rUser.setFriendStatus(FriendStatus.NOT_FRIEND);
                    }
                });
            }

            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().sendIceBreakerMessage(message))
                        .then(processDetails);

        syncUserSendIcebreaker.stop();

        return promise;
    }

    /**
     * Update the user's birthday
     * @param birthDay the birthday
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setBirthday(final Date birthDay) {
        final Trace syncUserSetBirthday = FirebasePerformance.startTrace("syncUserSetBirthday");

        // The birthday is written to Realm only after the server accepts it, and only when a
        // current user row exists; nothing is set locally beforehand.
        final Continuation<JSONObject, Void> processDetails = result -> {
            UserSync.executeTransaction(realm -> {
                RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();

                if (rUser != null)
                    rUser.setBirthday(birthDay);

                return null;
            });
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setBirthday(birthDay))
                        .then(processDetails);

        syncUserSetBirthday.stop();

        return promise;
    }

    /**
     * Update the user's location
     * @param location the user's home location
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setLocation(String location) {
        final Trace syncUserSetLocation = FirebasePerformance.startTrace("syncUserSetLocation");

        final Continuation<JSONObject, Void> updateLocation = result -> {
            UserSync.executeTransaction(realm -> {
                RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();

                // With no current user row stored, the whole user is fetched from the server
                // instead. That request is started here and not awaited, so the returned promise
                // can resolve first.
                if (rUser == null)
                    getUser(UserData.getInstance().getUserId());
                else
                    RUser.mapLocationJson(rUser, result);

                return null;
            });
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setHomeLocation(location))
                        .then(updateLocation);

        syncUserSetLocation.stop();

        return promise;
    }

    /**
     * Update the user's display name
     * @param firstName users first name
     * @param lastName users last name
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setName(String firstName, String lastName) {
        final Trace syncUserSetName = FirebasePerformance.startTrace("syncUserSetName");

        final Continuation<JSONObject, Void> updateName = result -> {
            // UserData is updated and listeners notified before the Realm row is written, so views
            // bound to UserData change even when no current user row exists.
            UserData userData = UserData.getInstance();
            userData.setFirstName(firstName);
            userData.setLastName(lastName);
            userData.notifyListeners();
            UserSync.executeTransactionSafely(realm -> {
                RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();
                if (rUser != null) {
                    rUser.setFirstName(firstName);
                    rUser.setLastName(lastName);
                }
                return null;
            });

            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setName(firstName, lastName))
                        .then(updateName);

        syncUserSetName.stop();

        return promise;
    }

    /**
     * Update the user's cover image
     * @param image with the cover image in it
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setCoverImage(final int personaId, final Image image) {
        final Trace syncUserSetCoverImage = FirebasePerformance.startTrace("syncUserSetCoverImage");

        // Runs once the thumbnail is in the cloud. It registers the returned image id as this
        // persona's cover and then records it locally.
        final Promise.Continuation<String, Promise<Void>> upload = imageId -> {
            Promise.Continuation<JSONObject, Void> updateMetaData = result -> {

                // The full-size upload is started but not chained into the returned promise, so
                // that promise can resolve before the upload ends. When the upload succeeds, the
                // temporary local image is cleared.
                ImageSync.updateImageInCloud(imageId, image)
                        .addSuccessCallback((Promise.SuccessCallback<Void>) aVoid -> {
                            //remove the temp image once the new image has been uploaded to the cloud
                            applyCoverImage(personaId, (Image) null);
                        });
                // The image id is written on this persona's cover entry. A new entry is created
                // and attached to the user when the persona has none yet.
                UserSync.executeTransaction(realm -> {
                    RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();
                    if (rUser != null) {
                        RUserCoverImage coverImage = rUser.getPerPersonaCoverImageInfo(personaId);
                        if (coverImage == null) {
                            coverImage = realm.createObject(RUserCoverImage.class);
                            coverImage.setPersonaId(personaId);
                            rUser.getCoverImages().add(coverImage);
                        }
                        coverImage.setImageId(imageId);
                    }
                    return null;
                });

                return null;
            };

            return fetchJson(new UserApi().setCover(imageId, personaId)).then(updateMetaData);
        };

        //first save a temp image incase the cloud upload takes sometime
        Promise<Void> promise = image.storeThumbnail().flatMap(thumbnail -> {
            // The full image is stored on the persona's cover entry so it can be shown while the
            // uploads run. applyCoverImage skips personas that have no entry yet.
            applyCoverImage(personaId, image);
            // putImageToCloud uploads the thumbnail and yields the image id that the upload
            // continuation sends to setCover.
            return ImageSync.putImageToCloud(thumbnail).flatMap(upload);
        });


        syncUserSetCoverImage.stop();

        return promise;
    }

    /**
     * Update the user's gender
     * @param gender one of the gender types
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setGender(final Gender gender) {
        final Trace syncUserSetGender = FirebasePerformance.startTrace("syncUserSetGender");

        // Gender is stored only after the server accepts it: in UserData first, then on the Realm
        // row if one exists.
        final Continuation<JSONObject, Void> updateGender = result -> {
            UserData.getInstance().setGender(gender);
            UserSync.executeTransactionSafely(realm -> {
                RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();
                if (rUser != null) {
                    rUser.setGender(gender);
                }
                return null;
            });

            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setGender(gender))
                        .then(updateGender);

        syncUserSetGender.stop();

        return promise;
    }

    public static Promise<Void> setLanguages(final Language primary, final List<Language> languages) {
        final Trace syncUserSetLanguages = FirebasePerformance.startTrace("syncUserSetLanguages");

        // Make sure the primary language isn't duplicated in the additional languages.
        if (languages != null && languages.contains(primary)) {
            // remove(Object) edits the caller's list in place, so the caller also sees the primary
            // language removed. The same list instance is later stored in UserData.
            languages.remove(primary);
        }

        // UserData is updated only after the server accepts the change, and listeners are notified
        // afterward.
        final Continuation<JSONObject, Void> updateLanguage = result -> {
            UserData userData = UserData.getInstance();
            userData.setPrimaryLanguage(primary);
            userData.setAdditionalLanguages(languages);
            userData.notifyListeners();
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setLanguage(primary, languages))
                        .then(updateLanguage);

        syncUserSetLanguages.stop();

        return promise;
    }

    public static Promise<Void> visitProfile(String userId, Long timestamp) {
        final Trace syncUserVisitProfile = FirebasePerformance.startTrace("syncUserVisitProfile");

        final Continuation<JSONObject, Void> countVisit = result -> {
            // The increment runs in int and is narrowed back to short, so 41 becomes 42, while
            // 32767 plus 1 wraps to -32768.
            executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setNumUniqueVisitors((short) (rUser.getNumUniqueVisitors() + 1)));
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().visit(userId, timestamp))
                        .then(countVisit);

        syncUserVisitProfile.stop();

        return promise;
    }

    /**
     * Stores the achievement progress of a user.
     *
     * @return a promise which will be resolved with the ids of the achievements
     */
    public static Promise<List<Integer>> listAchievementProgress(String userId, PageControl pageControl) {
        final Trace syncUserListAchievementProgress = FirebasePerformance.startTrace("syncUserListAchievementProgress");

        // The default page size here is 1000, larger than the 100 used by the user lists.
        if (pageControl == null) {
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(1000);
            pageControl = builder.build();
        }

        final Continuation<JSONObject, List<Integer>> processAchievements = result -> {
            JSONArray array = result.optJSONArray("achievement");

            // A response without an achievement array gives an empty list, and no transaction is
            // opened.
            if (array == null) {
                return new ArrayList<>(0);
            }

            // Each achievement is synced into Realm and its id collected in response order. An
            // entry that fails to parse is logged and left out of both.
            return executeTransaction(realm -> {
                List<Integer> achievementIds = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject achievement = (JSONObject) array.get(i);
                        RealmSync.forRealm(realm).syncAchievementProgress(achievement);
                        achievementIds.add(achievement.getInt("id"));
                    } catch (JSONException e) {
                        Log.e(TAG, "error parsing achievement progress json", e);
                    }
                }
                return achievementIds;
            });
        };

        Promise<List<Integer>> promise =
                fetchJson(new UserApi().listAchievementProgress(pageControl, userId))
                        .then(processAchievements);

        syncUserListAchievementProgress.stop();

        return promise;
    }

    /**
     * Delete the current user's account.
     * @return a promise which will be resolved and rejected, depending on the success of the call
     */
    public static Promise<Void> deleteUser() {
        final Trace syncUserDelete = FirebasePerformance.startTrace("syncUserDelete");

        // Only the server request is made. Nothing stored locally is cleared here.
        Promise<Void> promise = fetchJson(new UserApi().delete()).toVoid();

        syncUserDelete.stop();

        return promise;
    }

    public static Promise<Void> redeemPlayStorePurchase(String productId, String purchaseToken) {
        final Trace syncUserRedeemPlayStorePurchase = FirebasePerformance.startTrace("syncUserRedeemPlayStorePurchase");

        // numCoins is required. A missing value rejects the promise with a logged Fault and leaves
        // the coin balance unchanged.
        final Continuation<JSONObject, Void> onSuccess = result -> {
            UserData userData = UserData.getInstance();
            try {
                userData.setCoinBalance(result.getInt("numCoins"));
                userData.notifyListeners();
            } catch (JSONException e) {
                throw new Fault("Failure when parsing <redeemPlayStoreCoinPurchase>", e).logError(TAG);
            }

            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().redeemPlayStoreCoinPurchase(productId, purchaseToken))
                        .then(onSuccess);

        syncUserRedeemPlayStorePurchase.stop();


        return promise;
    }

    public static Promise<Void> getAchievementRarity() {
        final Trace syncUserGetAchievementRarity = FirebasePerformance.startTrace("syncUserGetAchievementRarity");

        // The loader does the request and storage. This method only times starting it.
        final Promise<Void> promise = new AchievementRarityLoader().load();

        syncUserGetAchievementRarity.stop();

        return promise;
    }

    /* Helper functions */
    private static class ListCollector implements Continuation<JSONObject, List<Contact>> {

        /**
         * Kept until the response arrives. apply hands both lists to applyContactMatches, which
         * mutates and returns phoneContacts.
         */
        ArrayList<Contact> phoneContacts;
        ArrayList<Contact> emailContacts;

        /**
         * The email list comes first in this constructor but second in applyContactMatches; the
         * fields are assigned by name, so the lists stay matched.
         */
        ListCollector(ArrayList<Contact> emailContacts,
                      ArrayList<Contact> phoneContacts){
            this.phoneContacts = phoneContacts;
            this.emailContacts = emailContacts;
        }

        @Override
        public List<Contact> apply(final JSONObject result) throws Fault {
            return applyContactMatches(phoneContacts, emailContacts, result);
        }
    }

    /**
     * Marks the contacts as members or friends as reported by the server, then merges
     * both lists, sorted by name with the members first.
     */
    static List<Contact> applyContactMatches(ArrayList<Contact> phoneContacts,
                                                     ArrayList<Contact> emailContacts,
                                                     JSONObject result) throws Fault {
        // Either match array may be absent, which leaves that list's member and friend flags as
        // they were.
        JSONArray phoneMatches = result.optJSONArray("phoneNumberContact");
        JSONArray emailMatches = result.optJSONArray("emailContact");

        if (phoneMatches != null) {
            for (int i = 0; i < phoneMatches.length(); i++) {
                try {
                    JSONObject match = phoneMatches.getJSONObject(i);
                    // The i-th match sets the flags of the i-th contact, so the response must list
                    // matches in request order and hold no more entries than contacts sent. An
                    // entry that fails to parse is logged and leaves that contact unchanged.
                    phoneContacts.get(i).setMember(match.getBoolean("isMember"));
                    phoneContacts.get(i).setFriend(match.getBoolean("isFriend"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing user info from check phoneNum response", e);
                }
            }
        }

        if (emailMatches != null) {
            for (int i = 0; i < emailMatches.length(); i++) {
                try {
                    JSONObject match = emailMatches.getJSONObject(i);
                    emailContacts.get(i).setMember(match.getBoolean("isMember"));
                    emailContacts.get(i).setFriend(match.getBoolean("isFriend"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing user info from check email response", e);
                }
            }
        }

        // The email contacts are appended to phoneContacts itself, so the caller's phone list is
        // changed and is the list returned.
        phoneContacts.addAll(emailContacts);
        // Collections.sort is stable, so sorting by name and then by membership leaves members
        // first, each group in name order. For Bo (member), Al and Cy (member), the name sort
        // gives Al, Bo, Cy and the member sort gives Bo, Cy, Al.
        Collections.sort(phoneContacts, (first, second) -> first.getDisplayName().compareTo(second.getDisplayName()));
        Collections.sort(phoneContacts, (first, second) -> Boolean.compare(second.isMember(), first.isMember()));
        return phoneContacts;
    }

    /**
     * Sets the new value of the setting right away and syncs it with the server,
     * reverting it if that synchronization fails.
     * @param isAllowed whether mature content is allowed
     * @return a Promise which will be resolved when the endpoint call is made
     */
    public static Promise<Void> setAllowMature(final boolean isAllowed) {
        final Trace syncUserSetAllowMature = FirebasePerformance.startTrace("syncUserSetAllowMature");

        UserData userData = UserData.getInstance();
        // The setting is changed locally before the request without notifying listeners; only the
        // rollback notifies.
        userData.setAllowMatureContent(isAllowed);

        Promise.FaultCallback resetSetting = fault -> {
            UserData userDataInner = UserData.getInstance();
            // The rollback writes the negation of the requested value, which equals the prior
            // value only when the call actually changed it.
            userDataInner.setAllowMatureContent(!isAllowed);
            userDataInner.notifyListeners();
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setAllowMatureContent(isAllowed)).toVoid();
        // The fault callback is attached to the same promise that is returned, so it runs when the
        // request fails.
        promise.addFaultCallback(resetSetting);

        syncUserSetAllowMature.stop();

        return promise;
    }

    /**
     * Sets the new value of the setting right away and syncs it with the server,
     * reverting it if that synchronization fails.
     * @param isAllowed whether jots should be limited to the user's country
     * @return a Promise which will be resolved when the endpoint call is made
     */
    public static Promise<Void> setLimitMyCountryJots(final boolean isAllowed) {
        final Trace syncUserSetLimitMyCountryJots = FirebasePerformance.startTrace("syncUserSetLimitMyCountryJots");

        UserData userData = UserData.getInstance();
        // Set locally before the request; on fault the rollback writes the opposite value and
        // notifies listeners.
        userData.setLimitNetworkToMyCountry(isAllowed);

        Promise.FaultCallback resetSetting = fault -> {
            UserData userDataInner = UserData.getInstance();
            userDataInner.setLimitNetworkToMyCountry(!isAllowed);
            userDataInner.notifyListeners();
        };

        Promise<Void> promise =
                fetchJson(new UserApi().updateLimitNetworkToMyCountry(isAllowed))
                        .addFaultCallback(resetSetting).toVoid();

        syncUserSetLimitMyCountryJots.stop();

        return promise;
    }

    public static Promise<Void> getFolioPrefs() {
        final Trace syncUserGetFolioPrefs = FirebasePerformance.startTrace("syncUserGetFolioPrefs");
        //update limitFOF and limitLocal flag


        final Continuation<JSONObject, Void> updateUserData = jsonObject -> {
            UserData userData = UserData.getInstance();
            // Missing keys fall back to limiting FoF jots to the user's personas and to not
            // limiting the network to the user's country.
            userData.setLimitFOFJots(jsonObject.optBoolean("limitFofToMyPersonas", true));
            userData.setLimitNetworkToMyCountry(jsonObject.optBoolean("limitNetworkToMyCountry", false));
            userData.notifyListeners();
            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().getFolioPref()).then(updateUserData);

        syncUserGetFolioPrefs.stop();

        return promise;
    }

    /**
     * Updates whether the user receives the newsletter.
     */
    public static Promise<Void> updateEmailPrefs(boolean subscribe) {
        final Trace syncUserUpdateEmailPrefs = FirebasePerformance.startTrace("syncUserUpdateEmailPrefs");

        UserData userData = UserData.getInstance();
        // Unlike the other optimistic setters, listeners are notified right away, and again if the
        // rollback runs.
        userData.setReceiveNewsLetter(subscribe);
        userData.notifyListeners();

        FaultCallback undo = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveNewsLetter(!subscribe);
            userData1.notifyListeners();
        };

        Promise<Void> promise = fetchJson(new UserApi().updateEmailPref(subscribe))
                .addFaultCallback(undo)
                .toVoid();

        syncUserUpdateEmailPrefs.stop();

        return promise;
    }

    /**
     * Sets the new value of the setting right away and syncs it with the server,
     * reverting it if that synchronization fails.
     * @param shouldLimit whether jots in folio should be limited to selected personas
     * @return a Promise which will be resolved when the endpoint call is made
     */
    public static Promise<Void> setLimitFoFJots(final boolean shouldLimit) {
        final Trace syncUserSetLimitFoFJots = FirebasePerformance.startTrace("syncUserSetLimitFoFJots");

        UserData userData = UserData.getInstance();
        // Set locally before the request; on fault the rollback writes the opposite value and
        // notifies listeners.
        userData.setLimitFOFJots(shouldLimit);

        Promise.FaultCallback resetSetting = fault -> {
            UserData userDataInner = UserData.getInstance();
            userDataInner.setLimitFOFJots(!shouldLimit);
            userDataInner.notifyListeners();
        };

        Promise<Void> promise =
                fetchJson(new UserApi().updateLimitFofToMyPersonas(shouldLimit))
                        .addFaultCallback(resetSetting).toVoid();

        syncUserSetLimitFoFJots.stop();

        return promise;
    }

    /**
     * Same flow as searchUsersByName, with the same default page of 100, but the result carries no
     * query text.
     */
    public static Promise<UserSearchResult> searchUsersByCriteria(PageControl pageControl, String userId, String query, ArrayList<Integer> personaId) {
        final Trace syncUserSearchByCriteria = FirebasePerformance.startTrace("syncUserSearchByCriteria");

        if (pageControl == null) {
            PageControl.PageControlBuilder builder = new PageControl.PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        Promise<UserSearchResult> promise = fetchJson(new UserApi().searchByCriteria(pageControl, userId, query, personaId)).thenInBackground(jsonObject1 -> {
            UserSearchResult result = new UserSearchResult();
            JSONArray arr = jsonObject1.optJSONArray("user");

            if (arr == null) {
                return result;
            }


            // Users are synced and flagged as from search in one transaction. Entries that fail to
            // parse are logged and skipped.
            List<UserSearchObject> searchObjects = executeTransaction(realm -> {
                UserSearchObject searchOb;
                RUser temp;
                List<UserSearchObject> searchObs = new ArrayList<>(arr.length());

                for (int i = 0; i < arr.length(); i++) {
                    try {
                        JSONObject jObj = arr.getJSONObject(i);
                        temp = RealmSync.forRealm(realm).syncUserInfo(jObj);
                        temp.setFromSearch(true);
                        searchOb = new UserSearchObject();
                        searchOb.setData(temp.getFirstName(), temp.getLastName(), temp.getUserId());
                        searchObs.add(searchOb);
                    } catch (JSONException ex) {
                        Log.e(TAG, "Error parsing user json", ex);
                    }
                }
                return searchObs;
            });

            result.setResult(searchObjects);

            return result;
        });

        syncUserSearchByCriteria.stop();

        return promise;
    }

    /**
     * Refreshes the stored connection suggestions, requesting the icebreaker and the
     * system suggestions separately.
     *
     * @return a promise which will be resolved when all requests have finished
     */
    public static Promise<List<Void>> getConnectionSuggestionInfos() {
        final Trace syncUserConnectionSuggestionInfos = FirebasePerformance.startTrace("syncUserGetConnectionSuggestionInfos");

        List<String> icebrakerIds = new ArrayList<>();
        List<String> nonIcebrakerIds = new ArrayList<>();

        // The Realm instance is closed by try-with-resources once the ids have been copied into
        // plain lists. The catch only stops the trace before rethrowing.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQueries realmQueries = RealmQueries.forRealm(realm);
            for (RConnectionSuggestion rConnectionSuggestion : realmQueries.queryConnectionSuggestions()) {
                if (rConnectionSuggestion.getIsIcebreaker()) {
                    icebrakerIds.add(rConnectionSuggestion.getUserId());
                } else {
                    nonIcebrakerIds.add(rConnectionSuggestion.getUserId());
                }
            }
        } catch (RuntimeException | Error e) {
            syncUserConnectionSuggestionInfos.stop();
            throw e;
        }

        // Shared by both requests, each running it on its own response. A response without a
        // suggestion array changes nothing.
        final Continuation<JSONObject, Void> updateConnectionSuggestions = jObj -> {
            final JSONArray suggestionArray = jObj.optJSONArray("suggestion");
            if (suggestionArray == null) {
                return null;
            }

            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncConnectionSuggestions(suggestionArray, false);
                } catch (JSONException e) {
                    throw new Fault("Error parsing connection suggestion infos", e);
                }
                return null;
            });

            return null;
        };

        // Capacity two: at most one icebreaker request and one system request are sent.
        List<Promise<Void>> promises = new ArrayList<>(2);

        if (icebrakerIds.size() > 0) {
            promises.add(fetchJson(new UserApi().getManyIceBreakerConnectionSuggestions(icebrakerIds)).thenInBackground(updateConnectionSuggestions));
        }

        if (nonIcebrakerIds.size() > 0) {
            promises.add(fetchJson(new UserApi().getManySystemConnectionSuggestions(nonIcebrakerIds)).thenInBackground(updateConnectionSuggestions));
        }


        // With no stored suggestions no request is sent, and the promise resolves with null rather
        // than an empty list.
        if (promises.isEmpty()) {
            final Promise<List<Void>> promise = Promise.resolvedOnMain(null);
            syncUserConnectionSuggestionInfos.stop();
            return promise;
        }

        // Promise.all combines the one or two requests into the single returned promise.
        final Promise<List<Void>> promise = Promise.all(promises);

        syncUserConnectionSuggestionInfos.stop();

        return promise;
    }

    private static Promise<Void> updateLocale(UserRegion locale) {
        // Sends the region's network value and drops the response body; forceAssetResync chains
        // the asset sync after it.
        return fetchJson(new UserApi().setLocale(locale.getNetworkValue())).toVoid();
    }

    /**
     * Ignores a connection suggestion with the supplied id
     * @param userId the user id of the user to ignore
     * @return a promise that will be resolved if it succeeds and rejected otherwise
     */
    public static Promise<Void> ignoreConnectionSuggestion(final String userId) {
        final Trace syncUserIgnoreConnectionSuggestion = FirebasePerformance.startTrace("syncUserIgnoreConnectionSuggestion");

        // AtomicReference carries the friend status out of the lambda and into the rollback, since
        // captured local variables must be effectively final.
        final AtomicReference<FriendStatus> originalFriendStatus = new AtomicReference<>(null);

        // The suggestion is hidden and the user set to NOT_FRIEND before the request, so the
        // suggestion leaves the list at once.
        executeOnObjectSafely(RConnectionSuggestion.class,  userId, (realm, connectionSuggestion) -> {
            connectionSuggestion.setSyncStatus(RecordStatus.DELETED);

            RealmQueries realmQueries = RealmQueries.forRealm(realm);
            RUser suggestedUser = realmQueries.findByPrimaryKey(RUser.class, userId);
            if (suggestedUser != null) {
                // The old status is recorded only when the user row exists. Otherwise the
                // reference stays null and the rollback leaves friend status alone.
                originalFriendStatus.set(suggestedUser.getFriendStatus());
                suggestedUser.setFriendStatus(FriendStatus.NOT_FRIEND);
            }
        });

        final FaultCallback rollback = fault -> executeOnObjectSafely(RConnectionSuggestion.class, userId, (realm, connectionSuggestion) -> {
            // The rollback sets the sync status to NONE, not to a value saved before the call.
            connectionSuggestion.setSyncStatus(RecordStatus.NONE);

            RealmQueries realmQueries = RealmQueries.forRealm(realm);
            RUser suggestedUser = realmQueries.findByPrimaryKey(RUser.class, userId);
            if (suggestedUser != null) {
                FriendStatus oldFriendStatus = originalFriendStatus.get();
                if (oldFriendStatus != null) {
                    suggestedUser.setFriendStatus(oldFriendStatus);
                }
            }
        });

      final Promise<Void> promise = fetchJson(new UserApi().ignoreConnectionSuggestion(userId)).addFaultCallback(rollback).toVoid();

        syncUserIgnoreConnectionSuggestion.stop();

        return promise;
    }

    public static Promise<Void> unmutePersona(final int personaId, final String userId) {
        final Trace syncUserUnmutePersona = FirebasePerformance.startTrace("syncUserUnmutePersona");

        // Unmutes locally first and mutes again if the request fails; mutePersona below does the
        // reverse.
        setPersonaMuted(userId, personaId, false);

        final FaultCallback rollback = fault -> setPersonaMuted(userId, personaId, true);

        // The endpoint takes persona ids as an array of strings; exactly one is sent here.
        final Promise<Void> promise = fetchJson(new UserApi().unmutePersonas(new String[]{String.valueOf(personaId)}))
                .addFaultCallback(rollback).toVoid();

        syncUserUnmutePersona.stop();

        return promise;
    }

    public static Promise<Void> mutePersona(final int personaId, final String userId) {
        final Trace syncUserMutePersona = FirebasePerformance.startTrace("syncUserMutePersona");

        setPersonaMuted(userId, personaId, true);

        final FaultCallback rollback = fault -> setPersonaMuted(userId, personaId, false);

        final Promise<Void> promise = fetchJson(new UserApi().mutePersonas(new String[]{String.valueOf(personaId)}))
                .addFaultCallback(rollback).toVoid();

        syncUserMutePersona.stop();

        return promise;
    }

    public static Promise<Void> setProfileImage(String imageId) {
        final Trace syncUserSetProfileImage = FirebasePerformance.startTrace("syncUserSetProfileImage");

        final Continuation<JSONObject, Void> processDetails = result -> {
            // The image id is stored only after the server accepts it: in UserData, with listeners
            // notified, and then on the current user's Realm row.
            UserData userData = UserData.getInstance();
            userData.setProfileImageId(imageId);
            userData.notifyListeners();
            UserSync.executeOnObjectSafely(RUser.class, userData.getUserId(), (realm, rUser) -> rUser.setProfileImageId(imageId));

            return null;
        };

        Promise<Void> promise =
                fetchJson(new UserApi().setProfileImage(imageId))
                        .then(processDetails);

        syncUserSetProfileImage.stop();

        return promise;
    }


    // Set user persona muted/unmuted
    private static void setPersonaMuted(final String userId, final int personaId, final boolean mute) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> {
            // The muted id list is read, edited, and written back through setMutedPersonaIds.
            List<Integer> mutedPesonaIds = rUser.getMutedPersonaIds();
            if (mute) {
                mutedPesonaIds.add(personaId);
            } else {
                // Integer.valueOf makes this a remove by value. remove(int) would remove by index,
                // so for persona 3 it would drop the fourth element instead.
                mutedPesonaIds.remove(Integer.valueOf(personaId));
            }

            rUser.setMutedPersonaIds(mutedPesonaIds);
        });
    }

    /**
     * Sets whether the current user hearts a user.
     *
     * @param userId        the userId to heart or unheart
     * @param doesUserHeart whether the user is hearted
     */
    private static void setHearted(String userId, boolean doesUserHeart) {
        // Like the other toggles below, this only updates the stored RUser with that id through
        // executeOnObjectSafely; the server call is made by the caller.
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setHeartedByMe(doesUserHeart));
    }

    /**
     * Sets whether the current user is subscribed to a user.
     *
     * @param userId         the userId to subscribe to or unsubscribe from
     * @param doesUserFollow whether the user is subscribed to
     */
    private static void setSubscribed(String userId, boolean doesUserFollow) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setSubscribedByMe(doesUserFollow));
    }

    private static void setBlocked(String userId, boolean doesBlocked) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setBlockedByMe(doesBlocked));
    }

    /**
     * Sets whether the current user mutes a user.
     *
     * @param userId    the userId to mute or un-mute
     * @param doesMuted whether the user is muted
     */
    private static void setMuted(String userId, boolean doesMuted) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setMutedByMe(doesMuted));
    }

    /**
     * Sets does user flagged/reported
     *
     * @param userId      the userId to flagged
     * @param doesFlagged flagged or not
     */
    private static void setFlagged(String userId, boolean doesFlagged) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setFlaggedByMe(doesFlagged));
    }

    /**
     * Sets whether the current user follows a user.
     *
     * @param userId     the userId to follow or unfollow
     * @param doesFollow whether the user is followed
     */
    private static void setFollowed(String userId, boolean doesFollow) {
        executeOnObjectSafely(RUser.class, userId, (realm, rUser) -> rUser.setFollowedByMe(doesFollow));
    }

    private static void applyCoverImage(final int personaId, final Image image) {
        // Does nothing when there is no current user or the persona has no cover entry. Passing
        // null clears the temporary full-size image.
        executeTransactionSafely(realm -> {
            RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();

            if (rUser != null) {
                RUserCoverImage coverImage = rUser.getPerPersonaCoverImageInfo(personaId);
                if (coverImage != null) {
                    coverImage.setFullSizeImage(image);
                }
            }

            return null;
        });
    }

    private static void applyBirthdayPrivacy(final BirthdayDisplay birthdayDisplay, final PrivacyLevel birthdayVisibility) {
        // Writes both privacy fields on the current user row in one transaction, or does nothing
        // when no row exists.
        executeTransactionSafely(realm -> {
            RUser rUser = RealmQueries.forRealm(realm).getCurrentUser();

            if (rUser != null) {
                rUser.setBirthdayPrivacy(birthdayDisplay);
                rUser.setBirthdayVisibility(birthdayVisibility);

            }

            return null;
        });
    }

    /**
     * Sets the birthday privacy for the current user
     * @param  birthdayDisplay birthday privacy settings
     * @param birthdayVisibility birthday privacy settings
     * @return a promise which will be resolved upon success
     */
    public static Promise<Void> setBirthdayPrivacy(final BirthdayDisplay birthdayDisplay, final PrivacyLevel birthdayVisibility) {
        final Trace syncUserSetBirthdayPrivacy = FirebasePerformance.startTrace("syncUserSetBirthdayPrivacy");

        // The current values are read before applyBirthdayPrivacy overwrites them so that the
        // rollback can restore them. Without a stored user, FULL and PUBLIC are used as the
        // originals.
        RUser rUser = RealmQueries.forDefaultRealm().getCurrentUser();

        BirthdayDisplay originalBirthdayDisplaySettings = rUser == null ? BirthdayDisplay.FULL : rUser.getBirthdayPrivacy();
        PrivacyLevel originalPrivacyLevelSettings = rUser == null ? PrivacyLevel.PUBLIC : rUser.getBirthdayVisibility();

        applyBirthdayPrivacy(birthdayDisplay, birthdayVisibility);
        final BirthdayDisplay finalOriginalBirthdayDisplaySettings = originalBirthdayDisplaySettings;
        final PrivacyLevel finalOriginalPrivacyLevelSettings = originalPrivacyLevelSettings;
        // The rollback reapplies the values read before the change if the request fails.
        final FaultCallback rollback = fault -> applyBirthdayPrivacy(finalOriginalBirthdayDisplaySettings, finalOriginalPrivacyLevelSettings);

        Promise<Void> promise =
                fetchJson(new UserApi().setBirthdayPrivacy(birthdayDisplay, birthdayVisibility))
                        .addFaultCallback(rollback).toVoid();

        syncUserSetBirthdayPrivacy.stop();

        return promise;
    }
}
