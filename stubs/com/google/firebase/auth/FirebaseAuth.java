// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth): signs in against the backend stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Custom-token sign-in: POST {backend.url}/firebase/auth/signInWithCustomToken {"token": ...}. */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Completes with the signed-in user, or fails with the backend's error (e.g. INVALID_CUSTOM_TOKEN). */
    public Task<AuthResult> signInWithCustomToken(String token) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        Thread thread = new Thread(() -> {
            try {
                String signedIn = post(new JSONObject().put("token", token).toString());
                // The result carries no user and the sign-in is not kept, unlike Firebase Auth,
                // whose AuthResult gives the signed-in user and which keeps that user as the
                // current one.
                result.setResult(new AuthResult() {
                    @Override
                    public String toString() {
                        return "AuthResult{uid=" + signedIn + "}";
                    }
                });
            } catch (Exception e) {
                result.setException(e);
            }
        }, "firebase-auth");
        thread.setDaemon(true);
        thread.start();
        return result.getTask();
    }

    /** Sends the request and returns the uid of a 200 answer. */
    private static String post(String body) throws IOException, JSONException, FirebaseException {
        String base = System.getProperty("backend.url", "http://127.0.0.1:8765").replaceAll("/+$", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/firebase/auth/signInWithCustomToken").openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    text = bytes.toString("UTF-8");
                }
            }
            if (status != HttpURLConnection.HTTP_OK) {
                String error = text.isEmpty() ? "HTTP " + status : new JSONObject(text).optString("error", "HTTP " + status);
                // Every failure comes as a plain FirebaseException with the backend's message,
                // where Firebase Auth gives typed subclasses such as
                // FirebaseAuthInvalidCredentialsException for a bad token.
                throw new FirebaseException(error);
            }
            return new JSONObject(text).getString("uid");
        } finally {
            connection.disconnect();
        }
    }
}
