/*
 * Fetches the user's clientPref object once from /userPrivate/<userId>/clientPref and copies its
 * fields into UserData and UserPreferences. createRequest builds the ObjectRequest, and fetch runs
 * it through ServiceRequest.fetchAsync and then applies the continuation in the background,
 * resolving with the user id. Most fields use the currently stored preference as the fallback, so
 * a key missing on the server leaves that setting unchanged. The theme and rate-us choice instead
 * fall back to fixed values, the MIDNIGHT_RAIN ordinal and LATER's network string.
 */
package com.hello.hello.service.listener;

import android.util.Log;

import com.hello.hello.enums.ColorTheme;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.notifications.modals.rateus.RateUsChoice;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;

import org.json.JSONObject;

/**
 * This is a request wrapper that fetches the user's client preferences.
 */

public class ClientPrefsFetcher extends ServiceRequest<JSONObject, String> {
    private static final String TAG = "t";
    private String userId;

    public ClientPrefsFetcher(String userId) {
        this.userId = userId;
    }

    public DataRequest<JSONObject> createRequest() {
        return new ObjectRequest("/userPrivate/%s/clientPref", userId);
    }

    public Promise<String> fetch() {
        Promise.Continuation<JSONObject, String> continuation = (t) -> {
            // A null object resolves the promise with null instead of the user id, and no setting
            // is touched.
            if (t == null) {
                return null;
            }

            Log.d(TAG, t.toString());

            UserData.getInstance().setUserThemeSelection(
                    t.optInt("colorThemeSelection",
                            ColorTheme.MIDNIGHT_RAIN.ordinal()));
            CommonUtils.pickRandomTheme();

            UserData.getInstance().setRateUsChoice(
                    t.optString("rateReviewModalChoice", RateUsChoice.LATER.getNetworkString()));

            UserPreferences preferences = UserPreferences.getInstance();
            preferences.setSound(t.optBoolean("playSoundsChoice", preferences.isSound()));
            preferences.setTrackLocation(t.optBoolean("trackLocationChoice", preferences.isTrackLocation()));
            preferences.setShowHighResImages(t.optBoolean("showHiresImagesChoice", preferences.isShowHighResImages()));
            // The mature-persona flag is read and written with a null persona.
            preferences.setLearnedAboutPersona(null, t.optBoolean("hasLearnedMaturePersona", preferences.hasLearnedAboutPersona((RPersona)null)));
            preferences.setLastValidEmail(t.optString("lastValidEmail", preferences.getLastValidEmail()));
            // The stored login is turned back into a string to serve as the fallback, or an empty
            // string when none is stored, and whichever string is chosen is parsed again by
            // LocaleUtils.parsePhoneNumber.
            preferences.setLastValidLogin(LocaleUtils.parsePhoneNumber(
                    t.optString("lastValidPhone", preferences.getLastValidLogin() != null ? preferences.getLastValidLogin().toString() : ""))
            );
            preferences.setHasLearnedAboutBase(t.optBoolean("hasLearnedBasePersonaPosting", preferences.hasLearnedAboutBase()));

            return userId;
        };

        // thenInBackground runs the continuation off the caller's thread, so every setter above
        // runs in the background.
        return ServiceRequest.fetchAsync(createRequest()).thenInBackground(continuation);
    }
}
