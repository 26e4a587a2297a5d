/*
 * Points a PathListener at /userPrivate/<userId>/lastIncomingMessage/conversation; onResponse
 * takes no action on the data, so a callback hears only the base class's onSuccess or onError.
 */
package com.hello.hello.service.listener;

import com.hello.hello.helpers.promise.Fault;

import org.json.JSONObject;

/**
 * Listens to the user's last incoming message fanout
 */

public class LastIncomingMessageListener extends PathListener {

    private String userId;

    public LastIncomingMessageListener(PathListenerCallback callback, String userId) {
        super(
                callback,
                "/userPrivate/%s/%s/%s",
                userId,
                "lastIncomingMessage",
                "conversation"
        );
        this .userId = userId;
    }

    @Override
    public void onResponse(JSONObject response) throws Fault {
    }
}
