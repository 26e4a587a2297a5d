/*
 * Models an error reported by the server and builds it from the server's JSON error body through
 * the nested Builder. fromJson reads the required code and description, copies serverStackTrace
 * and paramError into the builder only when they are non-empty, and the constructor copies every
 * builder field. isErrorResponse lets callers decide whether a response object should become this
 * exception. getMessage renders the fields inside braces and leaves out the two optional ones when
 * they are null.
 */
package com.hello.hello.service.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HelloServerException extends Exception {

    private int errorCode;
    private String url;
    private String description;

    private String serverStackTrace;

    private String paramError;

    public HelloServerException(final Builder builder) {
        // Passes the builder's cause to Exception; no Builder setter assigns it, so it stays null
        // for exceptions built here.
        super(builder.cause);

        this.errorCode = builder.errorCode;
        this.url = builder.url;
        this.description = builder.description;
        this.serverStackTrace = builder.serverStackTrace;
        this.paramError = builder.paramError;
    }

    /**
     * Counts a response as an error when helloErrorResult reads as true, or when a
     * serverStackTrace key is present at all, even with an empty value; a missing or non-boolean
     * helloErrorResult falls back to false.
     */
    public static boolean isErrorResponse(final JSONObject responseObj) {
        boolean isError = responseObj.optBoolean("helloErrorResult", false);
        // The OR-assignment keeps a true result from the first check, so either condition alone is
        // enough.
        isError |= responseObj.has("serverStackTrace");

        return isError;
    }

    @Override
    public String getMessage() {
        StringBuilder result = new StringBuilder();

        result.append("{");
        result.append("errorCode=");
        result.append(errorCode);
        result.append(", url='");
        result.append(url);
        result.append('\'');
        result.append(", description='");
        result.append(description);
        result.append('\'');

        if (serverStackTrace != null) {
            result.append(", serverStackTrace='");
            result.append(serverStackTrace);
            result.append('\'');
        }

        if (paramError != null) {
            result.append(", paramError='");
            result.append(paramError);
            result.append('\'');
        }

        result.append('}');

        return result.toString();
    }

    /**
     * Creates a new exception from the JSON returned by the server.
     *
     * @param url The URL of the resource that was requested when this error occurred.
     * @param json The JSON returned by the server.
     * @return A new exception instance.
     */
    public static HelloServerException fromJson(final String url, final JSONObject json) throws JSONException {
        // getInt and getString throw JSONException when code or description is missing, so such a
        // body fails here instead of yielding an exception object.
        final int errorCode = json.getInt("code");
        final String description = json.getString("description");

        final Builder exceptionBuilder = new Builder(errorCode, url, description);

        // optString gives an empty string for an absent key, and the isEmpty check then leaves the
        // builder field null, so getMessage omits it.
        final String serverStackTrace = json.optString("serverStackTrace");

        if (!TextUtils.isEmpty(serverStackTrace)) {
            exceptionBuilder.setServerStackTrace(serverStackTrace);
        }

        final String paramError = json.optString("paramError");

        if (!TextUtils.isEmpty(paramError)) {
            exceptionBuilder.setParamError(paramError);
        }

        return exceptionBuilder.build();
    }

    /**
     * @return the description of the error from the server.
     */
    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * url and description are fixed when the builder is created, and only the two optional strings
     * can be set afterwards; each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private int errorCode;

        private String url;

        private String description;

        private String serverStackTrace = null;

        private String paramError = null;

        private Throwable cause = null;

        public Builder(int errorCode, String url, String description) {
            this.errorCode = errorCode;
            this.url = url;
            this.description = description;
        }

        public Builder setParamError(String paramError) {
            this.paramError = paramError;
            return this;
        }

        public Builder setServerStackTrace(String serverStackTrace) {
            this.serverStackTrace = serverStackTrace;
            return this;
        }

        public HelloServerException build() {
            return new HelloServerException(this);
        }
    }
}
