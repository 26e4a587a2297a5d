/*
 * Wraps the registration endpoints as promises: each method starts a Firebase Performance trace,
 * sends a RegistrationRequests call through ServiceBase.fetchJson, chains a continuation that
 * checks or parses the JSON reply, and stops the trace from a result callback that runs whether
 * the promise succeeds or faults. Parsed ids are written to the UserData and RegistrationData
 * singletons, and several requests are built from RegistrationData.getInstance().
 */
package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.RegistrationRequests;
import com.instabug.crash.CrashReporting;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationApi extends ServiceBase {
    private static final String TAG = "pf";

    public static Promise<Void> createAccount(boolean isApiRegistration) {
        Trace tr = FirebasePerformance.startTrace("syncRegCreateAccount");
        // A reply without a string "id" fails the promise with a Fault and leaves the stored user
        // id unchanged.
        Promise.Continuation<JSONObject, Void> cont = json -> {
            String userId;
            try {
                userId = json.getString("id");
            } catch (JSONException e) {
                throw new Fault("Error getting userId from create account endpoint");
            }

            UserData.getInstance().setUserId(userId);
            return null;
        };

        Promise<Void> r = ServiceBase.fetchJson(new RegistrationRequests().createAccount(RegistrationData.getInstance(), isApiRegistration)).then(cont);
        // The callback fires on both result and fault, so the trace is stopped on every outcome.
        r.addResultCallback((result, fault) -> tr.stop());
        return r;
    }

    public static Promise<Void> sendEmailCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegSendEmailCode");
        Promise.Continuation<JSONObject, Void> cont = response -> {
            // optBoolean reads a missing key as false; only an explicit true turns the reply into
            // a Fault with code -501 and the localized already-a-member message, which
            // sendPhoneCode repeats for text codes.
            if (response.optBoolean("alreadyAMember")) {
                throw new Fault(-501, ResourceHelper.fromApplication().getString(R.string.register_already_member_error));
            }
            return null;
        };

        Promise<Void> r = ServiceBase.fetchJson(new RegistrationRequests().sendCodeByEmail(RegistrationData.getInstance())).then(cont);
        r.addResultCallback((result, fault) -> trace.stop());
        return r;
    }

    public static Promise<Void> sendPhoneCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegSendPhoneCode");
        Promise.Continuation<JSONObject, Void> cont = response -> {
            if (response.optBoolean("alreadyAMember")) {
                throw new Fault(-501, ResourceHelper.fromApplication().getString(R.string.register_already_member_error));
            }
            return null;
        };

        Promise<Void> r = ServiceBase.fetchJson(new RegistrationRequests().sendCodeByText(RegistrationData.getInstance())).then(cont);
        r.addResultCallback((result, fault) -> trace.stop());
        return r;
    }

    public static Promise<Void> callPhoneCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegCallPhoneCode");
        Promise<Void> r = ServiceBase.fetchJson(new RegistrationRequests().sendCodeByPhoneCall())
                .then(json -> {
                    // The call reply is only logged; the promise resolves with null whatever the
                    // body holds.
                    Log.d(TAG, "callingResult = " + json.toString());
                    return null;
                });
        r.addResultCallback((result, fault) -> trace.stop());
        return r;
    }

    public static Promise<Void> uploadPhoto(Image image) {
        Trace tr = FirebasePerformance.startTrace("syncRegUploadPhoto");
        AnalyticsEvents.RegistrationEvents.logRegistrationPhotoClicked();
        // Runs in two stages: the image is uploaded through ImageSync, and the URL it resolves to
        // is then posted to the registration endpoint inside flatMap.
        Promise<Void> r = ImageSync.uploadImageToFirebase(image)
                .flatMap(imageUrl -> {
                    // This callback and the continuation below both read "id" into
                    // RegistrationData; the callback also logs the analytics outcome and reports
                    // faults, but only prints a missing id, whereas the continuation turns it into
                    // a Fault.
                    Promise.ResultCallback<JSONObject> cb = (result, fault) -> {
                        AnalyticsEvents.RegistrationEvents.logRegistrationPhotoSet(fault == null);
                        if (fault != null) {
                            CrashReporting.reportException(fault);
                        } else {
                            try {
                                JSONObject response = result;
                                String id = response.getString("id");
                                Log.d(TAG, "Profile image id: " + id);
                                RegistrationData.getInstance().setProfileImageId(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    Promise.Continuation<JSONObject, Void> cont = response -> {
                        // The image is marked before the id is parsed, so this happens even when
                        // the reply has no id.
                        image.checkForDeletion(false);
                        try {
                            String id = response.getString("id");
                            Log.d(TAG, "Profile image id: " + id);
                            RegistrationData.getInstance().setProfileImageId(id);
                        } catch (JSONException e) {
                            throw new Fault("Error parsing response -- no ID returned for profile image upload").logError(TAG);
                        }
                        return null;
                    };

                    AnalyticsEvents.RegistrationEvents.logRegistrationPhotoUploadStarted();

                    Promise<JSONObject> uploadPhotoPromise = ServiceBase.fetchJson(new RegistrationRequests().uploadPhoto(RegistrationData.getInstance(), imageUrl));
                    uploadPhotoPromise.addResultCallback(cb);
                    // Parsing runs through thenInBackground, and toVoid below drops its null
                    // result so callers only see success or fault.
                    return uploadPhotoPromise.thenInBackground(cont);
                }).toVoid();
        r.addResultCallback((result, fault) -> tr.stop());
        return r;
    }

    public static Promise<LinkedHashMap<String, String>> autocompleteLocation(String input) {
        Trace trace = FirebasePerformance.startTrace("syncRegLocationAutoComplete");
        Promise.Continuation<JSONObject, LinkedHashMap<String, String>> cont = response -> {
            try {
                JSONArray arrLocation = response.getJSONArray("location");

                // LinkedHashMap keeps the server's order; a repeated id overwrites the name but
                // keeps its first position, e.g. [{id a, name X}, {id b, name Y}, {id a, name Z}]
                // gives {a=Z, b=Y}.
                LinkedHashMap<String, String> mapResultLocation = new LinkedHashMap<>(arrLocation.length());
                for (int i = 0; i < arrLocation.length(); i++) {
                    JSONObject jsonLocation = arrLocation.getJSONObject(i);
                    String locationId = jsonLocation.getString("id");
                    String locationName = jsonLocation.getString("name");
                    mapResultLocation.put(locationId, locationName);
                }

                return mapResultLocation;
            } catch (JSONException e) {
                // One entry missing "id" or "name", or a missing "location" array, fails the whole
                // lookup rather than skipping that entry.
                throw new Fault("Error parsing locations json", e);
            }
        };

        Promise<LinkedHashMap<String, String>> r = ServiceBase.fetchJson(new RegistrationRequests().locationAutocomplete(input)).thenInBackground(cont);
        r.addResultCallback((result, fault) -> trace.stop());
        return r;
    }

}
