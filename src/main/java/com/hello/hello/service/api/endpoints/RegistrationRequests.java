package com.hello.hello.service.api.endpoints;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.UUID;

/**
 * These endpoints are used during registration, where the user is not logged in yet.
 */
public class RegistrationRequests {

    /**
     * Creates an endpoint for creating an account for a guest user
     */
    public Endpoint createAccount(RegistrationData registrationData, boolean includeLocation) {
        // Checked before any builder work, so no request is built without a guest id. Only null is
        // rejected; an empty id passes.
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to create account, but no guestId is stored");
        }

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/reg/createaccount");

        // Every parameter comes from RegistrationData, and includeLocation is passed through
        // unchanged.
        builder.addParams(registrationData.buildRegistrationParams(includeLocation));

        return builder.build();
    }

    /**
     * Creates an endpoint for sending the verification code to user by text
     */
    public Endpoint sendCodeByText(RegistrationData registrationData) {
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to send verification code via text for guest, but no guestId is stored");
        }

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/reg/sendcode");
        // This is the same version literal as LocationRequests.apiVersion, repeated inline in each
        // method here. A version change must touch every copy.
        builder.addParam("apiVersion", "android.2.9.9");
        builder.addParam("guestUserId", registrationData.getGuestId());
        // The stored phone is formatted by LocaleUtils before sending; the formatted result is
        // sent but not stored back.
        builder.addParam("phoneNumber", LocaleUtils.formatPhoneNumber(registrationData.getPhone()));
        builder.addParam("firstName", registrationData.getFirstName());
        builder.addParam("lastName", registrationData.getLastName());
        // A fresh UUID is created per build, so building this endpoint twice yields two different
        // reqIds.
        builder.addParam("reqId", UUID.randomUUID().toString());
        return builder.build();
    }

    /**
     * Creates an endpoint for sending the verification code to user by email
     */
    public Endpoint sendCodeByEmail(RegistrationData registrationData) {
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to send verification code via email for guest, but no guestId is stored");
        }

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/reg/sendcode");
        builder.addParam("apiVersion", "android.2.9.9");
        builder.addParam("guestUserId", registrationData.getGuestId());
        builder.addParam("email", registrationData.getEmail());
        builder.addParam("firstName", registrationData.getFirstName());
        builder.addParam("lastName", registrationData.getLastName());
        builder.addParam("reqId", UUID.randomUUID().toString());
        return builder.build();
    }

    /**
     * Creates an endpoint for uploading the profile photo
     */
    public Endpoint uploadPhoto(RegistrationData registrationData, String profileImageFileName) {
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to upload photo for guest, but no guestId is stored");
        }

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/reg/uploadphoto");
        builder.addParam("apiVersion", "android.2.9.9");
        builder.addParam("guestUserId", registrationData.getGuestId());
        builder.addParam("profileImageFileName", profileImageFileName);
        return builder.build();
    }

    /**
     * Creates an endpoint for sending a string to the server and searching locations that match it.
     *
     * @param query the string used to search locations
     *
     * @return an endpoint for the autocomplete request
     */
    public Endpoint locationAutocomplete(String query) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        // Uses the /reg/ path rather than /location/autocomplete, since the user has no account
        // yet. No guest id is sent.
        builder.setPath("/reg/locationautocomplete");
        builder.addParam("apiVersion", "android.2.9.9");
        builder.addParam("query", query);

        return builder.build();
    }

    /**
     * Creates an endpoint for sending the verification code to the stored guest user by phone call
     */
    public Endpoint sendCodeByPhoneCall() {
        // Takes no argument: guest id and phone are read from RegistrationData.getInstance() at
        // build time. Unlike the other guest calls here, guestId is not checked for null.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/reg/sendcodebyphonecall");
        builder.addParam("guestUserId", RegistrationData.getInstance().getGuestId());
        builder.addParam("phoneNumber", LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().getPhone()));
        builder.addParam("apiVersion", "android.2.9.9");
        return builder.build();
    }
}
