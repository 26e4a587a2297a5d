package com.hello.hello.service.api.endpoints;

import android.text.TextUtils;

import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

/**
 * These endpoints are used to get location information from the server.
 */
public class LocationRequests {
    /**
     * Sent as "apiVersion" by every request in this class. RegistrationRequests repeats the same
     * literal inline, so a version change must update both places.
     */
    private String apiVersion = "android.2.9.9";

    /**
     * Creates an endpoint for searching locations given a string query.
     *
     * @param query the string used to search locations
     *
     * @return an endpoint for the autocomplete request
     */
    public Endpoint autocomplete(String query) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/location/autocomplete");
        builder.addParam("query", query);
        builder.addParam("apiVersion", apiVersion);
        return builder.build();
    }

    /**
     * Creates an endpoint for searching locations given a string query and an identifier
     * (either an email address or a phone number).
     *
     * @param query the string used to search locations
     * @param email the email of the user, required if phone is empty
     * @param phone the phone number of the user, required if email is empty
     *
     * @return an endpoint for the autocomplete request
     */
    public Endpoint autocompleteByContact(String query, String email, String phone) {
        String identityField;
        String identity;

        // TextUtils.isEmpty treats null and "" alike. Email wins when both are given, and the
        // phone is then not sent at all. Only both empty is rejected.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }
            identityField = "phoneNumber";
            identity = phone;
        } else {
            identityField = "email";
            identity = email;
        }

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/location/autocomplete");
        builder.addParam("query", query);
        // The key follows the branch above: "email" or "phoneNumber", never both.
        builder.addParam(identityField, identity);
        builder.addParam("apiVersion", apiVersion);
        return builder.build();
    }

    /**
     * Creates an endpoint for getting the location information given a latitude and longitude.
     *
     * @param latE6 the latitude
     * @param lonE6 the longitude
     *
     * @return an endpoint for the reverse geocode request
     */
    public Endpoint reverseGeocode(int latE6, int lonE6) {
        // This uses the same path as reverseGeocodeByContact, but this form carries no contact
        // field.
        EndpointBuilder builder = new EndpointBuilder();
        builder.useGet();
        builder.setPath("/location/reversegeocode");
        builder.addParam("latE6", latE6);
        builder.addParam("lonE6", lonE6);
        builder.addParam("apiVersion", apiVersion);
        return builder.build();
    }

    /**
     * Creates an endpoint for getting the location information given a latitude, longitude, and an
     * identifier (either an email address or a phone number).
     *
     * @param email the email of the user, used if phoneNumber is empty
     * @param phoneNumber the phone number of the user, used when not empty
     * @param latE6 the latitude
     * @param lonE6 the longitude
     *
     * @return an endpoint for the reverse geocode request
     */
    public Endpoint reverseGeocodeByContact(String email, String phoneNumber, int latE6, int lonE6) {
        // Precedence is the reverse of autocompleteByContact: a non-empty phone wins and the email
        // is dropped. When the phone is empty, email is sent as given, whatever its value.
        if (!TextUtils.isEmpty(phoneNumber)) {
            EndpointBuilder builder = new EndpointBuilder();
            builder.useGet();
            builder.setPath("/location/reversegeocode");
            builder.addParam("apiVersion", apiVersion);
            builder.addParam("latE6", latE6);
            builder.addParam("lonE6", lonE6);
            builder.addParam("phoneNumber", phoneNumber);
            return builder.build();
        } else {
            EndpointBuilder builder = new EndpointBuilder();
            builder.useGet();
            builder.setPath("/location/reversegeocode");
            builder.addParam("apiVersion", apiVersion);
            builder.addParam("latE6", latE6);
            builder.addParam("lonE6", lonE6);
            builder.addParam("email", email);
            return builder.build();
        }
    }
}
