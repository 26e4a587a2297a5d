/*
 * Keeps the signed-in user's profile, karma, settings and unread counters in one private
 * SharedPreferences file, and keeps milestones and a queue of modals in memory, all behind a
 * single lazily created instance. Most setters compare the new value with the stored one and write
 * only when it differs. Some of them also push the value to analytics or Instabug. The update
 * methods take server JSON (profile, counters, kp, milestones) and fan it out through these
 * chained setters. Changes to the modal queue are always run on the main looper, and listeners are
 * told of data changes by a post to that looper, where processModalQueue hands the queue to
 * ModalDisplayTask.
 */
package com.hello.hello.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.enums.ColorTheme;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.KarmaMilestone;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.LevelUpRewardsInfo;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.models.Modal;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.modals.rateus.RateUsChoice;
import com.hello.hello.service.api.paging.NotificationPreferences;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.NotificationSync;
import com.hello.hello.service.sync.SyncState;
import com.instabug.library.Instabug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for storing/accessing user data that is important to the user of this device,
 * such as the user  themselves, user's preferences, karma information, etc.
 */

public class UserData implements NotificationPreferences {
    /**
     * Created on the first getInstance(Context) call and kept for the life of the process; it is
     * never reset to null.
     */
    private static UserData instance;
    /**
     * Highest level at which showRateUsPrompt last opened the prompt. It is static and in memory
     * only, so it starts again at 1 in each new process.
     */
    private static int lastRatedLevel = 1;

    /**
     * Static, but assigned in the constructor, so it stays null until the singleton has been built
     * through getInstance.
     */
    private static SharedPreferences prefs;

    /**
     * Guard for processModalQueue: while true, further calls return at once. It is not persisted,
     * and clear() does not reset it.
     */
    private boolean processingModals;

    //Class holding various constant key names.
    private static class DataKeys {
        private DataKeys() {
        }

        /**
         * Every value below is a key in this preferences file, and updateFromCountersJson also
         * uses some of them as JSON field names. Renaming a value orphans data already stored
         * under the old key.
         */
        public static final String USER_DATA_SHARED_PREF = "USER_DATA_KEY";

        public static final String USER_ID = "userId";
        public static final String PROFILE_IMAGE_ID = "profileImageId";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String EMAIL = "email";
        public static final String UNVERIFIED_EMAIL = "unverifiedEmail";
        public static final String UNVERIFIED_PHONE_NUMBER = "unverifiedPhoneNumber";
        public static final String GENDER = "gender";
        public static final String LOCALE = "locale";
        public static final String TIMEZONE = "timeZoneId";
        public static final String LEVEL = "level";
        public static final String KP = "kp";
        public static final String MIN_KP_IN_LEVEL = "minKpInLevel";
        public static final String MAX_KP_IN_LEVEL = "maxKpInLevel";
        public static final String TODAYS_KP = "todaysKp";
        public static final String PRIMARY_LANGUAGE = "primaryLanguage";
        public static final String ADDITIONAL_LANGUAGES = "additionalLanguage";
        public static final String LANGUAGE_FOR_SEARCH = "languageForSearch";
        public static final String DEFAULT_REGISTRATION_TYPE = "defaultRegistrationType";
        public static final String ENTERED_EMAIL_OR_PHONE = "enteredEmailOrPhone";
        public static final String ENTERED_HASHED_PASSWORD = "enteredHashedPassword";
        public static final String SKIP_GUEST_MODE = "skipGuestMode";
        public static final String RECEIVE_PROFILE_NOTIFICATIONS = "receiveProfileNotifications";
        public static final String RECEIVE_CONNECTION_NOTIFICATIONS = "receiveConnectionNotifications";
        public static final String RECEIVE_COMMUNITY_LEADER_NOTIFICATIONS = "receiveCommunityLeaderNotifications";
        public static final String RECEIVE_NEW_JOTS_IN_COMMUNITY_NOTIFICATIONS = "receiveNewJotsInCommunityNotifications";
        public static final String RECEIVE_HELLO_NETWORK_MESSAGES = "receiveHelloNetworkMessages";
        public static final String RECEIVE_FRIEND_ACCEPT_NOTIFICATIONS = "receiveFriendAcceptNotifications";
        public static final String RECEIVE_FRIEND_REQUEST_NOTIFICATIONS = "receiveFriendRequestNotifications";
        public static final String RECEIVE_JOT_UPDATE_NOTIFICATIONS = "receiveJotUpdateNotifications";
        public static final String RECEIVE_ICEBREAKER_MESSAGES = "receiveIcebreakerMessages";
        public static final String ALLOW_MATURE_CONTENT = "allowMatureContent";
        public static final String CAN_INVITE = "canInvite";
        public static final String NUM_INVITES_LEFT = "numInvitesLeft";
        public static final String PERSONA_IDS = "personaIds";
        public static final String PERSONA_LIST_TYPE = "personaListType";
        public static final String RECEIVE_NEWS_LETTER = "receiveNewsLetter";
        public static final String COIN_BALANCE = "coinBalance";
        public static final String KARMA_PROGRESS = "karmaProgress";
        public static final String PHONE_NUMBER = "phoneNumber";
        public static final String NUM_PENDING_FRIEND_REQUESTS = "numPendingFriendRequests";
        public static final String NUM_UNREAD_CONNECTIONS = "numUnreadConnections";
        public static final String NUM_UNREAD_COMMUNITIES = "numUnreadCommunities";
        public static final String NUM_GIFTS_PRIVATE_MATURE = "numGiftsPrivateMature";
        public static final String NUM_GIFTS_PRIVATE_NON_MATURE = "numGiftsPrivateNonMature";
        public static final String NUM_UNREAD = "numUnread";
        public static final String LAST_ACHIEVEMENTS_HASH = "lastAchievementsHash";
        public static final String LAST_COMPATIBILITY_DESCRIPTION_HASH = "lastCompatibilityDescriptionHash";
        public static final String LAST_EXPRESSIONS_HASH = "lastExpressionsHash";
        public static final String LAST_GIFT_HASH = "lastGiftHash";
        public static final String LAST_HERO_CLASSES_HASH = "lastHeroClassesHash";
        public static final String LAST_PERSONAS_HASH = "lastPersonasHash";
        public static final String LAST_PROFILE_FACTS_HASH = "lastProfileFactsHash";
        public static final String LAST_TOP_COMMUNITIES_HASH = "lastTopCommunitiesHash";
        public static final String NUM_TIMES_SHOWN_JOT_PERSONAS_WARNING = "numTimesShownJotPersonasWarning";
        public static final String SEEN_SAVE_TO_CAMERA_PERMISSION = "seenSaveToCameraPermission";
        public static final String LIMIT_JOT_NOTIFICATIONS = "limitJotNotifications";
        public static final String CURRENT_COMMUNITY_TAGGED = "currentCommunityTagged";
        public static final String LIMIT_FOF_JOTS = "limitFOFJots";
        public static final String PERSONA_COUNT_CHOICE = "personaCountChoice";
        public static final String LIMIT_TO_MY_COUNTRY_JOTS = "limitNetworkToMyCountry";
        public static final String PERSONAS_FOR_SEARCH = "personasForSearch";
        public static final String NUM_RECEIVED_POTENTIALS = "numReceivedPotentials";
        public static final String NUM_SUGGESTED_POTENTIALS = "numSuggestedPotentials";
        public static final String HAS_COMMUNITY_CREATED = "hasCommunityCreated";
        public static final String GUEST_FOLIO_ACTION_BUTTON_TEXT = "guestFolioActionButtonText";
        public static final String DEVICE_LANGUAGE = "deviceLanguage";
        public static final String USER_THEME_SELECTION = "userThemeSelection";
        public static final String IS_RANDOM_THEME = "isRandomTheme";
        public static final String HAS_USER_LANDED = "hasUserLanded";
        public static final String GENOME = "genome";
        public static final String RATE_US_CHOICE = "rateUsChoice";
    }

    /**
     * Private constructor for this singleton.
     */
    private UserData(Context context) {
        // The file name and MODE_PRIVATE keep this data in one per-app file. Because prefs is
        // static, every later instance method reads through this handle.
        prefs = context.getSharedPreferences(UserData.DataKeys.USER_DATA_SHARED_PREF, Context.MODE_PRIVATE);

        // Field initializers run before the constructor body, so the collections that clear()
        // empties already exist here. This call only starts them in a known empty state.
        clear();
    }

    /**
     * Static method responsible for statically linking to the instance of this singleton.
     *
     * @return Instance of this singleton.
     */
    public static synchronized UserData getInstance() {
        // Uses the application context, so the instance never holds on to an Activity. After the
        // first call, any context passed to the overload is ignored.
        return getInstance(HelloApplication.getApplication());
    }

    /**
     * Writes, sends analytics and logs only when the id really changes. Setting the same id again
     * has no side effects. Preference writes use apply(), so the in-memory value changes at once
     * and the disk write happens in the background.
     */
    public synchronized UserData setUserId(String userId) {
        if (!Objects.equals(userId, getUserId())) {
            prefs.edit().putString(DataKeys.USER_ID, userId).apply();
            AnalyticsEvents.userPropertyEvents.setUserId(userId);
            Log.d(TAG, "UserId: " + userId);
        }
        return this;
    }

    public synchronized String getProfileImageId() {
        return prefs.getString(DataKeys.PROFILE_IMAGE_ID, null);
    }

    public synchronized String getEmail() {
        return prefs.getString(DataKeys.EMAIL, null);
    }

    public synchronized String getEnteredEmailOrPhone() {
        return prefs.getString(DataKeys.ENTERED_EMAIL_OR_PHONE, null);
    }

    public synchronized boolean isSeenSaveToCameraPermission() {
        return prefs.getBoolean(DataKeys.SEEN_SAVE_TO_CAMERA_PERMISSION, false);
    }

