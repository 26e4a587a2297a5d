/*
 * Wraps the account endpoints of AccountApi in promise-returning static calls and mirrors
 * successful results into the UserData singleton, notifying its listeners; every public method
 * starts and stops a Firebase Performance trace around building its request. Login goes through
 * requestLogin, which validates the identifier and routes it to the email or phone field, then
 * processLoginResponse, which stores the user id and milestones. The public login flows then chain
 * startSession and a heartbeat request. startSessionRequest records sessionStartTime, which
 * endSession later reads to log the session length, so a session must have been started for that
 * length to be non-zero.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoints.AccountApi;
import com.hello.hello.service.locator.RealmSync;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSync extends ServiceBase {
    private static final String TAG = "af";
    /**
     * Wall-clock milliseconds at which the last start-session response was handled; it stays 0
     * until then, and endSession treats 0 as unknown and reports a zero-length session.
     */
    private static long sessionStartTime;


    // ************* Authentication

    public static Promise<Void> changePassword(String oldPassword, final String newPassword) {
        Trace syncAuthChangePassword = FirebasePerformance.startTrace("syncAuthChangePassword");
        Endpoint endpoint = new AccountApi().changePassword(oldPassword, newPassword);

        // Runs only after the server accepts the change; storing the new value as the entered
        // hashed password means a later loginBackground re-authenticates with it instead of the
        // old one.
        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData user = UserData.getInstance();
            user.setEnteredHashedPassword(newPassword);
            user.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthChangePassword.stop();
        return result;
    }

    public static Promise<Void> clearUnverifiedEmail() {
        Trace syncAuthClearUnverifiedEmail = FirebasePerformance.startTrace("syncAuthClearUnverifiedEmail");
        Endpoint endpoint = new AccountApi().clearUnverifiedEmail();

        // The unverified email is cleared locally only after the server confirms, so a failed
        // request leaves UserData unchanged.
        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData user = UserData.getInstance();
            user.setUnverifiedEmail(null);
            user.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthClearUnverifiedEmail.stop();
        return result;
    }

    public static Promise<Void> clearUnverifiedPhone() {
        Trace syncAuthClearUnverifiedPhone = FirebasePerformance.startTrace("syncAuthClearUnverifiedPhone");
        Endpoint endpoint = new AccountApi().clearUnverifiedPhoneNumber();

        // Same pattern as clearUnverifiedEmail: the local unverified phone number is nulled only
        // once the server call succeeds.
        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData user = UserData.getInstance();
            user.setUnverifiedPhoneNumber(null);
            user.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthClearUnverifiedPhone.stop();
        return result;
    }

    public static Promise<Void> endSession() {
        Trace syncAuthEndSession = FirebasePerformance.startTrace("syncAuthEndSession");
        Endpoint endpoint = new AccountApi().endSession();

        // Session length is measured from the moment the start-session response was handled, not
        // from when it was requested.
        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            long endTime = System.currentTimeMillis();
            long startTime = sessionStartTime;
            // Example: sessionStartTime 1,000,000 and endTime 1,090,500 give (1,090,500 -
            // 1,000,000) / 1000.0 = 90.5 seconds; with no started session (0) the logged value is
            // 0.0 rather than the full epoch time.
            double timeElapsedInSeconds = startTime != 0
                    ? (endTime - startTime) / 1000.0
                    : 0.0;

            AnalyticsEvents.loginEvents.logEndSession(timeElapsedInSeconds);

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthEndSession.stop();
        return result;
    }

    // Logs in again with the stored credentials.
    public static Promise<String> loginBackground() {
        // Reuses the identifier and hashed password saved by setEnteredCredentials or the
        // password-change calls; if either is empty, requestLogin rejects without a network
        // request. Only the login request is made here, no session is started.
        Trace syncAuthLoginBackground = FirebasePerformance.startTrace("syncAuthLoginBackground");

        Promise<String> result = requestLogin(UserData.getInstance().getEnteredEmailOrPhone(),
                UserData.getInstance().getEnteredHashedPassword());
        syncAuthLoginBackground.stop();
        return result;
    }

    public static Promise<Void> logout() {
        // endSession is fired without waiting for its promise, and the push token is cleared on
        // its own thread, so neither delays the logout request; the success analytics event
        // depends only on the logout response.
        Trace syncAuthLogout = FirebasePerformance.startTrace("syncAuthLogout");

        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            AnalyticsEvents.loginEvents.logLogoutSuccess();

            return null;
        };

        // End the session
        endSession();

        // Clear the push token
        new Thread(PushTokenUtil::clearPushToken).start();

        // Notify the service
        Endpoint endpoint = new AccountApi().logout();
        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthLogout.stop();
        return result;
    }

    public static Promise<Void> sendEmailVerificationCode() {
        Trace syncAuthSendEmailVerificationCode = FirebasePerformance.startTrace("syncAuthSendEmailVerificationCode");
        Endpoint endpoint = new AccountApi().sendEmailVerificationCode();

        // The response body is not used; the promise only reports whether the server accepted the
        // request.
        Promise.Continuation<JSONObject, Void> processResponse = response -> null;

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthSendEmailVerificationCode.stop();
        return result;
    }

    public static Promise<Void> sendPhoneNumberVerificationCode() {
        Trace syncAutghSendPhoneNumberVerificationCode = FirebasePerformance.startTrace("syncAutghSendPhoneNumberVerificationCode");
        Endpoint endpoint = new AccountApi().sendPhoneNumberVerificationCode();

        Promise.Continuation<JSONObject, Void> processResponse = response -> null;

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAutghSendPhoneNumberVerificationCode.stop();
        return result;
    }

    public static Promise<Void> startSession() {
        Trace syncAuthStartSession = FirebasePerformance.startTrace("syncAuthStartSession");
        // Foreground start: the full session response is parsed, including user info, karma points
        // and the Firebase custom token.
        Promise<Void> result = startSessionRequest(false);
        syncAuthStartSession.stop();
        return result;
    }

    public static Promise<Void> startSessionBackground() {
        Trace syncAuthStartSessionBackground = FirebasePerformance.startTrace("syncAuthStartSessionBackground");
        // Background start: only the server time is taken from the response, see
        // startSessionRequest.
        Promise<Void> result = startSessionRequest(true);
        syncAuthStartSessionBackground.stop();
        return result;
    }

    /**
     * Shared by every login path; resolves with the user id that processLoginResponse extracts
     * from the server response.
     */
    private static Promise<String> requestLogin(String emailOrPhone, String password) {
        Endpoint endpoint;
        Fault fault = null;

        // Checks run in order: empty identifier, empty password, then format, so an empty
        // identifier is reported even when the password is also empty.
        if (TextUtils.isEmpty(emailOrPhone)) {
            fault = new Fault("Email/Phone is empty");
            endpoint = null;
        } else if (TextUtils.isEmpty(password)) {
            fault = new Fault("Password is empty");
            endpoint = null;
        } else if (InputValidation.isValidEmail(emailOrPhone)) {
            endpoint = new AccountApi().login(emailOrPhone, null, password);
        } else if (InputValidation.isValidPhone(emailOrPhone)) {
            endpoint = new AccountApi().login(null, emailOrPhone, password);
        } else {
            fault = new Fault(String.format("Email/Phone is not valid format(%s)", emailOrPhone));
            endpoint = null;
        }

        // Validation failures return an already-rejected promise, rejected via rejectOnMain, and
        // no endpoint is fetched.
        if (fault != null) {
            final Promise<String> promise = new Promise<>();
            promise.rejectOnMain(fault);
            return promise;
        } else {
            return processLoginResponse(endpoint);
        }
    }

    public static Promise<Void> loginViaEmail(String email, String password) {
        Trace syncAuthLoginViaEmail = FirebasePerformance.startTrace("syncAuthLoginViaEmail");

        // Chain: login, then the login-attempt analytics event and a foreground session start,
        // then the heartbeat; the returned promise resolves only after the heartbeat step.
        Promise<Void> promise = requestLogin(email, password)
                .flatMap(userId -> {
                    AnalyticsEvents.loginEvents.logLoginAttempt(true, AnalyticsEvents.ScreenSource.LOGIN,
                            AnalyticsEvents.LoginMethod.EMAIL);
                    return startSession();
                })
                .flatMap(v2 -> {
                    // requestLogin also accepts phone numbers, so this check keeps a
                    // phone-formatted identifier passed here from being saved as the last valid
                    // email.
                    if (InputValidation.isValidEmail(email)) {
                        UserPreferences.getInstance().setLastValidEmail(email);
                    }
                    // The single heartbeat promise is wrapped with Promise.all and then reduced to
                    // Void by toVoid.
                    return Promise.all(UserSync.getHeartbeat());
                })
                .toVoid();

        syncAuthLoginViaEmail.stop();
        return promise;
    }

    public static Promise<Void> setEmail(final String email) {
        Trace syncAuthSetEmail = FirebasePerformance.startTrace("syncAuthSetEmail");
        Endpoint endpoint = new AccountApi().setEmail(email);

        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData user = UserData.getInstance();

            user.setUnverifiedEmail(email);
            user.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthSetEmail.stop();
        return result;
    }

    public static Promise<Void> loginRegistration(boolean useEmailToLogin) {
        Trace trace = FirebasePerformance.startTrace("SyncAuthLoginRegistration");
        final RegistrationData registrationData = RegistrationData.getInstance();

        // Example: with useEmailToLogin false, the stored registration phone is turned into a
        // string by LocaleUtils.formatPhoneNumber, and requestLogin then routes it by format like
        // any other identifier.
        final String emailOrPhone = useEmailToLogin
                ? registrationData.getEmail()
                : LocaleUtils.formatPhoneNumber(registrationData.getPhone());

        Promise<Void> result = requestLogin(emailOrPhone, registrationData.getPassword())
                .flatMap(token -> startSession())
                .then(obj -> {
                    AnalyticsEvents.registrationEvents.logRegistrationStartSession();
                    // Credentials are saved only after the session starts, which gives
                    // loginBackground what it needs to log in again later.
                    UserData.getInstance().setEnteredCredentials(emailOrPhone, registrationData.getPassword());

                    AnalyticsEvents.userPropertyEvents.setHelloUpdateNotificationsEnabled(true);

                    // Update preferences
                    if (registrationData.getPhone() != null) {
                        // Phone and email preferences are each updated independently whenever the
                        // registration data holds that value, regardless of which one was used to
                        // log in.
                        UserPreferences.getInstance().setLastValidLogin(registrationData.getPhone());
                    }
                    if (registrationData.getEmail() != null) {
                        UserPreferences.getInstance().setLastValidEmail(registrationData.getEmail());
                    }

                    // Unlike loginViaEmail and loginViaPhone, the heartbeat is fired without being
                    // chained, so the returned promise resolves before it completes.
                    UserSync.getHeartbeat();
                    return null;
                });
        trace.stop();

        return result;
    }

    public static Promise<Void> setPasswordForLoggedInUser(final String hashedOldPassword,
            final String hashedPassword) {
        Trace syncAuthFesetPasswordForLoggedInUser = FirebasePerformance.startTrace(
                "syncAuthFesetPasswordForLoggedInUser");
        // resetPassword takes the new password first and the old one second, the reverse of this
        // method's parameters.
        Endpoint endpoint = new AccountApi().resetPassword(hashedPassword, hashedOldPassword);

        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData userData = UserData.getInstance();
            userData.setEnteredHashedPassword(hashedPassword);
            userData.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthFesetPasswordForLoggedInUser.stop();
        return result;
    }

    /**
     * Turns a login endpoint into a promise of the user id, updating UserData as a side effect.
     */
    private static Promise<String> processLoginResponse(Endpoint endpoint) {
        Promise.Continuation<JSONObject, String> processResponse = response -> {
            String userId = response.optString("id", null);

            // A missing or empty id throws a Fault from the continuation before UserData is
            // touched.
            if (TextUtils.isEmpty(userId)) {
                throw new Fault("No <id> key in response", "Response", response.toString());
            }

            UserData user = UserData.getInstance();
            user.setUserId(userId);

            try {
                // Milestone parsing errors are rethrown as a Fault carrying the raw response; the
                // user id has already been set at this point.
                user.updateMilestonesFromMetadata(response, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing milestonesProgress from jsonObject", e,
                        "Result", response.toString());
            }

            user.notifyListeners();

            FeedbackInfoBuilder.buildFeedbackInfo(null);

            return userId;
        };

        return ServiceBase.<JSONObject>fetchJson(endpoint)
                .then(processResponse);
    }

    public static Promise<Void> sendPasswordResetCodeForLoggedInUser(boolean isEmail) {
        Trace syncAuthSendPasswordResetVerificationCodeForLoggedInUser = FirebasePerformance.startTrace(
                "syncAuthSendPasswordResetVerificationCodeForLoggedInUser");
        Endpoint endpoint = new AccountApi().sendPasswordResetVerificationCodeForLoggedInUser(isEmail);

        Promise.Continuation<JSONObject, Void> processResponse = response -> null;

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthSendPasswordResetVerificationCodeForLoggedInUser.stop();
        return result;
    }

    /**
     * Builds its own promise and settles it from a result callback that receives either the
     * response or the fault.
     */
    private static Promise<Void> startSessionRequest(final boolean isBackgroundSession) {
        final Promise<Void> result = new Promise<>();

        Promise.ResultCallback<JSONObject> processResponse = (response, fault) -> {

            // A null response means the fetch failed; its fault is passed on unchanged.
            if (response == null) {
                result.reject(fault);
                return;
            }

            // Set before any parsing, so a response that later fails to parse still counts as a
            // session start for endSession.
            sessionStartTime = System.currentTimeMillis();

            // Check Asset List
            AssetSyncService.syncIfStale();

            UserData user = UserData.getInstance();

            try {
                // currentTime is required in both modes; if it is missing, getString throws and
                // the catch below rejects the promise.
                user.setKpDate(CommonUtils.parseIsoDateTime(response.getString("currentTime")));

                // Background sessions stop here, refreshing only the server time and listeners.
                if (isBackgroundSession) {
                    user.notifyListeners();
                } else {

                    // userInfo, userDetails and kpAfter are all required; any missing key throws
                    // JSONException and rejects the whole start.
                    final JSONObject userInfo = response.getJSONObject("userInfo");
                    final JSONObject userDetail = response.getJSONObject("userDetails");

                    // Parsing errors inside the transaction are only logged, so the session can
                    // still resolve with partially synced user data.
                    executeTransactionSafely(realm -> {
                        RealmSync sync = RealmSync.forRealm(realm);
                        try {
                            sync.syncUserInfo(userInfo);
                            sync.syncUserDetail(userDetail);
                        } catch (JSONException e) {
                            Log.e(TAG, "Error parsing user data from start session", e);
                        }
                        return null;
                    });

                    user.updateKpFromJson(response.getJSONObject("kpAfter"));
                    user.notifyListeners();

                    DailyKarmaInfo dailyKarmaInfo = new DailyKarmaInfo();
                    DailyKarmaInfo.mapJson(dailyKarmaInfo, response);
                    // The daily karma modal is queued only when points were actually awarded (more
                    // than 0).
                    if (dailyKarmaInfo.getAwardedKp() > 0) {
                        user.enqueueModal(dailyKarmaInfo, "dailyKarmaId");
                    }

                    if (response.has("accountCreationDate")) {
                        AnalyticsEvents.userPropertyEvents.setAccountCreationDate(
                                response.getString("accountCreationDate"));
                    }

                    // Sign in to Firebase with the token returned by startSession, if any.
                    String firebaseClientAuthToken = response.optString("firebaseClientAuthToken");
                    if (!TextUtils.isEmpty(firebaseClientAuthToken)) {
                        // The Firebase sign-in is not awaited: its outcome is only logged and does
                        // not affect whether the session promise resolves.
                        Task<AuthResult> signInResult = FirebaseAuth.getInstance().signInWithCustomToken(firebaseClientAuthToken);
                        signInResult.addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.e(TAG, "Error signing into firebase with token", task.getException());
                                return;
                            }

                            Log.d(TAG, "Success signing in to firebase with token");
                        });
                    }
                }
            } catch (JSONException e) {
                // Rejects with the raw response attached and returns so resolve is not also
                // called.
                e.printStackTrace();
                result.reject(new Fault("Unable to parse data from startSession", e, "Response",
                        response.toString()));
                return;
            }

            // Reached only after every parse step above succeeded.
            result.resolve(null);
        };

        // Pass the FCM token to startSession, if available
        String firebaseInstanceID = FirebaseInstanceId.getInstance().getToken();

        // FirebaseInstanceId.getToken may return null; the request is still sent, with the empty
        // or null value passed through.
        if (!TextUtils.isEmpty(firebaseInstanceID)) {
            Log.d(TAG, "Got FCM Token for startSession");
        } else {
            Log.e(TAG, "Unable to get FCM Token, Calling startSession without one");
        }

        Endpoint endpoint = new AccountApi().startSession(firebaseInstanceID, isBackgroundSession);

        // The callback is the only consumer of this fetch; the caller waits on result, which it
        // settles.
        ServiceBase.<JSONObject>fetchJson(endpoint)
                .addResultCallback(processResponse);

        return result;
    }

    public static Promise<Void> setPhoneNumber(final Phonenumber.PhoneNumber phoneNumber) {
        Trace syncAuthSetPhoneNumber = FirebasePerformance.startTrace("syncAuthSetPhoneNumber");
        Endpoint endpoint = new AccountApi().setPhoneNumber(phoneNumber);

        // The number is recorded as unverified locally only after the server accepts it.
        Promise.Continuation<JSONObject, Void> processResponse = response -> {
            UserData user = UserData.getInstance();

            user.setUnverifiedPhoneNumber(phoneNumber);
            user.notifyListeners();

            return null;
        };

        Promise<Void> result = ServiceBase.<JSONObject>fetchJson(endpoint).then(processResponse);
        syncAuthSetPhoneNumber.stop();
        return result;
    }

    public static Promise<Void> loginViaPhone(Phonenumber.PhoneNumber phoneNumber, String password) {
        Trace trace = FirebasePerformance.startTrace("syncAuthLoginViaPhone");
        // The phone number is formatted to a string first, so requestLogin routes it by format
        // like the other login paths.
        Promise<Void> resolve = requestLogin(LocaleUtils.formatPhoneNumber(phoneNumber),
                password)
                .flatMap(userId -> {
                    AnalyticsEvents.loginEvents.logLoginAttempt(true,
                            AnalyticsEvents.ScreenSource.LOGIN, AnalyticsEvents.LoginMethod.PHONE);
                    return startSession();
                })
                .flatMap(v2 -> {
                    // Unlike the email path, the phone number is stored as the last valid login
                    // without a format check.
                    UserPreferences.getInstance().setLastValidLogin(phoneNumber);
                    return Promise.all(UserSync.getHeartbeat());
                })
                .toVoid();
        trace.stop();

        return resolve;
    }

    public static Promise<JSONObject> sendPasswordResetCodeForLoggedOutEmail(String email) {
        final Trace trace = FirebasePerformance.startTrace(
                "syncAuthSendPasswordResetVerificationCodeForLoggedOutUserEmail");
        // The email goes in the first argument and null in the phone argument; the raw JSON
        // response is returned to the caller.
        final Endpoint endpoint = new AccountApi().sendPasswordResetVerificationCodeForLoggedOutUser(email, null);
        final Promise<JSONObject> result = ServiceBase.fetchJson(endpoint);
        trace.stop();
        return result;
    }

    public static Promise<Void> resetPasswordForLoggedOutUser(String emailOrPhone,
            String verificationCode, String password) {
        Trace syncAuthResetPasswordForLoggedOutUser
                = FirebasePerformance.startTrace("syncAuthResetPasswordForLoggedOutUser");
        Promise<Void> result;
        Endpoint endpoint;
        Fault fault = null;

        // Same validation and routing as requestLogin; only the identifier and password are
        // checked, and the verification code is passed through as given.
        if (TextUtils.isEmpty(emailOrPhone)) {
            fault = new Fault("Email/Phone is empty");
            endpoint = null;
        } else if (TextUtils.isEmpty(password)) {
            fault = new Fault("Password is empty");
            endpoint = null;
        } else if (InputValidation.isValidEmail(emailOrPhone)) {
            endpoint = new AccountApi().resetPasswordForEmailOrPhone(emailOrPhone, null, password,
                    verificationCode);
        } else if (InputValidation.isValidPhone(emailOrPhone)) {
            endpoint = new AccountApi().resetPasswordForEmailOrPhone(null, emailOrPhone, password,
                    verificationCode);
        } else {
            fault = new Fault(String.format("Email/Phone is not valid format(%s)", emailOrPhone));
            endpoint = null;
        }

        // Invalid input yields an already-rejected promise; otherwise the response body is
        // discarded by toVoid.
        if (fault != null) {
            result = new Promise<>();
            result.rejectOnMain(fault);
        } else {
            result = ServiceBase.<JSONObject>fetchJson(endpoint).toVoid();
        }

        syncAuthResetPasswordForLoggedOutUser.stop();
        return result;
    }

    public static Promise<JSONObject> sendPasswordResetCodeForLoggedOutPhone(Phonenumber.PhoneNumber phoneNumber) {
        final Trace trace = FirebasePerformance.startTrace(
                "syncAuthSendPasswordResetVerificationCodeForLoggedOutUserPhone");
        // The phone is formatted to a string and sent in the phone argument, with null for email.
        final String formatPhoneNumber = LocaleUtils.formatPhoneNumber(phoneNumber);
        final Endpoint endpoint = new AccountApi().sendPasswordResetVerificationCodeForLoggedOutUser(null, formatPhoneNumber);
        final Promise<JSONObject> result = ServiceBase.fetchJson(endpoint);
        trace.stop();
        return result;
    }
}
