/*
 * Gathers device, OS, app, locale and Play services details into one map, converts it to a JSON
 * object and sends it with the user's feedback text through the feedback endpoint, returning the
 * resulting promise. A Firebase performance trace is started before the details are collected and
 * stopped once the request promise exists.
 */
package com.hello.hello.service.sync;

import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.api.endpoints.FeedbackApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class collects information about the system -both software and hardware- and sends it
 * together with the user's feedback.
 */
class FeedbackInfoBuilder extends ServiceBase {

    private static final String TAG = AuthSync.class.getSimpleName();

    /**
     * This method collects the device, OS, app and locale information and sends it with the given
     * feedback.
     */
    static Promise<JSONObject> buildFeedbackInfo(final String feedback) {

        Trace sendFeedbackInfoTrace = FirebasePerformance.startTrace("syncFeedbackSendInfo");
        // Keys are dotted names, and each value is either a String or an int that becomes a JSON
        // number.
        Map<String, Object> params = new HashMap<>();
        params.put("DEVICE.BRAND", Build.BRAND);
        params.put("DEVICE.MODEL", Build.MODEL);
        params.put("DEVICE.MANUFACTURER", Build.MANUFACTURER);
        params.put("OS.VERSION.RELEASE", Build.VERSION.RELEASE);
        params.put("OS.VERSION.SDK.NUMBER", Build.VERSION.SDK_INT);
        params.put("APP.VERSION.CODE", 371);
        params.put("APP.APPLICATION_ID", "com.hello.application");
        params.put("APP.VERSION.NAME", "android.2.9.9");
        String locales;
        // On Android N and newer only the first entry of the configured locale list is reported.
        // Lollipop up to N uses the single locale field, because toLanguageTag needs API 21, and
        // older versions report "UNKNOWN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locales = HelloApplication.getApplication().getResources().getConfiguration().getLocales().get(0).toLanguageTag();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            locales = HelloApplication.getApplication().getResources().getConfiguration().locale.toLanguageTag();
        else
            locales = "UNKNOWN";

        params.put("LOCALE.NAME", locales);
        // The language and country come from the locale that LocaleUtils reports, not from the
        // system configuration read above.
        params.put("LOCALE.LANGUAGE", LocaleUtils.getCurrentLocale().getLocale().getDisplayLanguage());
        params.put("LOCALE.COUNTRY", LocaleUtils.getCurrentLocale().name());
        params.put("PLAY.SERVICES.VERSION", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        JSONObject feedbackData = new JSONObject(params);
        Promise<JSONObject> promise = ServiceBase.fetchJson(new FeedbackApi().sendFeedback(feedbackData, feedback));
        sendFeedbackInfoTrace.stop();
        return promise;
    }
}
