/*
 * Collects the request parameters for an icebreaker message to one target user. forTargetUser is
 * the entry point and requires the id. Each setter then writes its value both into a field and
 * into the shared string map, and buildParams stamps a random request id onto that same map and
 * returns it. Persona ids and topics are sent as JSON array strings.
 */
package com.hello.hello.builders;

import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.IcebreakerTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class IceBreakerMessage {

    private static final String TAG = "B";
    private HashMap<String, String> params = new HashMap<>();
    private String targetUserId;
    private String message;
    private String personasJson;
    private String topicsJson;

    private IceBreakerMessage() {}

    /**
     * TextUtils.isEmpty rejects both null and the empty string here, so every builder starts with
     * a targetUserId entry in params.
     */
    public static IceBreakerMessage forTargetUser(String targetUserId) {
        if (TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException("TargetUserId must be non-empty.");
        }
        IceBreakerMessage builder = new IceBreakerMessage();
        builder.setTargetUserId(targetUserId);
        return builder;
    }

    public IceBreakerMessage setMessage(String message) {
        params.put("message", message);
        this.message = message;
        return this;
    }

    public IceBreakerMessage setTargetUserId(String targetUserId) {
        params.put("targetUserId", targetUserId);
        this.targetUserId = targetUserId;
        return this;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public HashMap<String, String> buildParams() {
        // A fresh UUID replaces any earlier reqId on each call, and the returned map is the
        // builder's own, so later setter calls still change it.
        params.put("reqId", UUID.randomUUID().toString());
        return params;
    }

    public IceBreakerMessage setPersonas(int ... personaIds) {
        try {
            // An int varargs array such as setPersonas(3, 7) becomes the string [3,7]; if
            // JSONArray throws, params and the field keep their earlier values.
            JSONArray jsonArray =  new JSONArray(personaIds);
            String personasJson = jsonArray.toString();
            params.put("personas", personasJson);
            this.personasJson = personasJson;
        } catch (JSONException e) {
            Log.e(TAG, "Attempting to add create jsonArray when with null data.");
            e.printStackTrace();
        }

        return this;
    }

    public IceBreakerMessage setTopics(IcebreakerTopic ... topics){
        List<String> types = new ArrayList<>(topics.length);
        for (IcebreakerTopic topic : topics) {
            types.add(topic.getNetworkString());
        }

        try {
            JSONArray jsonArray =  new JSONArray(types.toArray());
            String topicsJson = jsonArray.toString();
            params.put("types", topicsJson);
            this.topicsJson = topicsJson;
        } catch (JSONException e) {
            Log.e(TAG, "Attempting to add create jsonArray when with null data.");
            e.printStackTrace();
        }

        return this;
    }

}