    public synchronized String getEnteredHashedPassword() {
        return prefs.getString(DataKeys.ENTERED_HASHED_PASSWORD, null);
    }

    public synchronized String getSkipGuestMode() {
        return prefs.getString(DataKeys.SKIP_GUEST_MODE, null);
    }

    public synchronized String getFirstName() {
        return prefs.getString(DataKeys.FIRST_NAME, null);
    }

    public synchronized long getTodaysKp() {
        // Today's KP has no date stored beside it. Its freshness comes from the KP update time
        // kept in SyncState, so a value saved on an earlier day reads as 0 until setTodaysKp runs
        // again.
        if (!CommonUtils.isToday(SyncState.getInstanceFromApp().getKpUpdateTime())) {
            return 0;
        } else {
            return prefs.getLong(DataKeys.TODAYS_KP, 0);
        }
    }

    public synchronized String getFullName() {
        // Joins the two stored names with one space. String.format turns a missing name into the
        // text null, so callers get something like "null Smith" when only the last name is known.
        return String.format("%s %s", getFirstName(), getLastName());
    }

    public synchronized String getUnverifiedEmail() {
        return prefs.getString(DataKeys.UNVERIFIED_EMAIL, null);
    }

    public synchronized Gender getGender() {
        // The default is NOT_SET's own network string, so an unset gender round-trips through
        // Gender.fromNetworkString to NOT_SET.
        return Gender.fromNetworkString(prefs.getString(DataKeys.GENDER, Gender.NOT_SET.getNetworkString()));
    }

    public synchronized PhoneNumber getUnverifiedPhoneNumber() {
        // Stored as the formatted string written by setUnverifiedPhoneNumber and parsed again on
        // every read. When the key is absent, null is passed to the parser.
        return LocaleUtils.parsePhoneNumber(prefs.getString(DataKeys.UNVERIFIED_PHONE_NUMBER, null));
    }

    public synchronized int getGenome() {
        // Integer.MIN_VALUE marks "no genome known". updateFromProfileJson uses the same default,
        // so a profile without genome leaves an unset value unset.
        return prefs.getInt(DataKeys.GENOME, Integer.MIN_VALUE);
    }

    public synchronized LevelUpRewardsInfo getLevelUpRewards() {
        return this.levelUpRewards;
    }

    public synchronized String getGuestFolioActionButtonText() {
        return prefs.getString(DataKeys.GUEST_FOLIO_ACTION_BUTTON_TEXT, null);
    }

    public synchronized String getUserId() {
        return prefs.getString(DataKeys.USER_ID, null);
    }


    public RateUsChoice getRateUsChoice() {
        // With no stored choice this reads as LATER, which showRateUsPrompt treats as still
        // allowed to prompt.
        return RateUsChoice.fromNetworkString(prefs.getString(DataKeys.RATE_US_CHOICE, RateUsChoice.LATER.getNetworkString()));
    }

    public MilestoneProgressInfo getJotCommentMilestone() {
        return this.jotCommentMilestone;
    }

    public synchronized ColorTheme getUserTheme () {
       // The stored value is an enum ordinal. Ordinals at or past the end of ColorTheme fall back
       // to MIDNIGHT_RAIN, so a theme value outside the enum still gives a usable theme.
       if (getUserThemeSelection() >= ColorTheme.values().length) {
           return ColorTheme.MIDNIGHT_RAIN;
       } else {
           // In-range ordinals still go through CommonUtils.replaceUnsupportedTheme, which may
           // swap the chosen theme for another one.
           return CommonUtils.replaceUnsupportedTheme(ColorTheme.values()[getUserThemeSelection()]);
       }
    }

    public MilestoneProgressInfo getJotCreateMilestone() {
        return this.jotCreateMilestone;
    }

    public synchronized int getUserThemeSelection () {
        // Stored as an ordinal, so reordering the ColorTheme constants changes which theme
        // existing users get.
        return prefs.getInt(DataKeys.USER_THEME_SELECTION, ColorTheme.MIDNIGHT_RAIN.ordinal());
    }

    public MilestoneProgressInfo getJotHeartMilestone() {
        return this.jotHeartMilestone;
    }

    public synchronized boolean hasCommunityCreated() {
        return prefs.getBoolean(DataKeys.HAS_COMMUNITY_CREATED, false);
    }

    public synchronized float getKarmaProgress() {
        // The -1 default means progress has never been computed. Real values come from the kp math
        // in updateKpFromJson and normally lie between 0 and 1.
        return prefs.getFloat(DataKeys.KARMA_PROGRESS, -1.0f);
    }

    public synchronized boolean isLoggedIn() {
        // All three values must be non-empty: a user id alone, without saved credentials, does not
        // count as logged in. clearUserData removes all three at once.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getEnteredEmailOrPhone()) && !TextUtils.isEmpty(getEnteredHashedPassword());
    }

    public synchronized int getKp() {
        // The -1 default, like those of getLevel, getMinKpInLevel and getMaxKpInLevel, marks
        // values not yet received from the server.
        return prefs.getInt(DataKeys.KP, -1);
    }

    public synchronized boolean isProcessingModals () {
        return processingModals;
    }

    public synchronized Language getLanguageForSearch() {
        return Language.fromNetworkString(prefs.getString(DataKeys.LANGUAGE_FOR_SEARCH, Language.ENGLISH.getNetworkString()));
    }

    public synchronized boolean isReceiveNewsLetter() {
        return prefs.getBoolean(DataKeys.RECEIVE_NEWS_LETTER, false);
    }

    public synchronized String getLastAchievementsHash() {
        return prefs.getString(DataKeys.LAST_ACHIEVEMENTS_HASH, null);
    }

    public synchronized boolean isRandomTheme() {
        return prefs.getBoolean(DataKeys.IS_RANDOM_THEME, false);
    }

    public synchronized String getLastCompatibilityDescriptionHash() {
        return prefs.getString(DataKeys.LAST_COMPATIBILITY_DESCRIPTION_HASH, null);
    }

    public synchronized boolean hasUserLanded() {
        return prefs.getBoolean(DataKeys.HAS_USER_LANDED, false);
    }

    public synchronized String getLastExpressionsHash() {
        return prefs.getString(DataKeys.LAST_EXPRESSIONS_HASH, null);
    }

    public synchronized String getLastGiftHash() {
        return prefs.getString(DataKeys.LAST_GIFT_HASH, null);
    }

    public synchronized void clear() {
        // Resets only in-memory state: the milestone map, the pending milestones, the modal queue
        // with its keys, and kpDate. The per-type milestone fields, levelUpRewards, modalsToDelete
        // and processingModals keep their values, and the preferences are untouched.
        milestonesByActivity.clear();
        pendingMilestones.clear();
        queuedModalKeys.clear();
        modalQueue.clear();
        kpDate = null;
    }

    public synchronized String getLastHeroClassesHash() {
        return prefs.getString(DataKeys.LAST_HERO_CLASSES_HASH, null);
    }

    public interface UserDataListener {
        void onUserDataChanged();
    }

    /**
     * Log tag for the general log lines in this class; the modal and rate-us paths log under their
     * own tags.
     */
    private static String TAG = "T";

    /**
     * Listeners are held weakly, so registering does not keep a screen alive. The copy-on-write
     * list lets notifyListeners iterate while addListener or removeListener changes it.
     */
    private final List<WeakReference<UserDataListener>> listeners = new CopyOnWriteArrayList<>();

