package com.hello.hello.store.util;

/**
 * The outcome of an in-app billing operation: a response code (0 for success, the store's codes
 * above 0, the helper's own codes below -1000) and a message for logs and error dialogs.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The code is kept in the text, since the store dialogs show toString().
        this.message = message + " (response: " + response + ")";
    }

    public int getResponseCode() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == BillingHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + message; }
}
