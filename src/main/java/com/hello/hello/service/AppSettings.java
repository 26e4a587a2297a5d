/*
 * Keeps app-wide configuration in a lazily built singleton. The chosen API URL, the Firebase path,
 * the upload bucket and the commenting flags live in one private SharedPreferences file, and the
 * object also caches a single NetworkManager and Realm. Most derived values start from getApiUrl,
 * which returns the stored URL or a default chosen by DebugFlags.isProduction. isProductionEnv and
 * isStagingEnv compare that URL against fixed addresses, and the Firebase path and image bucket
 * add an environment suffix based on them. The Realm helpers delete records through
 * RealmTransaction, and resetAppState combines that wipe with clearing the network, user, session,
 * sync and push-token state.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RAchievementProgress;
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
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmDeleter;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.PushTokenUtil;
import com.hello.hello.service.sync.SyncState;

import io.realm.Realm;
import io.realm.RealmQuery;

public class AppSettings {
    private static final String TAG = "w";

    /**
     * Preference keys. Renaming one leaves values saved under the old name unread, and the getters
     * then fall back to their defaults.
     */
    private static final String API_URL_KEY = "API_URL";
    private static final String IS_FIREBASE_ENABLED_KEY = "isFirebaseEnabled";
    private static final String FIREBASE_BASE_PATH_KEY = "firebaseBasePath";
    private static final String IMAGE_UPLOAD_BUCKET_KEY = "imageUploadStorageBucket";
    private static final String IS_XLANG_COMMENTING_ALLOWED = "isXLangCommentingAllowed";

    /**
     * An instance variable used by to track the current container of the application.
     */
    private static AppSettings instance;

    // Helper variables for data storage.
    private SharedPreferences prefs;

    /**
     * Built on the first getDataManager call and kept for the life of the singleton.
     */
    private NetworkManager dataManager;

    /**
     * Cached by getRealm on its first call and reused afterwards.
     */
    private Realm realm;

    /**
     * Opens the shared preferences that hold the app settings.
     *
     * @param appSettingsContext The application context.
     */
    private AppSettings(Context appSettingsContext) {
        // MODE_PRIVATE limits the file to this app. Every getter and setter in this class reads or
        // writes this one file.
        this.prefs = appSettingsContext.getSharedPreferences("DATA_STORE_KEY", Context.MODE_PRIVATE);
    }

    /**
     * @param appSettingsContext A context object, reference to the application container.
     * @return Returns a singleton instance of the Application container.
     */
    public static synchronized AppSettings getInstance(Context appSettingsContext) {
        // Only the first caller's context is used and later contexts are ignored. The synchronized
        // modifier keeps two threads from building two instances.
        if (instance == null) {
            instance = new AppSettings(appSettingsContext);
        }

        return instance;
    }

    /**
     * @return Returns a singleton instance of the Application container using the application context.
     */
    public static synchronized AppSettings getDefaultInstance() {
        return AppSettings.getInstance(HelloApplication.getApplication());
    }

    /**
     * @param containerContext A context object, reference to the application container.
     * @return Returns a singleton instance of a data manager object that performs all network I/O.
     */
    public synchronized NetworkManager getDataManager(Context containerContext) {
        // As with getInstance, the context of the first call wins and later arguments are ignored.
        if (dataManager == null) {
            dataManager = new NetworkManager(containerContext);
        }

        return dataManager;
    }

    /**
     * Gets the currently selected api url.
     *
     * @return String representing currently set api url.
     */
    public synchronized String getApiUrl() {
        String defaultApiUrl = DebugFlags.isProduction()
                ? "https://m.service.example"
                : "https://frontend-app-staging.us.service.example";
        // A URL saved by setApiUrl always wins; the build flag only picks the default when nothing
        // is stored.
        return prefs.getString(API_URL_KEY, defaultApiUrl);
    }

    public synchronized String getFirebaseBasePath() {
        StringBuilder sb = new StringBuilder();
        // For example, nothing stored with the production URL gives "backend/prod", and a stored
        // "custom/" with the staging URL gives "custom/staging".
        sb.append(prefs.getString(FIREBASE_BASE_PATH_KEY, "backend/"));
        if (isProductionEnv()) {
            sb.append("prod");
        } else if (isStagingEnv()) {
            sb.append("staging");
        } else {
            // Get the dev firebase path that matches the server developers corresponding dev endpoint.
            switch (getApiUrl()) {
                // Only two sandbox URLs get a dev subpath. Any other dev URL matches no case and
                // leaves just the base path, such as "backend/".
                case "https://jdoe-sandbox-dev.app.service.example":
                    sb.append("dev/jdoe-dev");
                    break;
                case "https://asmith-sandbox-dev.app.service.example":
                    sb.append("dev/asmith-dev");
                    break;
            }
        }
        return sb.toString();
    }

    public String getFirebaseDatabaseUrl() {
        // The base path is appended to a fixed database host, so this URL follows every
        // environment rule of getFirebaseBasePath.
        return "https://mobile-db-v1.firebaseio.example/" + getFirebaseBasePath();
    }

    public synchronized String getImageUploadBucket() {
        String defaultBucket;
        // The environment decides only the default; a bucket saved by setImageUploadBucketPrefix
        // overrides it. Staging and every dev URL share the staging default.
        if (isProductionEnv()) {
            defaultBucket = "example-image-upload-prod";
        } else {
            defaultBucket = "example-image-upload-staging";
        }
        return prefs.getString(IMAGE_UPLOAD_BUCKET_KEY, defaultBucket);
    }

    /**
     * Shortcut method to avoid any extra calls for the most common use of the NetworkManager object.
     *
     * @return Returns a singleton instance of a data manager object that performs all network I/O.
     */
    public synchronized NetworkManager getDefaultDataManager() {
        return getDataManager(HelloApplication.getApplication());
    }

    public synchronized Realm getRealm() {
        // Opened once and then reused. A Realm instance is tied to the thread that opened it, so
        // this cached one serves callers on that thread.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * @return Whether the current env is prod- production, akamai-prod or frontend-prod
     */
    public synchronized boolean isProductionEnv() {
        // Three URLs count as production, including the default chosen when
        // DebugFlags.isProduction is true. Each comparison calls getApiUrl again, so preferences
        // may be read up to three times.
        return getApiUrl().equals("https://m.service.example")
                || getApiUrl().equals("http://akamai-staging.prod.rs.service.example")
                || getApiUrl().equals("https://frontend-app-prod.us.service.example");
    }

    /**
     * @return Whether the current env is frontend app staging
     */
    public synchronized boolean isStagingEnv() {
        // A URL that is neither production nor this staging address is treated as dev by the path
        // and bucket helpers.
        return getApiUrl().equals("https://frontend-app-staging.us.service.example");
    }

    public synchronized void setFirebaseEnabled(boolean isEnabled) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putBoolean(IS_FIREBASE_ENABLED_KEY, isEnabled).apply();
    }

    public synchronized void setFirebaseBasePath(String path) {
        prefs.edit().putString(FIREBASE_BASE_PATH_KEY, path).apply();
    }

    public synchronized void setImageUploadBucketPrefix(String bucketPrefix) {
        // For example, prefix "img-" with the staging URL stores "img-staging". The suffix is
        // fixed when this runs, and a later setApiUrl does not recompute the stored bucket.
        StringBuilder newBucket = new StringBuilder(bucketPrefix);
        if (isProductionEnv()) {
            newBucket.append("prod");
        } else if (isStagingEnv()) {
            newBucket.append("staging");
        } else {
            newBucket.append("dev");
        }
        prefs.edit().putString(IMAGE_UPLOAD_BUCKET_KEY, newBucket.toString()).apply();
    }

    /**
     * Removes every stored Realm object whose sync status is DELETED.
     */
    public void purgeDeletedRealmObjects() {
        // Each query runs inside the one lambda given to executeTransaction. A Fault is logged and
        // swallowed, so callers cannot tell whether the purge happened.
        try {
            RealmTransaction.withoutRealm()
                    .executeTransaction(realm -> {
                        // Records are matched on the numeric status code in syncStatusValue. A
                        // model class is purged only if it has its own query block below.
                        short deletedStatus = RecordStatus.DELETED.getStatus();

                        RealmQuery<RExpression> expressionsQuery = realm.where(RExpression.class);
                        expressionsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(expressionsQuery.findAll());

                        RealmQuery<RGift> giftsQuery = realm.where(RGift.class);
                        giftsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(giftsQuery.findAll());

                        RealmQuery<RConversation> conversationsQuery = realm.where(RConversation.class);
                        conversationsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(conversationsQuery.findAll());

                        RealmQuery<RJot> jotsQuery = realm.where(RJot.class);
                        jotsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(jotsQuery.findAll());

                        RealmQuery<RJotComment> jotCommentsQuery = realm.where(RJotComment.class);
                        jotCommentsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(jotCommentsQuery.findAll());

                        RealmQuery<RMessage> messagesQuery = realm.where(RMessage.class);
                        messagesQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(messagesQuery.findAll());

                        RealmQuery<RNotification> notificationsQuery = realm.where(RNotification.class);
                        notificationsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(notificationsQuery.findAll());

                        RealmQuery<RUser> usersQuery = realm.where(RUser.class);
                        usersQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(usersQuery.findAll());

                        RealmQuery<RConnectionSuggestion> connectionSuggestionsQuery = realm.where(RConnectionSuggestion.class);
                        connectionSuggestionsQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(connectionSuggestionsQuery.findAll());

                        RealmQuery<RCommunity> communityQuery = realm.where(RCommunity.class);
                        communityQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(communityQuery.findAll());

                        RealmQuery<RComment> commentQuery = realm.where(RComment.class);
                        commentQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(commentQuery.findAll());

                        RealmQuery<RAchievementProgress> achievementProgressQuery = realm.where(RAchievementProgress.class);
                        achievementProgressQuery.equalTo("syncStatusValue", deletedStatus);
                        RealmDeleter.deleteAll(achievementProgressQuery.findAll());

                        // The transaction lambda must return a value; null hands nothing back.
                        return null;
                    });
        } catch (Fault fault) {
            Log.e(TAG, "Error clearing realm objects with deleted status", fault);
        }
    }

    public void clearRealmDb() {
        try {
            RealmTransaction.withoutRealm()
                    .executeTransaction(realm -> {
                        // deleteAll removes every object of every model class, not just those
                        // marked DELETED.
                        realm.deleteAll();
                        return null;
                    });
        } catch (Fault fault) {
            Log.e(TAG, "Error clearing Realm DB", fault);
        }
    }

    public synchronized void resetAppState(boolean isBackup, boolean isTest) {
        // isTest keeps the Realm contents, and isBackup also clears SyncState. Network data, user
        // data and the session are cleared in every case.
        if (!isTest) {
            clearRealmDb();
        }
        getDefaultDataManager().clearNetworkData();
        UserData.getInstance().clearUserData();
        UserPreferences.getInstance().clearSession();
        if (isBackup) {
            SyncState.getInstanceFromApp().clear();
        }
        // The push token is cleared on a new thread. This method returns without waiting, so that
        // step may still be running afterwards.
        new Thread(PushTokenUtil::clearPushToken).start();
    }

    public synchronized void setApiUrl(String url) {
        // The new URL is compared with the effective URL, defaults included, so saving the current
        // default does nothing. A null url throws NullPointerException here.
        if (url.equals(getApiUrl())) {
            Log.e(TAG, "Selected base URL already the preference: " + url);
            return;
        }
        prefs.edit().putString(API_URL_KEY, url).apply();
        // Only development or debug builds show the switch and fetch system settings again from
        // the new URL.
        if (DebugFlags.isDevelopment() || DebugFlags.isDebugMode()) {
            CommonUtils.showToast(HelloApplication.getApplication(), "Switched URL: " + url, Toast.LENGTH_LONG);
            AssetSyncService.fetchSystemSettings(); // refresh system settings upon url change
        }
        Log.e(TAG, "Saved new base URL into preferences: " + url);
    }

    /**
     * Stores whether cross-language commenting is allowed.
     *
     * @param enabled flag
     */
    public synchronized void setXLangCommentingAllowed(boolean enabled) {
        prefs.edit().putBoolean(IS_XLANG_COMMENTING_ALLOWED, enabled).apply();
    }
}
