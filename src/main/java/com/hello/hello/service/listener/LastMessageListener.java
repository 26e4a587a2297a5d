/*
 * Points a PathListener at
 * /userPrivate/<userId>/lastIncomingMessage/conversation/<conversationId>, one level below
 * LastIncomingMessageListener's node. onResponse takes no action on the data, so a callback hears
 * only PathListener's onSuccess or onError.
 */
package com.hello.hello.service.listener;

import com.hello.hello.helpers.promise.Fault;

import org.json.JSONObject;

/**
 * Listens to the user's incoming message fanout for a given conversation
 */

public class LastMessageListener extends PathListener {

    private String conversationId;
    private String userId;

    public LastMessageListener(PathListenerCallback callback, String conversationId, String userId) {
        // Argument order matters here: the user id fills the first %s and the conversation id
        // fills the last.
        super(
                callback,
                "/userPrivate/%s/%s/%s/%s",
                userId,
                "lastIncomingMessage",
                "conversation",
                conversationId
        );
        this .conversationId = conversationId;
        this .userId = userId;
    }

    @Override
    public void onResponse(JSONObject response) throws Fault {
    }
}
