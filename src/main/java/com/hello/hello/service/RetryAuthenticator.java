package com.hello.hello.service;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.sync.AuthSync;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Logs back in after an unauthenticated response. Concurrent failures share one login through
 * manager.authLatch: the first caller starts it and later callers block on the same latch.
 */
class RetryAuthenticator implements Authenticator {

    final NetworkManager manager;

    // Fault of the shared login started with the current manager.authLatch
    private AtomicReference<Fault> authError;

    RetryAuthenticator(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        final String url = response.request().url().toString();
        Log.d(NetworkManager.TAG, "Unauthenticated for url: " + url);

        // Attempt to retry the auth
        final UserData userData = UserData.getInstance();
        // Without a logged-in state and both stored credentials there is nothing to retry with.
        // The user is sent to the login screen and null is returned.
        if (!userData.isLoggedIn() ||
            TextUtils.isEmpty(userData.getEnteredEmailOrPhone()) ||
            TextUtils.isEmpty(userData.getEnteredHashedPassword())) {

            // If the user can't be logged in back in
            handleAuthFailure(new Fault("Unable to perform authentication retry -- missing data"));
            return null;

        } else {
            // Perform the retry auth request
            AtomicReference<Fault> error;
            CountDownLatch latch;
            boolean firstRun;
            // Creating the latch under the lock means only one caller sees it missing and starts
            // the login.
            synchronized (this) {
                // Check if the login request is already running
                if (manager.authLatch == null) {
                    manager.authLatch = new CountDownLatch(1);
                    authError = new AtomicReference<>(null);
                    firstRun = true;
                } else {
                    firstRun = false;
                }
                latch = manager.authLatch;
                error = authError;
            }

            // Perform the actual auth request if this is the first time being run
            if (firstRun) {
                Log.d(NetworkManager.TAG, "Performing auth retry");
                // The latch is counted down on success and on failure, so waiters are released
                // once the login finishes either way.
                AuthSync.loginBackground().addResultCallback((aBoolean, fault) -> {
                    error.set(fault);
                    latch.countDown();
                });
            } else {
                Log.d(NetworkManager.TAG, "Already performing auth retry. Waiting for response...");
            }

            // Wait for the background thread to unlock the latch
            try {
                // Blocks the calling thread until the shared login completes.
                latch.await();
            } catch (InterruptedException e) {
                handleAuthFailure(new Fault("Login retry request interrupted", e));
                return null;
            } finally {
                // The latch is cleared whether the wait completed or was interrupted, so the next
                // unauthenticated response starts a new login.
                manager.authLatch = null;
            }

            // Handle an auth exception
            if (error.get() != null) {
                // Only a reported fault fails the retry. A login that finishes without one goes on
                // to retry even if isLoggedIn is still false.
                handleAuthFailure(new Fault("Login retry request failed", error.get()));
                return null;
            }

            // If the auth succeeded, retry the request
            Log.d(NetworkManager.TAG, "Auth retry finished. success: " + UserData.getInstance().isLoggedIn());
            // Returns the request taken from the failed response, unchanged.
            return response.request();
        }
    }

    private void handleAuthFailure(Fault fault) {
        // Posted to the main thread so the toast, the clearing and the login activity start all
        // run there, after this method has returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            AnalyticsEvents.MessageEvents.logAndroidUnauthorized(fault.getCode());
            Log.e(NetworkManager.TAG, "Authentication retry failed", fault);

            // Only a 401 fault gets the invalid-credentials toast; other codes go straight to
            // logout.
            if (fault.getCode() == 401) {
                CommonUtils.showToastResource(HelloApplication.getApplication(), R.string.toast_invalid_credentials, Toast.LENGTH_LONG);
            }

            // Clear the stored credentials and network data, since the user must be logged out
            UserData.getInstance().setEnteredCredentials(null, null);
            manager.clearNetworkData();
            manager.cancelAllRequests();

            // Re-instantiate the auth screen
            Application application = HelloApplication.getApplication();
            Intent logout = LoginActivity.Companion.newIntentWithError(application, fault.getCode());
            logout.setFlags(268533764);
            application.startActivity(logout);
        });
    }
}
