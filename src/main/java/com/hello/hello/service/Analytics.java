/*
 * Sends app analytics to CleverTap, Amplitude, Firebase, Crashlytics and Instabug through static
 * helpers. All of them share one gate: DebugFlags.isDebugMode() together with forceLogging. Event
 * calls go down one of two paths: trackEvent for bare events, and sendEvent for key/value pairs.
 * sendEvent checks the pairs, builds a string map for CleverTap and a JSONObject for Amplitude,
 * then turns that JSON into a Bundle for Firebase. CleverTap only sees names held in the two
 * static sets. Identity and user properties pass through the same gate in setUserIdentity,
 * logStringProperty and logIntegerProperty.
 */
package com.hello.hello.service;

import android.os.Bundle;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.main.HelloApplication;
import com.instabug.library.Instabug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade that sends events and user properties to several analytics services. It has three
 * modes. Outside debug, every service receives data. In debug with forceLogging set, only the CleverTap
 * path runs. In debug otherwise, nothing is sent and the data is written to the log instead.
 */
public class Analytics {
    private static final String logTag = "v";
    private static final Boolean forceLogging = false; // When true, events also go to CleverTap in debug mode.
    /**
     * Only these keys are passed to CleverTap by logStringProperty; any other string property still goes
     * to Amplitude outside debug. logIntegerProperty does not consult this set.
     */
    private static Set<String> userPropertyNames = new HashSet<>(Arrays.asList(
            "accountCreationDate",
            "allowMatureContentEnabled",
            "Country",
            "enableHelloUpdateNotifications",
            "firstName",
            "Hlocale",
            "level",
            "numCoins",
            "numPersonas",
            "Persona2",
            "Persona3",
            "Persona4",
            "Persona5",
            "Persona6",
            "userAge",
            "userEmail",
            "userGender",
            "userPrimaryLanguage",
            "ABpersonaChoiceRequiredCount",
            "ABpersonaListDefaultType",
            "ABguestFolioActionButtonText",
            "ABdefaultRegistrationType",
            "ABskipGuestMode"
    ));
    /**
     * Only events named here reach CleverTap, from both trackEvent and sendEvent. Matching is exact and
     * case-sensitive. Events outside the set still go to Amplitude and Firebase outside debug.
     */
    private static Set<String> clevertapEventNames = new HashSet<>(Arrays.asList(
            "StartSession",
            "StartSessionFailed",
            "EndSession",
            "FirstTimeCommunityCreated",
            "InviteSent",
            "JotCompose",
            "DeeplinkClevertap",
            "CommunityJoin",
            "FirstTimeUserClevertap",
            "LeveledUp",
            "MilestoneReached",
            "DailyKarmaPresented",
            "DeeplinkNotification",
            "OnboardingNotificationExplored",
            "OnboardingNotificationClicked",
            "RateReviewModalChoose",
            "RateReviewModalAction",
            "RateReviewModalDisplayed",
            "PersonaAdded",
            "PersonaRemoved",
            "ThemeSelection",
            "ApplicationDidFinishLaunching",
            "ApplicationDidEnterForeground",
            "ApplicationDidEnterBackground",
            "BackButtonHit",
            "SplashScreenAPInvalidAlert",
            "SplashScreenDisplayed",
            "SplashScreenRegisterClicked",
            "SplashScreenSignInClicked",
            "SplashScreenSwipeToPage1",
            "SplashScreenSwipeToPage2",
            "SplashScreenSwipeToPage3",
            "SplashScreenSwipeToPage4",
            "TermsListLoaded",
            "CommunityGuidelinesLoaded",
            "CopyrightPolicyLoaded",
            "PrivacyPolicyLoaded",
            "TermsOfServiceLoaded",
            "StandardsFaqLoaded",
            "GuestModeFolioPopulated",
            "GuestModeFolioPresented",
            "GuestJoinModalClicked",
            "GuestJoinModalShow",
            "GuestModeJotClicked",
            "GuestModeJotDetailsShown",
            "GuestModeJotCommentClicked",
            "GuestModeJotHeartClicked",
            "GuestModeJotPersonasClicked",
            "GuestModeJotPosterClicked",
            "GuestModeJotRelationshipClicked",
            "GuestModeJotTaggedUserClicked",
            "GuestModeResumed",
            "GuestModeScrolledToEnd",
            "RegistrationBirthdaySet",
            "RegistrationChoosePersonas",
            "RegistrationCreateAccountSuccess",
            "RegistrationContinueIncomplete",
            "RegistrationCreateAccountFailure",
            "RegistrationCreateAccountClicked",
            "EnteredAppAsRegisteredUser",
            "RegistrationFNameSet",
            "RegistrationGenderSet",
            "RegistrationImgUpdateNullImg",
            "RegistrationImgUpdateStarted",
            "RegistrationLanguagesSet",
            "RegistrationLNameSet",
            "RegistrationLeaveReturnMain",
            "RegistrationLocationSet",
            "RegistrationLoginSuccess",
            "RegistrationLoginFailure",
            "RegistrationMaturePersonaClicked",
            "RegistrationPhotoClicked",
            "RegistrationPhotoSet",
            "RegistrationPhotoUploadFailure",
            "RegistrationPhotoUploadStarted",
            "PersonaListCategoryClicked",
            "PersonaListSwitchToAlphabetical",
            "PersonaListSwitchToCategory",
            "PersonaListWhyFiveClicked",
            "PersonaListTripleDotClicked",
            "RegistrationPersonaAdded",
            "RegistrationPersonaRemoved",
            "RegistrationPersonasPicked",
            "RegistrationPersonaChoiceType",
            "RegistrationGuestFolioActionButtonText",
            "RegistrationPersonaRequiredCount",
            "RegistrationPersonasPresented",
            "RegistrationPersonasMissing",
            "RegistrationProfileFinished",
            "RegistrationResendCode",
            "RegistrationResumeContinue",
            "RegistrationResumeDialog",
            "RegistrationResumeStartOver",
            "RegistrationSendCodeSuccess",
            "RegistrationSendCodeFailure",
            "RegistrationSetupProfile",
            "RegistrationStartSession",
            "RegistrationUserAlreadyJoined",
            "RegTransferToStagingSuccess",
            "RegTransferToStagingFailure",
            "RegistrationTokenResendSuccess",
            "RegistrationTokenResendFailure",
            "RegistrationVerifyCode",
            "RegistrationVerifyEmailSuccess",
            "RegistrationVerifyEmailFailure",
            "RegistrationVerifyEmailPresent",
            "RegistrationVerifyLocation",
            "RegistrationVerifyPhonePresent",
            "RegistrationVerifyLanguages",
            "RegistrationVoiceCallSuccess",
            "RegistrationVoiceCallFailure",
            "DeleteAccount"
    ));

