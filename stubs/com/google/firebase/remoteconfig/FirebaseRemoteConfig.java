// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config): serves the defaults the app sets.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no config server here: fetch completes with nothing fetched, so the values are the
 * defaults. They are kept as strings and read as Firebase does.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Completes at once; there is no server to fetch from, so nothing new is fetched. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    /** Makes fetched values active; false, as no fetch brings any. */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** True for "1", "true", "t", "yes", "y" and "on", as in Firebase. */
    public synchronized boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase(java.util.Locale.US);
        return value.matches("1|true|t|yes|y|on");
    }
}
