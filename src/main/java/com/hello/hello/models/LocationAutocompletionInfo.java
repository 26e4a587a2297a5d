package com.hello.hello.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location as the location service names it: its id and display name.
 */
public class LocationAutocompletionInfo {
    private String id;
    private String name;

    /**
     * Fills info from a location json ({id, name}). Either key missing throws JSONException.
     */
    public static void mapJson(LocationAutocompletionInfo info, JSONObject json) throws JSONException {
        info.id = json.getString("id");
        info.name = json.getString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
