package com.hello.hello.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.appstate.AppStateHandler;
import com.hello.hello.service.api.SessionCookieStore;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.sync.SyncState;
import com.instabug.crash.CrashReporting;
import com.instabug.library.okhttplogger.InstabugOkhttpInterceptor;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Owns the shared HTTP client and cookie store, and deduplicates concurrent requests per endpoint.
 * Its synchronized methods lock the instance around pendingRequests.
 */
public class NetworkManager {

    // Logging tag
    final static String TAG = "L";

    // Map of pending requests by endpoint
    Map<Endpoint, Promise<JSONObject>> pendingRequests = new HashMap<>();

    // The Http client with all of its configurations and adapters
    private SessionCookieStore cookieStore;
    private OkHttpClient httpClient;

    // Auth latch stored while an auth retry is running
    CountDownLatch authLatch;

    /**
     * A field initializer, so it exists before the constructor body builds the client that uses
     * it.
     */
    private final Authenticator authenticator = new RetryAuthenticator(this);

    NetworkManager(Context context) {
        // Build the client
        cookieStore = new SessionCookieStore(context, "hello_com");

        // Allow the Cookie Handler to handle the cookies
        CookieManager manager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Installed process-wide, so any java.net code using the default CookieHandler shares this
        // cookie store. ACCEPT_ORIGINAL_SERVER accepts cookies only from the host that sent them.
        CookieHandler.setDefault(manager);

        // Instabug network logging interceptor
        InstabugOkhttpInterceptor interceptor = new InstabugOkhttpInterceptor();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Every call made by this client gets the same CookieManager, the retry authenticator, the
        // Instabug interceptor and two 30-second limits.
        okHttpClientBuilder.cookieJar(new JavaNetCookieJar(manager))
                .authenticator(authenticator)
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        this.httpClient = okHttpClientBuilder.build();
    }

    public synchronized void clearCookies() {
        Log.d(TAG, "clearing cookies");
        cookieStore.removeAll();
    }

    /**
     * Clears all stored network data: pending requests, cookies on the network
     * layer and the image caches.
     */
    public synchronized void clearNetworkData() {
        Log.d(TAG, "Clearing network data");
        cancelAllRequests();
        clearCookies();

        // The GlideModule clearMemory must be run on the main thread
        new android.os.Handler(Looper.getMainLooper()).post(() ->
                Glide.get(HelloApplication.getApplication()).clearMemory());
        // Glide requires clearDiskCache off the main thread, so it gets its own thread while
        // clearMemory is posted to the main looper.
        new Thread(() ->
                Glide.get(HelloApplication.getApplication()).clearDiskCache()).start();
    }

    public synchronized SessionCookieStore getCookieStore(){
        return cookieStore;
    }

    public void cancelAllRequests(){
        synchronized(this){
            Log.d(TAG, "clearing all request");
            // Cancels the calls in both collections returned by httpClient.dispatcher(), then forgets every
            // pending promise. Responses that arrive afterwards find no entry and settle nothing.
            for(Call call : httpClient.dispatcher().queuedCalls()){
                call.cancel();
            }
            for(Call call : httpClient.dispatcher().runningCalls()){
                call.cancel();
            }
            pendingRequests.clear();
        }
    }

