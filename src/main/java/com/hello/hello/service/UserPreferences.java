/*
 * Stores per-user app settings in one private SharedPreferences file through a lazily created
 * singleton. Each getter reads a key with a fixed default, each stored change goes through
 * apply(), and each public instance method synchronizes on the singleton. The setters keep the
 * last valid phone login and the last valid email mutually exclusive, and clearSession wipes
 * everything except whichever of the two is set. Mature personas get their own flag key, and any
 * other persona counts as already learned.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RPersona;

public class UserPreferences {

    // Singleton implementation
    private static UserPreferences instance;

    // This is where the values will be stored
    private static SharedPreferences prefs;

    /**
     * prefs is static but assigned here, so it stays null until getInstance first builds the
     * instance.
     */
    private UserPreferences(Context context) {
        // Fetch the shared preferences
        prefs = context.getSharedPreferences("LOCAL_USER_PREFERENCES_KEY", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a missing or non-mature persona, which callers treat as nothing to track.
     * Otherwise the key embeds the persona's male name, so personas sharing that name share one
     * flag.
     */
    private synchronized String maturePersonaKey(RPersona persona) {
        if (persona == null || !persona.isMature()) {
            return null;
        }
        return "hasLearnedAboutMaturePersona_" + persona.getMaleName();
    }

    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            // Built on the first call from the application object; every later call reuses it.
            instance = new UserPreferences(HelloApplication.getApplication());
        }
        return instance;
    }

    public synchronized void clearSession() {
        // Both values are read before clear(), because apply() updates the in-memory values at
        // once and reading afterwards would return only the defaults.
        final Phonenumber.PhoneNumber lastValidLogin = getLastValidLogin();
        final String lastValidEmail = getLastValidEmail();
        prefs.edit().clear().apply();
        // A stored phone login wins. Otherwise whatever getLastValidEmail returned is written
        // back, which also removes any login key.
        if (lastValidLogin != null) {
            setLastValidLogin(lastValidLogin);
        } else {
            setLastValidEmail(lastValidEmail);
        }
    }

    //region Setters
    public synchronized void setShowHighResImages(boolean showHighResImages) {
        prefs.edit().putBoolean("showHighResImages", showHighResImages).apply();
    }

    public synchronized void setSound(boolean sound) {
        // The sound player is switched before the value is saved, so playback follows the setting
        // at once.
        SoundPlayer.getInstance().setEnabled(sound);
        prefs.edit().putBoolean("sound", sound).apply();
    }

    public synchronized void setTrackLocation(boolean trackLocation) {
        prefs.edit().putBoolean("trackLocation", trackLocation).apply();
    }

    public synchronized boolean isShowGraphicLevelMap() {
        return prefs.getBoolean("showGraphicLevelMap", false);
    }

    public synchronized boolean isShowHighResImages() {
        // High-res images and sound default to on; the other flags default to off until they are
        // set.
        return prefs.getBoolean("showHighResImages", true);
    }

    public synchronized boolean isSound() {
        return prefs.getBoolean("sound", true);
    }

    public synchronized boolean isTrackLocation() {
        return prefs.getBoolean("trackLocation", false);
    }

    public synchronized String getLastValidEmail() {
        return prefs.getString("lastValidEmail", "");
    }

    public synchronized boolean isSaveToCameraRoll() {
        return prefs.getBoolean("saveToCameraRoll", false);
    }

    public synchronized boolean hasLearnedAboutBase() {
        return prefs.getBoolean("hasLearnedAboutBase", false);
    }

    public synchronized void setShowGraphicLevelMap(boolean showGraphicLevelMap) {
        prefs.edit().putBoolean("showGraphicLevelMap", showGraphicLevelMap).apply();
    }

    public synchronized Phonenumber.PhoneNumber getLastValidLogin() {
        return LocaleUtils.parsePhoneNumber(prefs.getString("lastValidLogin", ""));
    }

    public synchronized void setSaveToCameraRoll(boolean saveToCameraRoll) {
        prefs.edit().putBoolean("saveToCameraRoll", saveToCameraRoll).apply();
    }

    public synchronized boolean hasLearnedAboutPersona(RPersona persona) {
        final String key = maturePersonaKey(persona);
        // A null key yields true, so only a mature persona can ever report that it has not been
        // learned.
        return key == null || prefs.getBoolean(key, false);
    }

    public synchronized void setLearnedAboutPersona(RPersona persona, boolean learned) {
        final String key = maturePersonaKey(persona);
        if (key == null) {
            // A null or non-mature persona stores nothing.
            return;
        }
        prefs.edit().putBoolean(key, learned).apply();
    }

    public synchronized void setHasLearnedAboutBase(boolean hasLearnedAboutBase) {
        prefs.edit().putBoolean("hasLearnedAboutBase", hasLearnedAboutBase).apply();
    }

    public synchronized void setLastValidLogin(Phonenumber.PhoneNumber lastValidLogin) {
        if (lastValidLogin == null) {
            // The null branch only removes the key and does not touch the email, which ends the
            // mutual calls between the two setters.
            prefs.edit().remove("lastValidLogin").apply();
        } else {
            prefs.edit().putString("lastValidLogin", LocaleUtils.formatPhoneNumber(lastValidLogin)).apply();

            // Remove the lastValidEmail if we are adding the lastValidLogin, this class shouldn't hold
            // both a lastValidLogin and a lastValidEmail.
            setLastValidEmail(null);
        }
    }

    public synchronized void setLastValidEmail(String lastValidEmail) {
        if (lastValidEmail == null) {
            prefs.edit().remove("lastValidEmail").apply();
        } else {
            prefs.edit().putString("lastValidEmail", lastValidEmail).apply();

            // Remove the lastValidLogin if we are adding the lastValidEmail, this class shouldn't hold
            // both a lastValidLogin and a lastValidEmail.
            setLastValidLogin(null);
        }
    }
    //endregion Setters

}
