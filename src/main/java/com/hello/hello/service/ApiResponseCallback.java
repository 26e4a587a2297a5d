package com.hello.hello.service;

import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api.HelloServerException;
import com.hello.hello.service.api.endpoint.Endpoint;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completion handler for one sendRequest call. It settles the pending promise for its endpoint and
 * stops the trace started there.
 */
class ApiResponseCallback implements Callback {

    final NetworkManager manager;
    final Endpoint endpoint;
    final Trace trace;

    ApiResponseCallback(NetworkManager manager, Endpoint endpoint, Trace trace) {
        this.manager = manager;
        this.endpoint = endpoint;
        this.trace = trace;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure is reported only when call.isCanceled() is false. The -1 code makes handleFailure treat
        // it as a no-response network error.
        if (!call.isCanceled()) {
            manager.handleFailure(endpoint, new Fault(-1, "No Server Response", e));
        }
        trace.stop();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String url = call.request().url().toString();
        if (!response.isSuccessful()) {
            // Http error codes (status not in the 200's)
            Map<String, String> data = new HashMap<>();
            // Add the URL that generated the error
            data.put("url", url);
            // Add the error message returned in the response body, if applicable
            data.put("error_message", NetworkManager.readErrorBody(response));
            // Reject the callback
            manager.handleFailure(endpoint, new Fault(response.code(), "Http Server Error", data));
            // Each exit path of this response handler stops the trace exactly once.
            trace.stop();
            return; // Break
        }

        // Try to parse a Json response from the server
        JSONObject json;
        try {
            ResponseBody body = response.body();
            // An empty body becomes {} and still goes through the server-error check below.
            if (body == null) {
                // If the body is null, return an empty JSON Object
                json = new JSONObject();
            } else {
                // Attempt to parse this response
                json = new JSONObject(body.string());
            }
        } catch (JSONException e) {
            // Malformed Json Response
            manager.handleFailure(endpoint, new Fault(response.code(), "Malformed JSON response from server", e));
            trace.stop();
            return; // Break
        } catch (IOException e) {
            // The response body could not be read
            manager.handleFailure(endpoint, new Fault(response.code(), "Could not read response from server", e));
            trace.stop();
            return; // Break
        }

        if (HelloServerException.isErrorResponse(json)) {
            // A Hello Server Exception occurred
            try {
                // The fault carries the server's own error code. If the error payload cannot be
                // parsed, response.code() is used instead, as in the other failure paths.
                HelloServerException exception = HelloServerException.fromJson(url, json);
                manager.handleFailure(endpoint, new Fault(exception.getErrorCode(), "Hello Server Exception", exception));
            } catch (JSONException e) {
                manager.handleFailure(endpoint, new Fault(response.code(),
                        "Response had Hello Server Exception, but it could not be parsed: " + json.toString(), e));
            }
            trace.stop();
            return; // Break
        }

        Log.d(NetworkManager.TAG, "Success for url: " + url);
        trace.stop();

        // If this request is still pending, then remove it and resolve it
        synchronized (this) {
            // Removing the entry lets a later sendRequest for an equal endpoint start a fresh
            // call. A null result means cancelAllRequests or handleFailure already dropped it, and
            // nothing is resolved.
            Promise<JSONObject> promise = manager.pendingRequests.remove(endpoint);
            if (promise != null) {
                promise.resolveOnMain(json);
            }
        }

    }

}