    public synchronized Promise<JSONObject> sendRequest(Endpoint endpoint) {

        // Validate the endpoint
        try {
            // An invalid endpoint gets an already rejected promise that is never put in
            // pendingRequests, so sending it again validates it again.
            endpoint.validate();
        } catch (IllegalStateException e) {
            Promise<JSONObject> promise = new Promise<>();
            promise.rejectOnMain(new Fault("failed to build endpoint: " + endpoint)
                    .logError(TAG));
            return promise;
        }

        // See if this is a duplicate request
        Promise<JSONObject> promise = pendingRequests.get(endpoint);

        // Check if there is already a request mapped to this endpoint
        if(promise == null) {
            // This is a new request
            Log.d(TAG, "OG Build: " + endpoint);
            Trace trace = FirebasePerformance.getInstance()
                    .newTrace("test_trace");
            trace.start();

            // Requests are keyed by Endpoint equality. An equal endpoint sent while this one is
            // pending gets the same promise with no second call or trace. The entry is stored
            // before enqueueing so the callback finds it.
            promise = new Promise<>();
            pendingRequests.put(endpoint, promise);

            // Callback that handles the server response
            ApiResponseCallback serverCallback = new ApiResponseCallback(this, endpoint, trace);

            // Build the raw Okhttp call
            Request request = buildOkHttpRequest(endpoint);
            FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), serverCallback);
        } else {
            // This is a repeat request
            Log.d(TAG, "Cache Build: " + endpoint);
        }

        return promise;
    }

    /**
     * Builds a raw Okhttp Request given an endpoint.
     * @param endpoint the endpoint to build the http request for
     * @return a non-null okhttp Http request
     */
    private static Request buildOkHttpRequest(Endpoint endpoint) {
        // Url
        final String url = AppSettings.getDefaultInstance().getApiUrl() + endpoint.getUrl();
        // Method
        final String method = endpoint.getMethod().name();
        // Params
        FormBody body = null;
        // GET gets a null body. Every other method gets a form body built from the params, or an
        // empty form when params is null.
        if (endpoint.getMethod() != Endpoint.HttpMethod.GET) {
            //POST params are sent as form data
            FormBody.Builder formBody = new FormBody.Builder();
            if (endpoint.getParams() != null) {
                for (Map.Entry<String, String> entry : endpoint.getParams().entrySet()) {
                    formBody.add(entry.getKey(), entry.getValue());
                }
            }
            body = formBody.build();
        }
        // Headers
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method(method, body);
        if (endpoint.getHeaders() != null) {
            for (Map.Entry<String, String> entry : endpoint.getHeaders().entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        // On Staging, add the host header
        if (AppSettings.getDefaultInstance().getApiUrl().equals("http://staging.api.example")) {
            // Added only when the API URL equals the staging address exactly; any difference, such
            // as a trailing slash, skips the header.
            requestBuilder.header("Host", "m.app.example");
        }
        return requestBuilder.build();
    }

    /**
     * Removes the endpoint's pending promise and rejects it on the main thread whether or not an
     * error is shown. If it was already removed, nothing is rejected.
     */
    void handleFailure(Endpoint endpoint, Fault fault) {
        // No response (-1, as set by ApiResponseCallback), code 1320 and any code from 500 to 599
        // count as network-wide errors; 503 does, 404 does not. Only the first one while
        // shouldShowNetworkError is true sets the SyncState flag and shows a toast.
        synchronized (this) {
            // This fault is unique to this callback, remove it from the pending requests
            synchronized (this) {
                // This request has been resolved and no longer needs to be mapped to an endpoint
                Promise<JSONObject> promise = pendingRequests.remove(endpoint);

                // Check if this is a universal error
                if(fault.getCode() == -1 || /* No Server Response*/
                   fault.getCode() == 1320 ||
                   (fault.getCode() >= 500 && fault.getCode() <= 599)) { /* Server is not responding */

                    // Only show a single error, in case multiple requests fail
                    if (SyncState.getInstanceFromApp().shouldShowNetworkError()) {
                        // Mark this error displayed, that way all future errors are suppressed
                        SyncState.getInstanceFromApp().markNetworkErrorDisplayed();

                        // Display a generic error message to the user
                        ConnectivityManager cm = (ConnectivityManager) HelloApplication.getApplication()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                        // Check if the fault was because the device has no connectivity
                        NetworkInfo netInfo = cm.getActiveNetworkInfo();

                        String message;

                        // If the device's network is connected or is in the process of connecting
                        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                            // With a network present, the server is blamed. The toast shows only
                            // the path's hashCode, while the path itself goes to crash reporting
                            // and analytics.
                            message = ResourceHelper.fromApplication().formatString(
                                    R.string.server_not_responding_formatted, endpoint.getPath().hashCode());
                            CrashReporting.reportException(fault, endpoint.getPath());
                            Analytics.logEventWithParams("ServerNotResponding", "Path",
                                    endpoint.getPath());
                        } else {
                            // No active or connecting network: the offline message is shown and
                            // logged to analytics, without a crash report.
                            message = ResourceHelper.fromApplication().getString(R.string.no_connection_to_internet);
                            Analytics.logEventWithParams("NoInternetConnection", "Path",
                                    endpoint.getPath());
                        }

                        // Log the network error
                        Log.e(TAG, message, fault);

                        // Shown only while the app is in the foreground. The toast is posted to
                        // the main looper because this runs on whichever thread reported the
                        // failure.
                        if (AppStateHandler.getInstance().isForeground()) {
                            try {
                                String finalMessage = message;
                                new android.os.Handler(Looper.getMainLooper()).post(() -> CommonUtils.showToast(HelloApplication.getApplication(), finalMessage, Toast.LENGTH_LONG));
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Log.e(TAG, "Unable to display network error message", e);
                            }
                        }
                    }
                }

                // Reject this promise
                if (promise != null) {
                    promise.rejectOnMain(fault);
                }
            }
        }
    }

    /**
     * Returns "no message" when there is no body or reading it fails.
     */
    static String readErrorBody(Response response) {
        String originalBody = "no message";
        ResponseBody body = response.body();
        if(body != null) {
            try {
                originalBody = response.body().string();
                // An HTML error page is reduced to the text of its first <h1>. The +4 skips the
                // four characters of "<h1>", so "<html><h1>Bad Gateway</h1></html>" becomes "Bad
                // Gateway".
                if (originalBody.contains("<h1>") && originalBody.contains("</h1>")) {
                    // Keep only the text of the Html error message's <h1> element
                    originalBody = originalBody.substring(originalBody.indexOf("<h1>") + 4);
                    originalBody = originalBody.substring(0, originalBody.indexOf("</h1>"));
                }
            } catch (IOException e) {
                // Do nothing, swallow this exception
            }
        }
        return originalBody;
    }

    /**
     * Performs a basic firebase fetch request
     * @param request the request to perform
     * @param <T> the expected return type
     * @return a promise that will resolve to a payload of the expected type
     */
    public synchronized <T> Promise<T> fetchData(DataRequest<T> request) {
        // Unlike sendRequest, reads are not deduplicated: each call gets its own promise, listener
        // and retry counter.
        Promise<T> promise = new Promise<>();

        // Use the default firebase root node
        final String baseUrl = AppSettings.getDefaultInstance().getFirebaseDatabaseUrl();
        DatabaseReference reference =
                FirebaseDatabase.getInstance()
                        .getReferenceFromUrl(baseUrl);

        // Create a listener to make the firebase request and handle the response
        final String path = request.getPath();

        // Starts at 0, so the listener retries a failed read once before rejecting.
        AtomicReference retryCount = new AtomicReference<>(0);
        FirebaseValueListener listener = new FirebaseValueListener(this, baseUrl, path, request, promise, reference, retryCount);

        // Perform the request
        reference
            .child(path)
            .addListenerForSingleValueEvent(listener);
        return promise;
    }

    /**
     * Performs a firebase fetch request on the "rank" child, starting at the given rank
     * and limited to 100 entries
     * @param request the request to perform
     * @param startRank the starting rank
     * @param <T> the expected return type
     * @return a promise that will resolve to a payload of the expected type
     */
    public synchronized <T> Promise<T> fetchRankedData(DataRequest<T> request, long startRank) {
        Promise<T> promise = new Promise<>();

        // Use the default firebase root node
        final String baseUrl = AppSettings.getDefaultInstance().getFirebaseDatabaseUrl();
        DatabaseReference reference =
                FirebaseDatabase.getInstance()
                        .getReferenceFromUrl(baseUrl);

        // Create a listener to make the firebase request and handle the response
        final String path = request.getPath();

        // The same single-retry counter as in fetchData, owned by this one listener.
        AtomicReference retryCount = new AtomicReference<>(0);
        FirebaseRankListener listener = new FirebaseRankListener(this, baseUrl, path, request, promise, reference, retryCount);

        // Perform the request
        reference
                .child(path)
                .orderByChild("rank")
                .startAt(startRank)
                .limitToFirst(100)
                .addListenerForSingleValueEvent(listener);
        return promise;
    }

}
