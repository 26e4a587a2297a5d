/*
 * Builds the POST endpoint that submits user feedback, carrying a diagnostics JSON object, a
 * per-call request id and the message text.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.UUID;

import org.json.JSONObject;

public class FeedbackApi {

    //
    // Create
    //

    public Endpoint sendFeedback(JSONObject diagnostics, String message) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/feedback/create")
                .addParam("diagnostics", diagnostics)
                .addParam("reqId", UUID.randomUUID().toString())
                .addParamIfValue("text", message);
        return endpointBuilder.build();
    }

}