    public synchronized void notifyListeners() {
        // Runs later on the main looper and outside this object's lock. Callbacks always arrive on
        // the main thread, even when notifyListeners is called from the main thread itself.
        Runnable runnable = () -> {
            List<WeakReference<UserDataListener>> toRemove = new ArrayList<>(this.listeners.size());
            for (WeakReference<UserDataListener> listenerRef : listeners) {
                UserDataListener listener = listenerRef.get();
                if (listener == null) {
                    toRemove.add(listenerRef);
                } else {
                    listener.onUserDataChanged();
                }
            }
            // Cleared references are gathered first and removed after the loop, so a listener that
            // has been garbage collected is dropped on the next notification.
            listeners.removeAll(toRemove);
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public synchronized String getLastName() {
        return prefs.getString(DataKeys.LAST_NAME, null);
    }

    public synchronized String getLastPersonasHash() {
        return prefs.getString(DataKeys.LAST_PERSONAS_HASH, null);
    }

    public synchronized String getLastProfileFactsHash() {
        return prefs.getString(DataKeys.LAST_PROFILE_FACTS_HASH, null);
    }

    public synchronized String getLastTopCommunitiesHash() {
        return prefs.getString(DataKeys.LAST_TOP_COMMUNITIES_HASH, null);
    }

    public synchronized int getLevel() {
        return prefs.getInt(DataKeys.LEVEL, -1);
    }

    public synchronized boolean isLimitFOFJots() {
        return prefs.getBoolean(DataKeys.LIMIT_FOF_JOTS, false);
    }

    public synchronized boolean isLimitNetworkToMyCountry() {
        return prefs.getBoolean(DataKeys.LIMIT_TO_MY_COUNTRY_JOTS, true);
    }

    public synchronized UserData setCoinBalance(int coinBalance) {
        if (!Objects.equals(coinBalance, getCoinBalance())) {
            // The coin balance is mirrored to analytics only on a real change. A server refresh
            // with the same number sends nothing.
            prefs.edit().putInt(DataKeys.COIN_BALANCE, coinBalance).apply();
            AnalyticsEvents.userPropertyEvents.setNumCoins(coinBalance);
        }
        return this;
    }

    public synchronized String getLocale() {
        return prefs.getString(DataKeys.LOCALE, null);
    }

    public synchronized UserData setGenome(int genome) {
        if (!Objects.equals(genome, getGenome())) {
            prefs.edit().putInt(DataKeys.GENOME, genome).apply();
        }
        return this;
    }

    public synchronized int getMaxKpInLevel() {
        return prefs.getInt(DataKeys.MAX_KP_IN_LEVEL, -1);
    }

    public synchronized UserData setKp(int kp) {
        if (!Objects.equals(kp, getKp())) {
            prefs.edit().putInt(DataKeys.KP, kp).apply();
        }
        return this;
    }

    public synchronized ArrayList<MilestoneProgressInfo> getMilestoneProgressList () {
        // Returns the live list, not a copy, so changes by the caller are seen by cacheMilestone
        // and broadcastPendingMilestones.
        return this.pendingMilestones;
    }

    public synchronized UserData setLevel(int level) {
        if (!Objects.equals(level, getLevel())) {
            prefs.edit().putInt(DataKeys.LEVEL, level).apply();
            // The level reaches analytics only when it changes. updateKpFromJson calls this on
            // every kp refresh, and an unchanged level sends nothing.
            AnalyticsEvents.userPropertyEvents.trackLevel(level);
        }
        return this;
    }

    public synchronized int getMinKpInLevel() {
        return prefs.getInt(DataKeys.MIN_KP_IN_LEVEL, -1);
    }

    public synchronized UserData setEnteredEmailOrPhone(String emailOrPhone) {
        prefs.edit().putString(DataKeys.ENTERED_EMAIL_OR_PHONE, emailOrPhone).apply();
        return this;
    }

    //Modal queue -----------------------------------------------------------------------------------
    ArrayList<Modal> modalQueue = new ArrayList<Modal>();
    /**
     * Modal ids to delete on the server once the queue has drained. Callers add to it through the
     * getter, deleteModalsIfDone sends them, and only clearModalsToDelete empties it.
     */
    ArrayList<String> modalsToDelete = new ArrayList<>();
    /**
     * Every key ever passed to enqueueModal or enqueueModalAndProcess, kept until clear(). It
     * stops the same modal from being queued a second time.
     */
    private HashSet<String> queuedModalKeys = new HashSet<>();
    /**
     * Promise that is told the queue size after each enqueue, through setProgress.
     */
    private Promise modalCallback;

    public ArrayList<String> getModalsToDelete() {
        // Hands out the live list rather than a copy.
        return this.modalsToDelete;
    }

    public synchronized UserData setEnteredHashedPassword(String hashedPassword) {
        prefs.edit().putString(DataKeys.ENTERED_HASHED_PASSWORD, hashedPassword).apply();
        return this;
    }

    public synchronized int getModalQueueSize() {
        return modalQueue.size();
    }

    public synchronized Modal peekModal() {
        // The queue is first in, first out, so index 0 is the next modal dequeueNextModal will
        // return.
        if (modalQueue.isEmpty()) return null;
        return modalQueue.get(0);
    }

    public synchronized UserData setFirstName(String firstName) {
        if (!Objects.equals(firstName, getFirstName())) {
            prefs.edit().putString(DataKeys.FIRST_NAME, firstName).apply();
            AnalyticsEvents.userPropertyEvents.setFirstName(firstName);
            // The combined name goes to analytics only once both parts are known. setLastName
            // mirrors this check, so whichever name arrives second triggers setName.
            if (getLastName() != null && getLastName().length() > 0) {
                AnalyticsEvents.userPropertyEvents.setName(firstName, getLastName());
            }
        }
        return this;
    }

    public synchronized DailyKarmaInfo getDailyKarmaInfo() {
        Modal m = peekModal();
        // Looks only at the head of the queue. A DailyKarmaInfo further back still gives null
        // until the modals in front of it have been dequeued.
        if (m instanceof DailyKarmaInfo) {
            return (DailyKarmaInfo) m;
        }
        return null;
    }

    public synchronized UserData setReceiveFriendAcceptNotifications(boolean receiveFriendAcceptNotifications) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_FRIEND_ACCEPT_NOTIFICATIONS, receiveFriendAcceptNotifications).apply();
        return this;
    }

    public synchronized NotificationInfo getNotificationInfo() {
        Modal m = peekModal();
        // Same head-only rule as getDailyKarmaInfo: a NotificationInfo is returned only when it is
        // next in line.
        if (m instanceof NotificationInfo) {
            return (NotificationInfo) m;
        }
        return null;
    }

    public synchronized void clearUserData() {
        // All preferences are wiped, including user id and saved credentials, so isLoggedIn
        // becomes false. The in-memory queues are then reset by clear().
        prefs.edit().clear().apply();
        this.clear();
    }

    public synchronized int getNumInvitesLeft() {
        return prefs.getInt(DataKeys.NUM_INVITES_LEFT, 0);
    }

    public synchronized UserData setLastCompatibilityDescriptionHash(String lastCompatibilityDescriptionHash) {
        if (!Objects.equals(lastCompatibilityDescriptionHash, getLastCompatibilityDescriptionHash())) {
            prefs.edit().putString(DataKeys.LAST_COMPATIBILITY_DESCRIPTION_HASH, lastCompatibilityDescriptionHash).apply();
        }
        return this;
    }

    public synchronized int getNumPendingFriendRequests() {
        return prefs.getInt(DataKeys.NUM_PENDING_FRIEND_REQUESTS, 0);
    }

    public synchronized UserData setLastExpressionsHash(String lastExpressionsHash) {
        if (!Objects.equals(lastExpressionsHash, getLastExpressionsHash())) {
            prefs.edit().putString(DataKeys.LAST_EXPRESSIONS_HASH, lastExpressionsHash).apply();
        }
        return this;
    }

    public synchronized int getNumReceivedPotentials() {
        return prefs.getInt(DataKeys.NUM_RECEIVED_POTENTIALS, 0);
    }

    public synchronized UserData setLastGiftHash(String lastGiftHash) {
        if (!Objects.equals(lastGiftHash, getLastGiftHash())) {
            prefs.edit().putString(DataKeys.LAST_GIFT_HASH, lastGiftHash).apply();
        }
        return this;
    }

    public synchronized int getNumSuggestedPotentials() {
        return prefs.getInt(DataKeys.NUM_SUGGESTED_POTENTIALS, 0);
    }

    public synchronized UserData setLastHeroClassesHash(String lastHeroClassesHash) {
        if (!Objects.equals(lastHeroClassesHash, getLastHeroClassesHash())) {
            prefs.edit().putString(DataKeys.LAST_HERO_CLASSES_HASH, lastHeroClassesHash).apply();
        }
        return this;
    }

    public synchronized int getNumTimesShownJotPersonasWarning() {
        return prefs.getInt(DataKeys.NUM_TIMES_SHOWN_JOT_PERSONAS_WARNING, 0);
    }

    public synchronized UserData setLastName(String lastName) {
        if (!Objects.equals(lastName, getLastName())) {
            prefs.edit().putString(DataKeys.LAST_NAME, lastName).apply();
            AnalyticsEvents.userPropertyEvents.setLastName(lastName);
            if (getFirstName() != null && getFirstName().length() > 0) {
                AnalyticsEvents.userPropertyEvents.setName(getFirstName(), lastName);
            }
        }
        return this;
    }

    public synchronized int getNumUnreadCommunities() {
        return prefs.getInt(DataKeys.NUM_UNREAD_COMMUNITIES, 0);
    }

    public synchronized UserData setLastPersonasHash(String lastPersonasHash) {
        if (!Objects.equals(lastPersonasHash, getLastPersonasHash())) {
            prefs.edit().putString(DataKeys.LAST_PERSONAS_HASH, lastPersonasHash).apply();
        }
        return this;
    }

    public synchronized int getNumUnreadConnections() {
        return prefs.getInt(DataKeys.NUM_UNREAD_CONNECTIONS, 0);
    }

    public synchronized UserData setLastProfileFactsHash(String lastProfileFacts) {
        if (!Objects.equals(lastProfileFacts, getLastProfileFactsHash())) {
            prefs.edit().putString(DataKeys.LAST_PROFILE_FACTS_HASH, lastProfileFacts).apply();
        }
        return this;
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        // Adds the four named groups. An unread type in any other group is left out, while
        // getUnreadCountForGroup(null) would include every type.
        count += this.getUnreadCountForGroup(NotificationGroup.USER);
        count += this.getUnreadCountForGroup(NotificationGroup.JOT);
        count += this.getUnreadCountForGroup(NotificationGroup.COMMUNITY);
        count += this.getUnreadCountForGroup(NotificationGroup.SYSTEM);

        return count;
    }

    public synchronized UserData setLastTopCommunitiesHash(String lastTopCommunitiesHash) {
        if (!Objects.equals(lastTopCommunitiesHash, getLastTopCommunitiesHash())) {
            prefs.edit().putString(DataKeys.LAST_TOP_COMMUNITIES_HASH, lastTopCommunitiesHash).apply();
        }
        return this;
    }

    public synchronized int getPersonaCountChoice() {
        return prefs.getInt(DataKeys.PERSONA_COUNT_CHOICE, 0);
    }

    public synchronized int getCoinBalance() {
        return prefs.getInt(DataKeys.COIN_BALANCE, 0);
    }

    public synchronized ArrayList<Integer> getPersonaIdsList() {
        // Parses the stored comma list leniently. The stored value defaults to "0", so a new user
        // starts with persona 0.
        ArrayList<Integer> list = CommonUtils.parseIntListLenient(this.getPersonaIds());

        //Make sure persona 0 is always in the list
        if (!list.contains(0)) {
            // Inserts at index 0 rather than appending. For example, a stored "3,5" reads back as
            // [0, 3, 5].
            list.add(0,0);
        }
        return list;
    }

