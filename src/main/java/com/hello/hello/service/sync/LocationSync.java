package com.hello.hello.service.sync;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.LocationAutocompletionInfo;
import com.hello.hello.service.api.endpoints.LocationRequests;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocationSync
 * <p>
 * Retrieves location data.
 */
public class LocationSync extends ServiceBase {

    /**
     * Allows for a search for locations based on the given name.
     *
     * @param name The name to request matching locations against.
     * @return A promise that resolves when the location matches have been retrieved.
     */
    public static Promise<LinkedHashMap<String, String>> autocompleteLocation(String name) {
        // The overload without contact info always goes to the plain autocomplete endpoint.
        Trace myTrace = FirebasePerformance.startTrace("syncLocationAutoComplete");
        Promise<LinkedHashMap<String, String>> promise = autocompleteLocation(name, null, null);
        myTrace.stop();
        return promise;
    }

    /**
     * Allows for a search for locations based on the given name. If an email and
     * phone are provided, they will be attached to the request---if none are provided, the arguments
     * should be null.
     *
     * @param name  The name to request matching locations against.
     * @param email Optionally, an email to attach to the request.
     * @param phone Optionally, a phone number to attach to the email.
     * @return A promise that resolves when the location matches have been retrieved.
     */
    private static Promise<LinkedHashMap<String, String>> autocompleteLocation(String name, String email, String phone) {
        // TextUtils.isEmpty treats null and "" alike. The contact endpoint is used as soon as
        // either email or phone is non-empty.
        Promise<LinkedHashMap<String, String>> promise = ServiceBase
                .fetchJson(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)
                        ? new LocationRequests().autocomplete(name)
                        : new LocationRequests().autocompleteByContact(name, email, phone))
                .thenInBackground(json -> {
                    try {
                        // getJSONArray throws when "location" is missing. Only an explicit empty
                        // array yields an empty map.
                        JSONArray locations = json.getJSONArray("location");
                        // LinkedHashMap keeps the server's order of matches. The capacity is sized
                        // to the number of entries.
                        LinkedHashMap<String, String> result = new LinkedHashMap<>(locations.length());

                        for (int i = 0; i < locations.length(); ++i) {
                            JSONObject locationJson = locations.getJSONObject(i);
                            // A duplicate id overwrites the name but keeps the position of its
                            // first occurrence.
                            result.put(locationJson.getString("id"), locationJson.getString("name"));
                        }


                        return result;
                    } catch (JSONException err) {
                        throw new Fault("Error parsing locations json", err);
                    }
                });
        return promise;
    }

    /**
     * Reverse-geocodes a location object.
     *
     * @param lat Latitude.
     * @param lng Longitude.
     * @return A promise that resolves with the reverse geocoded location info.
     */
    public static Promise<LocationAutocompletionInfo> reverseGeocodeLocation(int lat, int lng) {
        // Null email and phone select the plain reverse-geocode endpoint.
        return reverseGeocodeLocation(null, null, lat, lng);
    }

    /**
     * Reverse-geocodes a location object.
     *
     * @param email The user's email address.
     * @param phone The user's phone number.
     * @param lat   Latitude.
     * @param lng   Longitude.
     * @return A promise that resolves with the reverse geocoded location info.
     */
    public static Promise<LocationAutocompletionInfo> reverseGeocodeLocation(String email, String phone, int lat, int lng) {
        Trace myTrace = FirebasePerformance.startTrace("syncLocationReverseGeocode");

        // Fetch the request, then parse the encoded location info from it.
        Promise<LocationAutocompletionInfo> promise = ServiceBase
                .fetchJson(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)
                        ? new LocationRequests().reverseGeocode(lng, lat)
                        : new LocationRequests().reverseGeocodeByContact(email, phone, lng, lat))
                .thenInBackground(json -> {
                    LocationAutocompletionInfo info = new LocationAutocompletionInfo();
                    try {
                        // Any JSONException from the mapping becomes a Fault, so callers never get
                        // a partly filled info.
                        LocationAutocompletionInfo.mapJson(info, json);
                    } catch (JSONException err) {
                        throw new Fault("Error parsing location json", err);
                    }
                    return info;
                });
        myTrace.stop();
        return promise;
    }

}
