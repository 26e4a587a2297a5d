/*
 * Builds Endpoint descriptions for the account and session calls under /user; nothing here sends a
 * request. Each method makes a fresh EndpointBuilder, chooses POST, sets the path, adds parameters
 * and returns build(). Calls that ask for a verification code or set an email or phone number add
 * a random reqId, and the login and password-reset calls add the fixed apiVersion string. login,
 * resetPasswordForEmailOrPhone and sendPasswordResetVerificationCodeForLoggedOutUser accept either
 * an email or a phone number and send exactly one of them.
 */
package com.hello.hello.service.api.endpoints;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.UUID;

public class AccountApi {

    /**
     * Sent as apiVersion by resetPassword, login, resetPasswordForEmailOrPhone and
     * sendPasswordResetVerificationCodeForLoggedOutUser, so changing it changes what all four
     * report.
     */
    private String apiVersion = "android.2.9.9";

    public Endpoint changePassword(final String currentPassword, final String newPassword) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/changepassword");
        endpoint.addParam("currentPassword", currentPassword);
        endpoint.addParam("newPassword", newPassword);

        return endpoint.build();
    }

    public Endpoint clearUnverifiedPhoneNumber() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/clearunverifiedphonenumber");

        return endpoint.build();
    }

    public Endpoint endSession() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/endsession");

        return endpoint.build();
    }

    public Endpoint logout() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/logout");

        return endpoint.build();
    }

    public Endpoint sendEmailVerificationCode() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/sendemailverificationcode");
        // A new random UUID is made for each built endpoint, so two calls give different reqId
        // values, while reusing one built Endpoint repeats the same value.
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    public Endpoint sendPhoneNumberVerificationCode() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/sendphonenumberverificationcode");
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    /**
     * Shares its path with resetPasswordForEmailOrPhone but sends only the new password, the code
     * and apiVersion, with no email or phone number.
     */
    public Endpoint resetPassword(final String newPassword, final String verificationCode) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/resetpassword");
        endpoint.addParam("newPassword", newPassword);
        endpoint.addParam("verificationCode", verificationCode);
        endpoint.addParam("apiVersion", apiVersion);

        return endpoint.build();
    }

    public Endpoint sendPasswordResetVerificationCodeForLoggedOutUser(String email, String phone) {
        String paramKey;
        String paramValue;

        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }

            paramKey = "phoneNumber";
            paramValue = phone;
        } else {
            paramKey = "email";
            paramValue = email;
        }

        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/sendpasswordresetverificationcodeforloggedoutuser");
        endpoint.addParam(paramKey, paramValue);
        endpoint.addParam("apiVersion", apiVersion);
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    public Endpoint clearUnverifiedEmail() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/clearunverifiedemail");

        return endpoint.build();
    }

    public Endpoint login(String email, String phone, final String password) {
        String paramKey;
        String paramValue;

        // Uses the same email-before-phone selection as the logged-out reset-code call; the
        // password itself is not checked here.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }

            paramKey = "phoneNumber";
            paramValue = phone;
        } else {
            paramKey = "email";
            paramValue = email;
        }

        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/login");
        endpoint.addParam(paramKey, paramValue);
        endpoint.addParam("password", password);
        endpoint.addParam("apiVersion", apiVersion);

        return endpoint.build();
    }

    public Endpoint resetPasswordForEmailOrPhone(String email, String phone, String newPassword,
                                                 String verificationCode) {
        String paramKey;
        String paramValue;

        // Same selection rule again; the chosen identifier is sent together with the new password
        // and verification code.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }

            paramKey = "phoneNumber";
            paramValue = phone;
        } else {
            paramKey = "email";
            paramValue = email;
        }

        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/resetpassword");
        endpoint.addParam(paramKey, paramValue);
        endpoint.addParam("newPassword", newPassword);
        endpoint.addParam("verificationCode", verificationCode);
        endpoint.addParam("apiVersion", apiVersion);

        return endpoint.build();
    }

    public Endpoint sendPasswordResetVerificationCodeForLoggedInUser(boolean useEmail) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/sendpasswordresetverificationcodeforloggedinuser");
        // The flag is sent as useEmail, and no email or phone number is added to this call.
        endpoint.addParam("useEmail", useEmail);
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    public Endpoint setEmail(String email) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/setemail");
        endpoint.addParam("email", email);
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    public Endpoint setPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/setphonenumber");
        // The phone number object is turned into text by LocaleUtils.formatPhoneNumber before it
        // is added, so the wire format comes from that helper.
        endpoint.addParam("phoneNumber",
                LocaleUtils.formatPhoneNumber(phoneNumber));
        endpoint.addParam("reqId", UUID.randomUUID().toString());

        return endpoint.build();
    }

    public Endpoint startSession(final String deviceGcmToken, boolean backgroundSession) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/user/startsession");
        endpoint.addParamIfValue("deviceGcmToken", deviceGcmToken);
        endpoint.addParamIfValue("backgroundSession", backgroundSession);
        // deviceType is always added through addParam with the fixed value ANDROID, while the
        // token and background flag above go through addParamIfValue.
        endpoint.addParam("deviceType", "ANDROID");

        return endpoint.build();
    }
}