    public synchronized UserData setPersonaIds(String personaIds) {
        // The incoming string is parsed, passed through RealmQueries.getPersonaIds, and joined
        // again, so the value compared and saved is the one returned by that query rather than the
        // raw input.
        ArrayList<Integer> personaIdsList = CommonUtils.parseIntListLenient(personaIds);
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQueries queries = RealmQueries.forRealm(realm);
            // try-with-resources closes the Realm instance even if the query throws.
            personaIdsList = queries.getPersonaIds(personaIdsList);
        }
        // Reassigns the parameter, so the log line below and the comparison use the normalised
        // string.
        personaIds = CommonUtils.joinList(personaIdsList);

        Log.e(TAG, "PERSONAS sorted and being saved: " + personaIds + ", old: " + this.getPersonaIds());

        // Writes and sends analytics only when the normalised string differs from what is stored.
        if (!Objects.equals(personaIds, getPersonaIds())) {
            prefs.edit().putString(DataKeys.PERSONA_IDS, personaIds).apply();
            AnalyticsEvents.userPropertyEvents.setNumPersonas(personaIdsList.size());
            // Analytics slots are 1-based: the first persona goes to position 1, the second to 2,
            // and so on.
            int position = 0;
            for (Integer personaId : personaIdsList) {
                position++;
                AnalyticsEvents.userPropertyEvents.setPersonaValue(position, personaId);
            }
            // Clear the persona slots past the current list
            int index = personaIdsList.size();
            // Pre-increment starts one past the list size and stops before 7. With 3 personas,
            // slots 1–3 were set above and slots 4, 5 and 6 are cleared here; with 6 personas
            // nothing is cleared.
            while (++index < 7) {
                AnalyticsEvents.userPropertyEvents.setPersonaValue(index);
            }
        }
        return this;
    }

    public MilestoneProgressInfo getConnectionGiftMilestone() {
        return this.connectionGiftMilestone;
    }

    public synchronized String getPersonaIds() {
        // The "0" default agrees with getPersonaIdsList, which always includes persona 0.
        String ids = prefs.getString(DataKeys.PERSONA_IDS, "0");
        Log.e(TAG, "PERSONAS fetched from userData: " + ids + ", prefs: " + prefs.toString());
        return ids;
    }

    public synchronized String getPersonaListType() {
        return prefs.getString(DataKeys.PERSONA_LIST_TYPE, null);
    }

    public synchronized UserData setProfileImageId(String image) {
        if (!Objects.equals(image, getProfileImageId())) {
            prefs.edit().putString(DataKeys.PROFILE_IMAGE_ID, image).apply();
        }
        return this;
    }

    public synchronized ArrayList<Integer> getPersonasForSearch() {
        String ids = prefs.getString(DataKeys.PERSONAS_FOR_SEARCH, null);
        // Stored as a Gson JSON array by setPersonasForSearch. With no stored value this returns a
        // new empty list instead of null.
        return ids != null ? new Gson().fromJson(ids, new IntegerListToken(this).getType()) : new ArrayList<>();
    }

    public synchronized Date getKpDate() {
        return kpDate;
    }

    public synchronized PhoneNumber getPhoneNumber() {
        return LocaleUtils.parsePhoneNumber(prefs.getString(DataKeys.PHONE_NUMBER, null));
    }

    public synchronized UserData setTimeZoneId(String timeZoneId) {
        prefs.edit().putString(DataKeys.TIMEZONE, timeZoneId).apply();
        return this;
    }

    public synchronized Language getPrimaryLanguage() {
        // No default language is stored, so what an unset value maps to depends on
        // Language.fromNetworkString(null).
        return Language.fromNetworkString(prefs.getString(DataKeys.PRIMARY_LANGUAGE, null));
    }

    public synchronized String getDeviceLanguage() {
        return prefs.getString(DataKeys.DEVICE_LANGUAGE, "");
    }

    public MilestoneProgressInfo getProfileHeartMilestone() {
        return this.profileHeartMilestone;
    }

    /**
     * The latest milestone of each of the six rate-relevant types, kept by cacheMilestone and read
     * by getMilestone. clear() empties it, but the separate per-type fields below keep their
     * values.
     */
    private HashMap<KarmaMilestone, MilestoneProgressInfo> milestonesByActivity = new HashMap<>();
    /// Keep track of the latest karma milestone of each type
    private MilestoneProgressInfo jotCreateMilestone;
    private MilestoneProgressInfo jotHeartMilestone;
    private MilestoneProgressInfo jotCommentMilestone;

    private MilestoneProgressInfo profileHeartMilestone;

    private MilestoneProgressInfo jotCommentHeartMilestone;
    private MilestoneProgressInfo connectionGiftMilestone;
    /**
     * Set only through setLevelUpRewards and kept in memory only.
     */
    private LevelUpRewardsInfo levelUpRewards;

    public static synchronized UserData getInstance(Context context) {
        // Only the first call builds the instance. The synchronized modifier stops two threads
        // from each creating one.
        if (instance == null) {
            instance = new UserData(context);
        }

        return instance;
    }

    public void setRateUsChoice(String choice) {
        // Stores the raw string without checking it. getRateUsChoice parses it with
        // RateUsChoice.fromNetworkString.
        prefs.edit().putString(DataKeys.RATE_US_CHOICE, choice).apply();
    }

    public synchronized UserData setPersonaIdList(List<Integer> personaIds) {
        // Joins the list into the string form and sends it through setPersonaIds, so it gets the
        // same Realm normalisation and change check.
        setPersonaIds(CommonUtils.joinList(personaIds));
        return this;
    }


    public synchronized UserData setLocale(String locale) {
        if (!Objects.equals(locale, getLocale())) {
            prefs.edit().putString(DataKeys.LOCALE, locale).apply();
        }
        return this;
    }

    public synchronized UserData setPersonaListType(String personaListType) {
        prefs.edit().putString(DataKeys.PERSONA_LIST_TYPE, personaListType).apply();
        return this;
    }

    public synchronized UserData setSkipGuestMode(String time) {
        prefs.edit().putString(DataKeys.SKIP_GUEST_MODE, time).apply();
        return this;
    }

    public synchronized UserData setUnverifiedEmail(String unverifiedEmail) {
        if (!Objects.equals(unverifiedEmail, getUnverifiedEmail())) {
            prefs.edit().putString(DataKeys.UNVERIFIED_EMAIL, unverifiedEmail).apply();
            // Clearing the unverified email still writes the empty value, but analytics and
            // Instabug hear only about a non-empty one.
            if (!TextUtils.isEmpty(unverifiedEmail)) {
                AnalyticsEvents.userPropertyEvents.setUnverifiedEmail(unverifiedEmail);
                // Instabug is re-identified with the unverified address only when a verified email
                // is stored. An empty string still passes this null check.
                if (getEmail() != null) {
                    Instabug.identifyUser(getFullName(), unverifiedEmail);
                }
            }
        }
        return this;
    }

    public synchronized UserData removePersonaId(int personaId) {
        ArrayList<Integer> currentPersonas = this.getPersonaIdsList();
        // Boxing the id makes this remove by value, not by index. Removing persona 0 has no
        // lasting effect, because getPersonaIdsList adds 0 back on the next read.
        currentPersonas.remove(Integer.valueOf(personaId));
        this.setPersonaIdList(currentPersonas);

        return this;
    }

    public synchronized UserData setMaxKpInLevel(int maxKpInLevel) {
        if (!Objects.equals(maxKpInLevel, getMaxKpInLevel())) {
            prefs.edit().putInt(DataKeys.MAX_KP_IN_LEVEL, maxKpInLevel).apply();
        }
        return this;
    }

    public synchronized UserData setMinKpInLevel(int minKpInLevel) {
        if (!Objects.equals(minKpInLevel, getMinKpInLevel())) {
            prefs.edit().putInt(DataKeys.MIN_KP_IN_LEVEL, minKpInLevel).apply();
        }
        return this;
    }

    @Override
    public synchronized boolean isReceiveNewJotsInCommunityNotifications() {
        return prefs.getBoolean(DataKeys.RECEIVE_NEW_JOTS_IN_COMMUNITY_NOTIFICATIONS, true);
    }

    public synchronized String getDefaultRegistrationType () {
        return prefs.getString(DataKeys.DEFAULT_REGISTRATION_TYPE, null);
    }

    public synchronized UserData setDeviceLanguage(String deviceLanguage) {
        prefs.edit().putString(DataKeys.DEVICE_LANGUAGE, deviceLanguage).apply();
        return this;
    }

    public synchronized UserData setNumGiftsPrivateNonMature(int numGifts) {
        prefs.edit().putInt(DataKeys.NUM_GIFTS_PRIVATE_NON_MATURE, numGifts).apply();
        return this;
    }

    public synchronized UserData setLastAchievementsHash(String lastAchievementsHash) {
        if (!Objects.equals(lastAchievementsHash, getLastAchievementsHash())) {
            prefs.edit().putString(DataKeys.LAST_ACHIEVEMENTS_HASH, lastAchievementsHash).apply();
        }
        return this;
    }

    public synchronized UserData setReceiveHelloNetworkMessages(boolean receiveHelloNetworkMessages) {
        if (!Objects.equals(receiveHelloNetworkMessages, isReceiveHelloNetworkMessages())) {
            prefs.edit().putBoolean(DataKeys.RECEIVE_HELLO_NETWORK_MESSAGES, receiveHelloNetworkMessages).apply();
            AnalyticsEvents.userPropertyEvents.setHelloUpdateNotificationsEnabled(receiveHelloNetworkMessages);
        }
        return this;
    }

    public synchronized UserData setReceiveIcebreakerMessages(boolean receiveIcebreakerMessages) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_ICEBREAKER_MESSAGES, receiveIcebreakerMessages).apply();
        return this;
    }

    public synchronized Modal dequeueNextModal() {
        // An empty queue returns null instead of throwing, so callers can loop until null.
        if (modalQueue.isEmpty()) {
            return null;
        }

        Log.d("ModalNotifications", "dequeueNextModal BEFORE size=" + modalQueue.size() + " modalQueue=" + Arrays.toString(modalQueue.toArray()));
        // Removes from the front, keeping first-in, first-out order with peekModal.
        Modal modal = modalQueue.remove(0);
        Log.d("ModalNotifications", "dequeueNextModal AFTER size=" + modalQueue.size() + " modalQueue=" + Arrays.toString(modalQueue.toArray()));

        return modal;
    }

    public synchronized UserData setNumTimesShownJotPersonasWarning(int numTimesShownJotPersonasWarning) {
        if (!Objects.equals(numTimesShownJotPersonasWarning, getNumTimesShownJotPersonasWarning())) {
            prefs.edit().putInt(DataKeys.NUM_TIMES_SHOWN_JOT_PERSONAS_WARNING, numTimesShownJotPersonasWarning).apply();
        }
        return this;
    }

    public synchronized ArrayList<Language> getAdditionalLanguages() {
        String stringList = prefs.getString(DataKeys.ADDITIONAL_LANGUAGES, null);
        // Returns whatever Language.parseList makes of the comma-separated string. The value may
        // have been written raw by setAdditionalLanguage or joined by setAdditionalLanguages.
        return Language.parseList(stringList);
    }

    public synchronized UserData setSeenSaveToCameraPermission(boolean seenSaveToCameraPermission) {
        if (!Objects.equals(seenSaveToCameraPermission, isSeenSaveToCameraPermission())) {
            prefs.edit().putBoolean(DataKeys.SEEN_SAVE_TO_CAMERA_PERMISSION, seenSaveToCameraPermission).apply();
        }
        return this;
    }

    public synchronized boolean isAllowMatureContent() {
        return prefs.getBoolean(DataKeys.ALLOW_MATURE_CONTENT, true);
    }

    public synchronized String getCurrentCommunityTagged() {
        return prefs.getString(DataKeys.CURRENT_COMMUNITY_TAGGED, null);
    }

    public synchronized boolean isCurrentUser(RUser user) {
        // A null user is never the current user. Otherwise the match uses the same id comparison
        // as isUserId.
        return user != null && this.isUserId(user.getUserId());
    }

    public synchronized UserData setCurrentCommunityTagged(String currentCommunity) {
        if (!Objects.equals(currentCommunity, getCurrentCommunityTagged())) {
            prefs.edit().putString(DataKeys.CURRENT_COMMUNITY_TAGGED, currentCommunity).apply();
        }
        return this;
    }

    public synchronized UserData setEmail(String email) {
        if (!Objects.equals(email, getEmail())) {
            prefs.edit().putString(DataKeys.EMAIL, email).apply();
            AnalyticsEvents.userPropertyEvents.setUserEmail(email);
            AnalyticsEvents.userPropertyEvents.setEmail(email);
            // The full name is read from the stored names at this moment, so setting names before
            // the email gives Instabug the right name.
            Instabug.identifyUser(getFullName(), email);
        }
        return this;
    }

    public synchronized UserData setReceiveProfileNotifications(boolean receiveProfileNotifications) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_PROFILE_NOTIFICATIONS, receiveProfileNotifications).apply();
        return this;
    }

    public synchronized UserData setRandomTheme(boolean randomTheme) {
        prefs.edit().putBoolean(DataKeys.IS_RANDOM_THEME, randomTheme).apply();
        return this;
    }

    public synchronized UserData setHasUserLanded(boolean userLanded) {
        prefs.edit().putBoolean(DataKeys.HAS_USER_LANDED, userLanded).apply();

        return this;
    }

    public synchronized String getDisplayEmailOrPhone() {
        String email = getEmail();
        // Despite the name, no phone number is consulted: it returns the verified email, then the
        // unverified one, then the empty string.
        if (TextUtils.isEmpty(email)) {
            email = getUnverifiedEmail();
            if (TextUtils.isEmpty(email)) {
                return "";
            }
        }
        return email;
    }

    public synchronized boolean isUserId(String userId) {
        // A null id is rejected before comparing, so a logged-out state with no stored id never
        // matches.
        return userId != null && TextUtils.equals(getUserId(), userId);
    }

    public synchronized void cacheMilestone(MilestoneProgressInfo milestone, boolean queueUp) {
        KarmaMilestone activityType = milestone.getActivityType();

        // Only these six activity types are cached for lookup and queued. The list is rebuilt on
        // each call.
        List<KarmaMilestone> importantToRateMilestones = Arrays.asList(KarmaMilestone.JOT_CREATE,
                KarmaMilestone.JOT_HEART,
                KarmaMilestone.JOT_COMMENT,
                KarmaMilestone.JOT_COMMENT_HEART,
                KarmaMilestone.PROFILE_HEART,
                KarmaMilestone.CONNECTION_GIFT);

        // The map keeps only the latest milestone per type, while the pending list can hold
        // several. The contains check uses equals, so an equal milestone is queued only once.
        if(importantToRateMilestones.contains(activityType)) {
            this.milestonesByActivity.put(activityType, milestone);
            if(queueUp && !this.pendingMilestones.contains(milestone)) {
                this.pendingMilestones.add(milestone);
            }
        } else if(activityType != KarmaMilestone.USER_LOGIN) {
            // USER_LOGIN is dropped without a log line; every other type outside the list is
            // logged and ignored.
            Log.d(TAG, "Unhandled activity type: " + activityType.getActivityType());
        }
    }

    @Override
    public synchronized boolean isReceiveIcebreakerMessages() {
        return prefs.getBoolean(DataKeys.RECEIVE_ICEBREAKER_MESSAGES, true);
    }

    public synchronized void setProcessingModals(boolean processingModals) {
        this.processingModals = processingModals;
    }

    @Override
    public synchronized boolean isReceiveFriendRequestNotifications() {
        return prefs.getBoolean(DataKeys.RECEIVE_FRIEND_REQUEST_NOTIFICATIONS, true);
    }

    public synchronized UserData setGuestFolioActionButtonText(String guestFolioActionButtonText) {
        prefs.edit().putString(DataKeys.GUEST_FOLIO_ACTION_BUTTON_TEXT, guestFolioActionButtonText).apply();
        return this;
    }

    public synchronized UserData setNumReceivedPotentials(int numReceivedPotentials) {
        prefs.edit().putInt(DataKeys.NUM_RECEIVED_POTENTIALS, numReceivedPotentials).apply();
        return this;
    }

    public synchronized UserData setEnteredCredentials(String emailOrPhone, String password) {
        setEnteredEmailOrPhone(emailOrPhone);
        setEnteredHashedPassword(password);
        return this;
    }

    public synchronized UserData setLimitJotNotifications(boolean limitJotNotifications) {
        if (!Objects.equals(limitJotNotifications, isLimitJotNotifications())) {
            prefs.edit().putBoolean(DataKeys.LIMIT_JOT_NOTIFICATIONS, limitJotNotifications).apply();
            AnalyticsEvents.userPropertyEvents.setLimitNotificationsForComments(limitJotNotifications);
        }
        return this;
    }

    public synchronized UserData setReceiveCommunityLeaderNotifications(boolean receiveCommunityLeaderNotifications) {
        if (!Objects.equals(receiveCommunityLeaderNotifications, isReceiveCommunityLeaderNotifications())) {
            prefs.edit().putBoolean(DataKeys.RECEIVE_COMMUNITY_LEADER_NOTIFICATIONS, receiveCommunityLeaderNotifications).apply();
            AnalyticsEvents.userPropertyEvents.setCommunityNotificationsEnabled(receiveCommunityLeaderNotifications);
        }
        return this;
    }

    public synchronized UserData setReceiveConnectionNotifications(boolean receiveConnectionNotifications) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_CONNECTION_NOTIFICATIONS, receiveConnectionNotifications).apply();
        return this;
    }

    public synchronized UserData setNumInvitesLeft(int numInvitesLeft) {
        prefs.edit().putInt(DataKeys.NUM_INVITES_LEFT, numInvitesLeft).apply();
        return this;
    }

    public synchronized void broadcastPendingMilestones() {
        if(this.pendingMilestones.size() > 0) {
            HelloApplication application = HelloApplication.getApplication();

            BroadcastHelper.sendMilestoneBroadcast(application);
        }
    }

    /**
     * Starts displaying the queued modals on the main thread, unless they are already being processed.
     */
    public synchronized void processModalQueue() {
        // Returns early on an empty queue or while an earlier run is still marked active, so at
        // most one display task is started at a time.
        if (modalQueue.isEmpty() || this.isProcessingModals()) {
            return;
        }
        // The flag is set before the task is created or posted, so a second call in the meantime
        // returns early. It is cleared only through setProcessingModals(false).
        this.setProcessingModals(true);
        Runnable r = (new ModalDisplayTask(this));
        // Only run the service on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the task is posted and runs later, outside this lock; on the
            // main thread it runs right away, inside it.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public synchronized UserData setNumUnreadConnections(int numUnreadConnections) {
        prefs.edit().putInt(DataKeys.NUM_UNREAD_CONNECTIONS, numUnreadConnections).apply();
        return this;
    }

    public synchronized ArrayList<Language> getAllLanguages() {
        // Starts from a freshly parsed list, so adding the primary language here does not change
        // what is stored.
        ArrayList<Language> languages = this.getAdditionalLanguages();

        Language nativeTongue = this.getPrimaryLanguage();
        // The primary language is appended at the end, and only if it is not already among the
        // additional ones.
        if(!languages.contains(nativeTongue)) {
            languages.add(nativeTongue);
        }

        return languages;
    }

    public synchronized void setUserThemeSelection(int userTheme) {
        prefs.edit().putInt(DataKeys.USER_THEME_SELECTION, userTheme).apply();
    }

    public synchronized UserData setGender(Gender gender) {
        if (!Objects.equals(gender, getGender())) {
            // Stored as the network string so that getGender can map it back through
            // Gender.fromNetworkString.
            prefs.edit().putString(DataKeys.GENDER, gender.getNetworkString()).apply();
            AnalyticsEvents.userPropertyEvents.setUserGender(gender.getNetworkString());
        }
        return this;
    }

    @Override
    public synchronized boolean isReceiveCommunityLeaderNotifications() {
        return prefs.getBoolean(UserData.DataKeys.RECEIVE_COMMUNITY_LEADER_NOTIFICATIONS, true);
    }

    public synchronized UserData setNumPendingFriendRequests(int numPendingFriendRequests) {
        prefs.edit().putInt(DataKeys.NUM_PENDING_FRIEND_REQUESTS, numPendingFriendRequests).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveFriendAcceptNotifications() {
        return prefs.getBoolean(DataKeys.RECEIVE_FRIEND_ACCEPT_NOTIFICATIONS, true);
    }


    public void deleteModalsIfDone () {
        // Deletion is requested only once every queued modal has been shown and there is something
        // to delete. The list is not cleared here; that is left to clearModalsToDelete.
        if (modalQueue.isEmpty() && !modalsToDelete.isEmpty()) {
            NotificationSync.deleteModals();
        }
        Log.d("ModalNotifications", "deleteAllModalsIfDone, modalsToDelete=" + Arrays.toString(modalsToDelete.toArray()));

    }


    @Override
    public synchronized boolean isReceiveHelloNetworkMessages() {
        return prefs.getBoolean(DataKeys.RECEIVE_HELLO_NETWORK_MESSAGES, true);
    }

    public synchronized UserData setReceiveFriendRequestNotifications(boolean receiveFriendRequestNotifications) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_FRIEND_REQUEST_NOTIFICATIONS, receiveFriendRequestNotifications).apply();
        return this;
    }

    public synchronized UserData setLimitFOFJots(boolean limitFOFJots) {
        if (!Objects.equals(limitFOFJots, isLimitFOFJots())) {
            prefs.edit().putBoolean(DataKeys.LIMIT_FOF_JOTS, limitFOFJots).apply();
            AnalyticsEvents.userPropertyEvents.setLimitFofJotsEnabled(limitFOFJots);
        }
        return this;
    }

    public synchronized UserData setNumGiftsPrivateMature(int numGifts) {
        prefs.edit().putInt(DataKeys.NUM_GIFTS_PRIVATE_MATURE, numGifts).apply();
        return this;
    }

    public void clearModalsToDelete() {
        // Not synchronized, unlike most methods, so it relies on callers to avoid racing with code
        // that adds to the list.
        modalsToDelete.clear();
    }

    public synchronized UserData setReceiveJotUpdateNotifications(boolean receiveJotUpdateNotifications) {
        prefs.edit().putBoolean(DataKeys.RECEIVE_JOT_UPDATE_NOTIFICATIONS, receiveJotUpdateNotifications).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveJotUpdateNotifications() {
        return prefs.getBoolean(DataKeys.RECEIVE_JOT_UPDATE_NOTIFICATIONS, true);
    }

    public synchronized UserData setReceiveNewJotsInCommunityNotifications(boolean receiveNewJotsInCommunityNotifications) {
        if (!Objects.equals(receiveNewJotsInCommunityNotifications, isReceiveNewJotsInCommunityNotifications())) {
            prefs.edit().putBoolean(DataKeys.RECEIVE_NEW_JOTS_IN_COMMUNITY_NOTIFICATIONS, receiveNewJotsInCommunityNotifications).apply();
            AnalyticsEvents.userPropertyEvents.setCommunityJotCreateNotifications(receiveNewJotsInCommunityNotifications);
        }
        return this;
    }

    public synchronized UserData setLimitNetworkToMyCountry(boolean limitToMyCountry) {
        if (!Objects.equals(limitToMyCountry, isLimitNetworkToMyCountry())) {
            prefs.edit().putBoolean(DataKeys.LIMIT_TO_MY_COUNTRY_JOTS, limitToMyCountry).apply();
            AnalyticsEvents.userPropertyEvents.setLimitToMyCountryJotsEnabled(limitToMyCountry);
        }
        return this;
    }

    public synchronized UserData setKarmaProgress(float karmaProgress) {
        if (!Objects.equals(karmaProgress, getKarmaProgress())) {
            prefs.edit().putFloat(DataKeys.KARMA_PROGRESS, karmaProgress).apply();
        }
        return this;
    }

    public synchronized UserData setNumSuggestedPotentials(int numSuggestedPotentials) {
        prefs.edit().putInt(DataKeys.NUM_SUGGESTED_POTENTIALS, numSuggestedPotentials).apply();
        return this;
    }

    public synchronized UserData setPersonaCountChoice(int numPersonaSlots) {
        prefs.edit().putInt(DataKeys.PERSONA_COUNT_CHOICE, numPersonaSlots).apply();
        return this;
    }


    @Override
    public synchronized boolean isReceiveProfileNotifications() {
        return prefs.getBoolean(UserData.DataKeys.RECEIVE_PROFILE_NOTIFICATIONS, true);
    }

    public synchronized UserData addPersonaId(int personaId) {
        // The list always includes persona 0, so 0 takes one of the six slots: for example [0, 2,
        // 4, 7, 9, 11] is already full.
        ArrayList<Integer> currentPersonas = this.getPersonaIdsList();

        //add the current persona, maximum of 6 elements
        if (currentPersonas.size() < 6 && !currentPersonas.contains(personaId)) {
            // Ids already present and additions past six are ignored. The list is still normalised
            // and saved below, which writes nothing if it has not changed.
            currentPersonas.add(personaId);
        }

        //Sort the list
        try (Realm realm = Realm.getDefaultInstance()) {
            // The list is normalised here and again inside setPersonaIds through setPersonaIdList.
            RealmQueries queries = RealmQueries.forRealm(realm);
            currentPersonas = queries.getPersonaIds(currentPersonas);
        }

        return this.setPersonaIdList(currentPersonas);
    }

    public UserData addMilestonesFromJson(JSONArray milestones, boolean queueUp) throws JSONException {
        synchronized (this) {
            // Each entry is mapped into a new MilestoneProgressInfo and then both stored by type
            // and cached. A malformed entry throws JSONException and leaves the entries before it
            // applied.
            for (int idx = 0; idx < milestones.length(); ++idx) {
                JSONObject milestone = milestones.getJSONObject(idx);
                MilestoneProgressInfo milestoneInfo = new MilestoneProgressInfo();
                MilestoneProgressInfo.mapJson(milestoneInfo, milestone);
                // storeMilestone updates the per-type field and cacheMilestone the map and pending
                // list; both see the same object.
                this.storeMilestone(milestoneInfo, queueUp);
                this.cacheMilestone(milestoneInfo, queueUp);
            }
        }
        return this;
    }

    public synchronized UserData setPersonasForSearch (List<Integer> personas) {
        Gson gson = new Gson();
        // Saved as a Gson JSON array, the form getPersonasForSearch reads back.
        prefs.edit().putString(DataKeys.PERSONAS_FOR_SEARCH, gson.toJson(personas)).apply();
        return this;
    }

    public UserData updateFromProfileJson(JSONObject jsonProfile) throws JSONException {
        synchronized (this) {
            // getString throws JSONException if userId is missing. A different id throws before
            // anything is written, so one user's profile never overwrites another's data.
            if (!jsonProfile.getString("userId").equals(this.getUserId())) {
                throw new IllegalArgumentException("Attempting to set local userDetails with incorrect userDetail json object.");
            }

            // Missing persona ids fall back to "0", the same default the getter uses. The list is
            // sorted before the Realm normalisation in setPersonaIds.
            String personaIds = jsonProfile.optString("personaIds", "0");
            personaIds = CommonUtils.sortIdList(personaIds);

            // Missing fields are written as defaults rather than skipped. A profile without email
            // stores "", and one without numCoins resets the balance to 0.
            this.setPersonaIds(personaIds)
                    .setCanInvite(jsonProfile.optBoolean("canInvite", false))
                    .setEmail(jsonProfile.optString("email", ""))
                    .setLocale(jsonProfile.optString("locale", ""))
                    .setCoinBalance(jsonProfile.optInt("numCoins", 0))
                    .setNumInvitesLeft(jsonProfile.optInt("numInvitesLeft", 0))
                    .setPhoneNumber(LocaleUtils.parsePhoneNumber(jsonProfile.optString("phoneNumber", "")))
                    .setPrimaryLanguage(Language.fromNetworkString(jsonProfile.optString("primaryLanguage")));

            // Additional Language
            JSONArray additionalLanguages = jsonProfile.optJSONArray("additionalLanguage");
            // Only a present array replaces the stored languages. The values are joined with
            // commas, so ["en","fr"] is stored as "en,fr"; an absent array keeps the old value.
            if(additionalLanguages != null) {
                StringBuilder langStringBuilder = new StringBuilder();
                for (int i = 0; i < additionalLanguages.length(); i++) {
                    langStringBuilder.append(additionalLanguages.getString(i));
                    if (i < additionalLanguages.length() - 1) {
                        langStringBuilder.append(",");
                    }
                }
                // Uses the raw-string setter, because the values are already network strings from
                // the server.
                this.setAdditionalLanguage(langStringBuilder.toString());
            }

            this.setTimeZoneId(jsonProfile.optString("timezoneId", ""))
                    .setUnverifiedEmail(jsonProfile.optString("unverifiedEmail", ""))
                    .setUnverifiedPhoneNumber(LocaleUtils.parsePhoneNumber(jsonProfile.optString("unverifiedPhoneNumber", "")))
                    .setGenome(jsonProfile.optInt("genome", Integer.MIN_VALUE));

            // Notification settings
            JSONObject emailPreferenceJson = jsonProfile.optJSONObject("emailPreference");
            // A missing emailPreference object is replaced by an empty one, so the newsletter flag
            // becomes false instead of keeping its old value.
            if (emailPreferenceJson == null) {
                emailPreferenceJson = new JSONObject();
            }

            this.setReceiveNewsLetter(emailPreferenceJson.optBoolean("newsletter", false));
            String unsubscribeCode = jsonProfile.optString("emailUnsubscribeCode");

            //Parse KP
            JSONObject jsonKp = jsonProfile.getJSONObject("kp");
            // kp is required: getJSONObject throws if it is missing. Every setter above has
            // already written its value by then.
            this.updateKpFromJson(jsonKp);
        }

        return this;
    }

    public synchronized UserData setReceiveNewsLetter(boolean receiveNewsLetter) {
        if (!Objects.equals(receiveNewsLetter, isReceiveNewsLetter())) {
            prefs.edit().putBoolean(DataKeys.RECEIVE_NEWS_LETTER, receiveNewsLetter).apply();
            AnalyticsEvents.userPropertyEvents.setEmailNewsletterEnabled(receiveNewsLetter);
        }
        return this;
    }

    public synchronized UserData setHasCommunityCreated(boolean hasCommunitiesCreated) {
        prefs.edit().putBoolean(DataKeys.HAS_COMMUNITY_CREATED, hasCommunitiesCreated).apply();
        return this;
    }

    public MilestoneProgressInfo getJotCommentHeartMilestone() {
        return this.jotCommentHeartMilestone;
    }

    public synchronized UserData setNumUnreadCommunities(int numUnreadCommunities) {
        prefs.edit().putInt(DataKeys.NUM_UNREAD_COMMUNITIES, numUnreadCommunities).apply();
        return this;
    }


    public UserData updateFromCountersJson(JSONObject countersJson) {
        synchronized(this) {
            // The JSON field names are the preference keys themselves, and a missing counter is
            // stored as 0.
            this.setNumPendingFriendRequests(countersJson.optInt(DataKeys.NUM_PENDING_FRIEND_REQUESTS, 0));
            this.setNumUnreadConnections(countersJson.optInt(DataKeys.NUM_UNREAD_CONNECTIONS, 0));
            this.setNumUnreadCommunities(countersJson.optInt(DataKeys.NUM_UNREAD_COMMUNITIES, 0));
            this.setNumGiftsPrivateMature(countersJson.optInt(DataKeys.NUM_GIFTS_PRIVATE_MATURE, 0));
            this.setNumGiftsPrivateNonMature(countersJson.optInt(DataKeys.NUM_GIFTS_PRIVATE_NON_MATURE, 0));

            for (NotificationType type : NotificationType.values()) {
                // Builds "numUnread" + the type's camel-case name + "Notifications". The same
                // format is used by getUnreadCount, so the JSON field and the preference key
                // always match.
                String key = String.format(Locale.US, DataKeys.NUM_UNREAD + "%s" + "Notifications", type.getNetworkStringCamelCase());

                this.setUnreadCount(key, countersJson.optInt(key, 0));
            }

            // One notification after all counters are written, so listeners never see a
            // half-updated set.
            this.notifyListeners();
        }

        return this;
    }

    public synchronized void setModalCallback (Promise promise) {
        this.modalCallback = promise;
    }

    public synchronized void enqueueModal(Modal modal, String queuedModalKey) {
        //Ensure that modal queue changes are always run on the main thread
        Runnable r = () -> {
            // A modal is skipped if an equal modal is already queued or its key was ever queued.
            // The key is recorded even when the modal was skipped. So a key blocks later modals
            // until clear() empties queuedModalKeys, and dequeuing does not free it.
            if (!modalQueue.contains(modal) && !queuedModalKeys.contains(queuedModalKey)) {
                Log.d("ModalNotifications", "addModalToQueue "+modal.toString());
                // equals-based contains together with the key set keeps duplicates out of the
                // queue.
                modalQueue.add(modal);
            }
            // Recorded whether or not the modal was added.
            queuedModalKeys.add(queuedModalKey);
            if (this.modalCallback != null) {
                // Progress is the queue length after this enqueue, as a Double.
                modalCallback.setProgress(Double.valueOf(modalQueue.size()));
            }
        };


        // Only run the service on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        } else {
            r.run();
        }
    };

    public synchronized UserData setTodaysKp(long todaysKp) {
        // The update time is set before the comparison so that getTodaysKp reads the stored value
        // instead of 0. For example, 50 saved yesterday and 50 again today compares equal, writes
        // nothing, and reads as today's 50 afterwards.
        Date date = new Date();
        SyncState.getInstanceFromApp().setKpUpdateTime(date);
        // Without the time update above, yesterday's 50 would read as 0 and be written again, with
        // the same result on disk.
        if (!Objects.equals(todaysKp, getTodaysKp())) {
            prefs.edit().putLong(DataKeys.TODAYS_KP, todaysKp).apply();
        }
        return this;
    }

    /**
     * Milestones waiting to be shown, added by cacheMilestone when queueUp is true. clear()
     * empties it; broadcastPendingMilestones does not.
     */
    private ArrayList<MilestoneProgressInfo> pendingMilestones = new ArrayList<MilestoneProgressInfo>();

    public synchronized void storeMilestone(MilestoneProgressInfo milestone, boolean queueUp) {
        KarmaMilestone activityType = milestone.getActivityType();

        // Types without a field here, such as USER_LOGIN, leave every field unchanged.
        switch (activityType) {
            case JOT_HEART:
                this.jotHeartMilestone = milestone;
                break;
            case JOT_CREATE:
                this.jotCreateMilestone = milestone;
                break;
            case JOT_COMMENT:
                this.jotCommentMilestone = milestone;
                break;
            case CONNECTION_GIFT:
                this.connectionGiftMilestone = milestone;
                break;
            case JOT_COMMENT_HEART:
                this.jotCommentHeartMilestone = milestone;
                break;
            case PROFILE_HEART:
                this.profileHeartMilestone = milestone;
                break;
            default:
                break;
        }
    }

    /**
     * User Can Invite
     */

    public synchronized UserData setCanInvite(boolean canInvite) {
        prefs.edit().putBoolean(DataKeys.CAN_INVITE, canInvite).apply();
        return this;
    }

    public synchronized UserData setPrimaryLanguage(Language language) {
        if (!Objects.equals(language, this.getPrimaryLanguage())) {
            prefs.edit().putString(DataKeys.PRIMARY_LANGUAGE, language.getNetworkString()).apply();
            AnalyticsEvents.userPropertyEvents.setPrimaryLanguage(language.toString());
        }
        return this;
    }

    public synchronized UserData setAdditionalLanguage(String additionalLanguages) {
        prefs.edit().putString(DataKeys.ADDITIONAL_LANGUAGES, additionalLanguages).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveConnectionNotifications() {
        return prefs.getBoolean(UserData.DataKeys.RECEIVE_CONNECTION_NOTIFICATIONS, true);
    }

    public synchronized MilestoneProgressInfo getMilestone (KarmaMilestone milestoneType) {
        MilestoneProgressInfo milestone = this.milestonesByActivity.get(milestoneType);

        if(milestone == null){
            milestone = new MilestoneProgressInfo();
            milestone.setActivityType(milestoneType);
        }

        return milestone;
    }

    public synchronized UserData setUnverifiedPhoneNumber(PhoneNumber unverifiedPhoneNumber) {
        if (unverifiedPhoneNumber == null) {
            // A null number deletes the key instead of storing a formatted null, so
            // getUnverifiedPhoneNumber then parses null.
            prefs.edit().remove(DataKeys.UNVERIFIED_PHONE_NUMBER).apply();
        } else {
            prefs.edit().putString(DataKeys.UNVERIFIED_PHONE_NUMBER, LocaleUtils.formatPhoneNumber(unverifiedPhoneNumber)).apply();
        }
        return this;
    }

    public synchronized UserData updateFromUser(RUser remoteUser) {
        // Only the current user's record may update local data; any other id throws before any
        // setter runs.
        if (remoteUser.getUserId().equals(this.getUserId())) {
            return this.setProfileImageId(remoteUser.getProfileImageId())
                    .setFirstName(remoteUser.getFirstName())
                    .setLastName(remoteUser.getLastName())
                    .setGender(remoteUser.getGender())
                    .setAllowMatureContent(remoteUser.isAllowMatureContent());
        } else {
            throw new IllegalArgumentException("Attempting to set local userData from a user object with the incorrect userId");
        }
    }

    public UserData addFcmMilestonesFromJson(JSONArray milestones, boolean queueUp) throws JSONException {
        synchronized (this) {
            for (int idx = 0; idx < milestones.length(); ++idx) {
                JSONObject milestone = milestones.getJSONObject(idx);
                MilestoneProgressInfo milestoneInfo = new MilestoneProgressInfo();
                // Same flow as addMilestonesFromJson, except that the entry is read with the
                // push-message mapping in mapFcmJson.
                MilestoneProgressInfo.mapFcmJson(milestoneInfo, milestone);
                this.storeMilestone(milestoneInfo, queueUp);
                this.cacheMilestone(milestoneInfo, queueUp);
            }
        }
        return this;
    }

    /**
     * Name of the milestone array inside the metadata object read by updateMilestonesFromMetadata.
     */
    private static final String KEY_MILESTONE_PROGRESS_LIST = "milestoneProgress";

    public synchronized UserData setDefaultRegistrationType (String type) {
        prefs.edit().putString(DataKeys.DEFAULT_REGISTRATION_TYPE, type).apply();
        return this;
    }

    public synchronized boolean updateMilestonesFromMetadata (JSONObject resultMetadata, boolean addToPendingList) throws JSONException {
        JSONObject metadataObject = resultMetadata.optJSONObject("metadata");
        // The return value tells callers whether milestones were applied: false when there is no
        // metadata, or when its list is missing or empty.
        if (metadataObject == null) {
            return false;
        }

        JSONArray milestonesList = metadataObject.optJSONArray(KEY_MILESTONE_PROGRESS_LIST);
        // An empty array is handled like a missing one: it is logged and false is returned, with
        // no state changed.
        if(milestonesList == null || milestonesList.length() == 0){
            Log.e(TAG, "There was resultMetadata but no milestoneProgress, this is a required/repeated field");
            return false;
        }
        // Passes addToPendingList through as queueUp, so it decides whether these milestones join
        // the pending list.
        this.addMilestonesFromJson(milestonesList, addToPendingList);
        return true;
    }

    public synchronized UserData updateKpFromJson(JSONObject jsonKp) throws JSONException {
        // The level is narrowed to short, then widened back to int by setLevel, so values beyond
        // the short range wrap. The KP values are later cast to int the same way.
        short level = (short) jsonKp.getLong("level");
        long maxKpInLevel = jsonKp.getLong("maxKp");
        long minKpInLevel = jsonKp.getLong("minKp");
        long kp = jsonKp.getLong("kp");

        // Progress is the share of the current level's KP range already earned.
        long diffInLevel = maxKpInLevel - minKpInLevel;
        // For example, minKp 100, maxKp 300 and kp 150 give (150 − 100) / 200 = 0.25. An empty
        // range, where max equals min, counts as fully complete (1).
        float karmaProgress = diffInLevel == 0 ? 1 : (float) (kp - minKpInLevel) / diffInLevel;

        //Set karma values.
        return this.setLevel(level)
                .setMaxKpInLevel((int) maxKpInLevel)
                .setMinKpInLevel((int) minKpInLevel)
                .setKp((int) kp)
                .setKarmaProgress(karmaProgress);
    }

    /**
     * The heartbeat push carries the same kp object with snake_case keys (min_kp, max_kp).
     */
    public synchronized UserData updateKpFromFcmJson(JSONObject jsonKp) throws JSONException {
        // Copies the fields under the camelCase names that updateKpFromJson expects, so both
        // sources share one calculation. getLong throws JSONException if any field is missing.
        JSONObject kp = new JSONObject();
        kp.put("level", jsonKp.getLong("level"));
        kp.put("maxKp", jsonKp.getLong("max_kp"));
        kp.put("minKp", jsonKp.getLong("min_kp"));
        kp.put("kp", jsonKp.getLong("kp"));
        return updateKpFromJson(kp);
    }

    public synchronized void enqueueModalAndProcess(Modal modal, String queuedModalKey) {
        //Ensure that modal queue changes are always run on the main thread
        Runnable r = () -> {
            // Same dedup rules as enqueueModal, including recording the key for a skipped modal.
            if (!modalQueue.contains(modal) && !queuedModalKeys.contains(queuedModalKey)) {
                Log.d("ModalNotifications", "addModalToQueue "+modal.toString());
                modalQueue.add(modal);
            }
            queuedModalKeys.add(queuedModalKey);
            // Processing starts only after the add, inside the same main-thread runnable. When
            // processModalQueue is already active, the new modal just waits in the queue.
            processModalQueue();
            if (this.modalCallback != null) {
                modalCallback.setProgress(Double.valueOf(modalQueue.size()));
            }
        };


        // Only run the service on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public void removeListener(UserDataListener listener) {
        synchronized (this) {
            // Matches by identity against the referent and removes only the first match. Cleared
            // references are left for notifyListeners to drop.
            WeakReference toRemove = null;

            for (WeakReference lRef : this.listeners) {
                if(listener == lRef.get()) {
                    toRemove = lRef;
                    break;
                }
            }

            if(toRemove != null) {
                this.listeners.remove(toRemove);
            }
        }
    }

    public synchronized void runOnMainThread(Promise<Void> promiseToResolve) {
        //Ensure that modal queue changes are always run on the main thread

        Runnable r = new ModalLoadTask(this, promiseToResolve);

        // Only run the service on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posted to the main looper when called from another thread, so ModalLoadTask always
            // runs on the main thread, as queue changes do.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public synchronized void setLevelUpRewards(LevelUpRewardsInfo rewards) {
        this.levelUpRewards = rewards;
    }

    public synchronized UserData setPhoneNumber(PhoneNumber phoneNumber) {
        if (!Objects.equals(phoneNumber, getPhoneNumber())) {
            // The number is stored and sent to analytics in the same formatted string form that
            // getPhoneNumber parses back.
            prefs.edit().putString(DataKeys.PHONE_NUMBER, LocaleUtils.formatPhoneNumber(phoneNumber)).apply();
            AnalyticsEvents.userPropertyEvents.setPhoneNumber(LocaleUtils.formatPhoneNumber(phoneNumber));
        }
        return this;
    }

    public synchronized UserData setAdditionalLanguages(List<Language> additionalLanguages) {
        // Converts the languages to their network strings before storing, unlike
        // setAdditionalLanguage, which stores its string as given.
        String listString = Language.joinNetworkStrings(additionalLanguages);
        prefs.edit().putString(DataKeys.ADDITIONAL_LANGUAGES, listString).apply();
        return this;
    }

    public synchronized UserData setLanguageForSearch(Language currentLanguage) {
        if (!Objects.equals(currentLanguage, getLanguageForSearch())) {
            prefs.edit().putString(DataKeys.LANGUAGE_FOR_SEARCH, currentLanguage.getNetworkString()).apply();
        }
        return this;
    }

    public synchronized UserData setKpDate(Date kpDate) {
        // kpDate lives only in memory: it is not written to preferences, and clear() resets it to
        // null.
        this.kpDate = kpDate;
        return this;
    }

    private Date kpDate;

    public synchronized UserData setAllowMatureContent(boolean allowMatureContent) {
        if (!Objects.equals(allowMatureContent, isAllowMatureContent())) {
            prefs.edit().putBoolean(DataKeys.ALLOW_MATURE_CONTENT, allowMatureContent).apply();
            AnalyticsEvents.userPropertyEvents.setAllowMatureContentEnabled(allowMatureContent);
        }
        return this;
    }

    @Override
    public boolean isLimitJotNotifications () {
        return prefs.getBoolean(DataKeys.LIMIT_JOT_NOTIFICATIONS, true);
    }

    public synchronized int getUnreadCount(NotificationType type) {
        // Uses the same key format as updateFromCountersJson, so it reads exactly the counters
        // written there; a missing key reads as 0.
        String key = String.format(Locale.US, DataKeys.NUM_UNREAD + "%s" + "Notifications", type.getNetworkStringCamelCase());

        return prefs.getInt(key, 0);
    }

    public synchronized UserData setUnreadCount(String key, int count) {
        prefs.edit().putInt(key, count).apply();
        return this;
    }

    public int getUnreadCountForGroup (NotificationGroup group) {
        synchronized(this) {
            int sum = 0;

            for (NotificationType type : NotificationType.values()) {
                // A null group matches every type, so getUnreadCountForGroup(null) sums all unread
                // counters.
                if (group == null || type.getTypeGroup() == group) {
                    sum += this.getUnreadCount(type);
                }
            }

            return sum;
        }
    }

    public synchronized UserData setKarmaProgress(JSONObject progressJson) throws JSONException {
        // Same calculation as updateKpFromJson, but it reads the snake_case keys max_kp and min_kp
        // straight from the JSON.
        short level = (short) progressJson.getLong("level");
        long maxKpInLevel = progressJson.getLong("max_kp");
        long minKpInLevel = progressJson.getLong("min_kp");
        long kp = progressJson.getLong("kp");

        // An empty KP range again gives progress 1 instead of dividing by zero.
        long diffInLevel = maxKpInLevel - minKpInLevel;
        float karmaProgress = diffInLevel == 0 ? 1 : (float) (kp - minKpInLevel) / diffInLevel;

        //Set karma values.
        return this.setLevel(level)
                .setMaxKpInLevel((int) maxKpInLevel)
                .setMinKpInLevel((int) minKpInLevel)
                .setKp((int) kp)
                .setKarmaProgress(karmaProgress);
    }

    public void addListener(UserDataListener listener) {
        synchronized (this) {
            // Duplicates are found by identity against the live referents, so the same listener
            // object is registered only once.
            boolean exists = false;
            //Make sure we aren't adding it twice
            for (WeakReference lRef : this.listeners) {
                if (listener == lRef.get()) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                // Wrapped in a WeakReference, so a listener that is never removed is dropped once
                // it has been garbage collected.
                this.listeners.add(new WeakReference(listener));
            }
        }
    }

    public void showRateUsPrompt(Activity activity) {
        Log.d("RATEUS", "level is " + getInstance().getLevel());
        // Prompts only when the level is above 2, above the level last prompted this process, and
        // the stored choice is not RATING. For example, at level 3 with lastRatedLevel 1 and
        // choice LATER it opens the prompt; at level 3 again it does not; at level 4 it does.
        if (lastRatedLevel < getInstance().getLevel() && getLevel() > 2 && getRateUsChoice() != RateUsChoice.RATING) {
            Intent intent = ParentActivity.createIntent(activity);
            intent.setAction("rate_us_modal");
            activity.startActivity(intent);
            // Recording the level here limits the prompt to once per level within a process.
            lastRatedLevel = getInstance().getLevel();
        }
    }
}
