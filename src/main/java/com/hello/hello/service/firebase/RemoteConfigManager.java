/*
 * Supplies app-wide settings from Firebase Remote Config, falling back on hard-coded defaults
 * until fetched values are activated. The single instance registers the defaults and starts one
 * fetch when it is created, and the success listener then activates what was fetched. Each getter
 * reads one key by its literal name, so a key has a fallback only if it matches a name in the
 * defaults map.
 */
package com.hello.hello.service.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

public class RemoteConfigManager {
    private static final String TAG = "c";
    private static final HashMap<String, Object> defaults;

    private static RemoteConfigManager instance;
    static {
        // Registered as the in-app defaults, these are what getters return before any fetched
        // values are activated, or for keys the server does not set.
        defaults = new HashMap<>();
        defaults.put("SYSTEM_SETTINGS_IS_CROSS_LANGUAGE_COMMENT_CREATION_ALLOWED", true);
        defaults.put("SYSTEM_SETTINGS_IS_FIREBASE_ENABLED", true);
        defaults.put("SYSTEM_SETTINGS_IMAGE_UPLOAD_STORAGE_BUCKET", "hello-image-upload-");
        defaults.put("SYSTEM_SETTINGS_FIREBASE_BASE_PATH", "backend/");

        defaults.put("AUTO_REFRESH_INTERVAL_SECONDS", 60);
        defaults.put("JOT_COMMENT_INCOGNITO_UPGRADE", 50);
        defaults.put("JOT_INCOGNITO_UPGRADE", 100);
        defaults.put("JOT_POPULARIS_1_UPGRADE", 100);

        defaults.put("PERSONA_LIST_DEFAULT_TYPE", "ALPHABETICAL");
        defaults.put("PERSONA_CHOICE_REQUIRED_COUNT", 5);

        defaults.put("GUEST_FOLIO_ACTION_BUTTON_TEXT", "CREATE_ACCOUNT");
        defaults.put("DEFAULT_REGISTRATION_TYPE", "PHONE");
        defaults.put("SKIP_GUEST_MODE", "SHOW");

    }
    public static Boolean fetchEnabled = false;

    final private FirebaseRemoteConfig remoteConfig;

    /**
     * Defaults are set before the fetch starts, so getters return values from the moment the
     * instance exists.
     */
    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(defaults);
        fetchConfig();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance and start only one initial
     * fetch.
     */
    public synchronized static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private void fetchConfig() {
        // The unit is seconds: a fetch within 900 seconds of the last successful one is served
        // from Remote Config's cache instead of the server.
        long cacheExpiration = 900L; // 15 minutes

        // remoteConfig.activateFetched() runs only inside this callback. Getters called before it runs read
        // whatever remoteConfig held until then.
        remoteConfig.fetch(cacheExpiration).addOnSuccessListener((OnSuccessListener<Void>) v -> {
            Log.d(TAG, "FirebaseRemoteConfig fetch complete, activating fetched data");
            remoteConfig.activateFetched();
        });
    }

    public String getGuestFolioButtonText() {
        return remoteConfig.getString("GUEST_FOLIO_ACTION_BUTTON_TEXT");
    }

    /**
     * The stored number is read as a long and narrowed to int; its default is 50.
     */
    public int getJotCommentIncognitoUpgrade() {
        return (int) remoteConfig.getLong("JOT_COMMENT_INCOGNITO_UPGRADE");
    }

    public int getJotIncognitoUpgrade() {
        return (int) remoteConfig.getLong("JOT_INCOGNITO_UPGRADE");
    }

    public int getJotPopularis1Upgrade() {
        return (int) remoteConfig.getLong("JOT_POPULARIS_1_UPGRADE");
    }

    public int getPersonaChoiceRequiredCount() {
        return (int) remoteConfig.getLong("PERSONA_CHOICE_REQUIRED_COUNT");
    }

    public String getPersonaListDefaultType() {
        return remoteConfig.getString("PERSONA_LIST_DEFAULT_TYPE");
    }

    public String getSkipGuestMode() {
        return remoteConfig.getString("SKIP_GUEST_MODE");
    }

    public String getFirebaseBasePath() {
        return remoteConfig.getString("SYSTEM_SETTINGS_FIREBASE_BASE_PATH");
    }

    public String getImageUploadStorageBucket() {
        return remoteConfig.getString("SYSTEM_SETTINGS_IMAGE_UPLOAD_STORAGE_BUCKET");
    }

    public boolean isCrossLanguageCommentCreationAllowed() {
        return remoteConfig.getBoolean("SYSTEM_SETTINGS_IS_CROSS_LANGUAGE_COMMENT_CREATION_ALLOWED");
    }

    public boolean isFirebaseEnabled() {
        return remoteConfig.getBoolean("SYSTEM_SETTINGS_IS_FIREBASE_ENABLED");
    }

    public String getDefaultRegistrationType() {
        return remoteConfig.getString("DEFAULT_REGISTRATION_TYPE");
    }
}