    /**
     * Outside debug the identity is also set on Crashlytics, Amplitude and Instabug. In debug with
     * forceLogging, only CleverTap receives it.
     */
    protected static void setUserIdentity(String identity) {
        if (!DebugFlags.isDebugMode() || forceLogging) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // CleverTap receives the identity under the key "Identity". When getDefaultInstance
            // returns null, only the CleverTap step is skipped and the other services are still
            // updated.
            hashMap.put("Identity", identity);
            CleverTapAPI cleverTap =
                    CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
            if (cleverTap != null) {
                cleverTap.onUserLogin(hashMap);
            }

            if (!DebugFlags.isDebugMode()) {
                Crashlytics.setUserIdentifier(identity);
                Amplitude.getInstance().setUserId(identity);
                // Clears any Amplitude opt-out so that events logged after this identity is set
                // are recorded.
                Amplitude.getInstance().setOptOut(false);
                // Instabug gets "first last (identity)" only when both names are non-null. For
                // example, first "A", last "B" and identity "42" give "A B (42)", while a null
                // last name gives just "42".
                if (UserData.getInstance().getFirstName() != null && UserData.getInstance().getLastName() != null) {
                    Instabug.setUserData(UserData.getInstance().getFirstName() + " " + UserData.getInstance().getLastName() + " (" + identity + ")");
                } else {
                    Instabug.setUserData(identity);
                }
            }
        }
    }

    /**
     * Prefixes the event name and sends a single "error" pair. For example, logError("Sync",
     * "timeout") sends "android_dev:Sync" with error=timeout. No name in clevertapEventNames has
     * this prefix, so these events never reach CleverTap.
     */
    protected static void logError(String errorEvent, String error) {
        Analytics.logEventWithParams("android_dev:" + errorEvent, "error", error);
    }

    /**
     * Same as logEventWithParams, except that true is passed as the noSession flag to Amplitude.
     */
    protected static void logEventForced(String event, Object... rawParams) {
        sendEvent(true, event, rawParams);
    }

    /**
     * An event without parameters; noSession is handed to Amplitude unchanged.
     */
    protected static void trackEvent(String event, boolean noSession) {
        if (!DebugFlags.isDebugMode() || forceLogging) {
            if (clevertapEventNames.contains(event)) {
                CleverTapAPI clevertap =
                        CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
                if (clevertap != null) {
                    clevertap.pushEvent(event);
                }
            }
            if (!DebugFlags.isDebugMode()) {
                Amplitude.getInstance().logEvent(event, null, noSession);
                FirebaseAnalytics.getInstance(HelloApplication.getApplication()).logEvent(event, null);
            }
        } else {
            // In plain debug only the event name is written to the error log under logTag. The ""
            // + concatenation turns a null event into the text "null" instead of throwing.
            Log.e(logTag, "" + event);
        }
    }

    protected static void logEvent(String event) {
        // Bare events always pass false as noSession; trackEvent is the way to choose otherwise.
        trackEvent(event, false);
    }

    protected static void logEventWithParams(String event, Object... rawParams) {
        // Pairs are passed flat as key1, value1, key2, value2. For example,
        // logEventWithParams("InviteSent", "count", 3) carries one pair, count=3.
        sendEvent(false, event, rawParams);
    }

    /**
     * Shared body of logEventWithParams and logEventForced. Every argument check runs before any
     * service is called, so a malformed call throws IllegalArgumentException and sends nothing
     * anywhere.
     */
    private static void sendEvent(boolean noSession, String event, Object... rawParams) {
        AnswersEvent<CustomEvent> answersEvent = new CustomEvent(event);
        // Confirm we have an even number of parameters

        if (rawParams.length % 2 != 0) {
            // For example, the three varargs ("a", 1, "b") leave "b" without a value and fail
            // here.
            throw new IllegalArgumentException("Odd number of arguments.");
        }

        // Convert the object parameters to String for convenience and check for null

        for (int i = 0; i < rawParams.length; i += 2) {
            // The key is turned into text before the null test only so that the message can show
            // it; a null key prints as "null".
            String key = String.valueOf(rawParams[i]);
            Object value = rawParams[i + 1];
            if (rawParams[i] == null || rawParams[i + 1] == null) {

                throw new IllegalArgumentException(String
                        .format("Null key(%s) or value(%s)", key, String.valueOf(value)));
            }
            // Numbers keep their numeric type for the Answers attribute; anything else goes
            // through String.valueOf.
            if (rawParams[i + 1] instanceof Number) {
                answersEvent.putCustomAttribute(String.valueOf(rawParams[i]), (Number) rawParams[i + 1]);
            } else {
                String stringValue = String.valueOf(rawParams[i + 1]);
                // Strings of 97 characters or more keep their first 97 and get "...", so the
                // attribute is at most 100 characters. A 150-character value becomes 97 characters
                // plus the ellipsis, and a value of exactly 97 characters also gains the ellipsis.
                if (stringValue.length() >= 97) {
                    stringValue = stringValue.substring(0, 97).concat("...");
                }
                answersEvent.putCustomAttribute(String.valueOf(rawParams[i]), stringValue);
            }
        }

        // The second pass builds the CleverTap map and the Amplitude JSON. Both store
        // String.valueOf(value), so the number 3 arrives at both as the text "3", unlike the
        // Answers attribute above.
        JSONObject params = new JSONObject();
        HashMap<String, Object> clevertapParams = new HashMap<>();
        for (int i = 0; i < rawParams.length; i += 2) {
            String key = String.valueOf(rawParams[i]);
            Object value = rawParams[i + 1];
            if (rawParams[i] == null || rawParams[i + 1] == null) {

                throw new IllegalArgumentException(String
                        .format("Null key(%s) or value(%s)", key, String.valueOf(value)));
            }
            // A JSONException is only printed. That pair is then missing from the JSON although
            // the CleverTap map already holds it, and the remaining pairs are still processed.
            try {
                clevertapParams.put(String.valueOf(rawParams[i]), String.valueOf(rawParams[i + 1]));
                params.put(String.valueOf(rawParams[i]), String.valueOf(rawParams[i + 1]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!DebugFlags.isDebugMode() || forceLogging) {
            if (clevertapEventNames.contains(event)) {
                CleverTapAPI clevertap =
                        CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
                if (clevertap != null) {
                    clevertap.pushEvent(event, clevertapParams);
                }
            }
            if (!DebugFlags.isDebugMode()) {
                Amplitude.getInstance().logEvent(event, params, noSession);
                // Firebase takes a Bundle, so the same JSON is converted by jsonToBundle, where
                // numeric strings become doubles again.
                Bundle b = jsonToBundle(params);
                FirebaseAnalytics.getInstance(HelloApplication.getApplication()).logEvent(event, b);
            }
        } else {
            // The log shows the JSON form of the pairs, for example InviteSent: {"count":"3"}.
            Log.e(logTag, event + ": " + params.toString());
        }
    }

    /**
     * Keys outside userPropertyNames skip CleverTap but still reach Amplitude outside debug.
     */
    protected static void logStringProperty(String key, String value) {
        if (!DebugFlags.isDebugMode() || forceLogging) {
            HashMap<String, Object> hashMap = new HashMap<>();
            if (userPropertyNames.contains(key)) {
                hashMap.put(key, value);
                CleverTapAPI cleverTap =
                        CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
                if (cleverTap != null) {
                    cleverTap.pushProfile(hashMap);
                }
            }

            if (!DebugFlags.isDebugMode()) {
                JSONObject params = new JSONObject();
                try {
                    params.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each call sends Amplitude a fresh one-entry JSONObject, so only this key is
                // touched among the user's properties.
                Amplitude.getInstance().setUserProperties(params);
            }
        } else {
            // Plain debug only logs the pair, so nothing about the user leaves the device.
            Log.e(logTag, key + ": " + value);
        }
    }

    /**
     * Unlike logStringProperty, every key reaches CleverTap here, with no check against
     * userPropertyNames.
     */
    protected static void logIntegerProperty(String key, Integer value) {
        if (!DebugFlags.isDebugMode() || forceLogging) {
            HashMap<String, Object> hashmap = new HashMap<>();
            // The Integer is stored as a number for both CleverTap and Amplitude, unlike
            // sendEvent, which turns values into strings.
            hashmap.put(key, value);
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
            if (cleverTap != null) {
                cleverTap.pushProfile(hashmap);
            }
            if (!DebugFlags.isDebugMode()) {
                JSONObject params = new JSONObject();
                try {
                    params.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Amplitude.getInstance().setUserProperties(params);
            }
        } else {
            Log.e(logTag, key + ": " + value);
        }
    }

    /**
     * Maps each JSON entry to the most specific Bundle type, testing in this order: empty array,
     * array whose first element reads as a number, any other array, a value that reads as a
     * number, then a string. optDouble parses numeric strings, so with sendEvent's all-string
     * JSON, "3" becomes the double 3.0 while "abc" stays a string.
     */
    private static Bundle jsonToBundle(JSONObject params) {
        Bundle b = new Bundle();
        for (Iterator<String> iter = params.keys(); iter.hasNext(); ) {
            String k = iter.next();
            JSONArray arrayVal = params.optJSONArray(k);
            Double doubleVal = params.optDouble(k);
            String stringVal = params.optString(k);
            // An empty array becomes an empty String[], since there is no first element to choose
            // a type from.
            if (arrayVal != null && arrayVal.length() <= 0) {
                b.putStringArray(k, new String[0]);
            } else if (arrayVal != null && !Double.isNaN(arrayVal.optDouble(0))) {
                double[] darr = new double[arrayVal.length()];
                for (int i = 0; i < arrayVal.length(); i++)
                    darr[i] = arrayVal.optDouble(i);
                b.putDoubleArray(k, darr);
            } else if (arrayVal != null && arrayVal.optString(0) != null) {
                String[] sarr = new String[arrayVal.length()];
                for (int i = 0; i < arrayVal.length(); i++)
                    sarr[i] = arrayVal.optString(i);
                b.putStringArray(k, sarr);
            } else if (!doubleVal.isNaN()) {
                b.putDouble(k, doubleVal);
            } else if (stringVal != null) {
                b.putString(k, stringVal);
            } else {
                Log.e(logTag, "unable to transform json to bundle " + k);
            }
        }
        return b;
    }

    /**
     * true gives "Success" and false gives "Failure". A null Boolean throws NullPointerException
     * when it is unboxed at the test.
     */
    protected static String resultText(Boolean result) {
        String resultText = "Success";
        if (!result) {
            resultText = "Failure";
        }
        return resultText;
    }
}
