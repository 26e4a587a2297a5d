/*
 * Builds request descriptions for the conversation part of the server API without sending
 * anything. Each public method creates a fresh EndpointBuilder, picks GET or POST, sets a fixed
 * path, adds its arguments as named params and returns the built Endpoint. The methods share no
 * state, so an instance can be reused and its methods called in any order. Only addMessage chooses
 * between two paths. The two unread-message methods share one path and differ in which id they
 * send.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

public class ConversationApi {

    //
    // Create
    //

    public Endpoint addMessage(MessageBuilder builder) {

        // Starts as null only to be overwritten: both branches below assign a path, so url is
        // never null when it reaches setPath.
        String url = null;

        // For this call, if we have a conversation id, then use a different api endpoint
        if (builder.getConversationId() == null) {
            // With a null conversation id the participant-based path is used; in both branches
            // every param comes from builder.buildParams().
            url = "/conversation/addmessagebyparticipantid";
        } else {
            url = "/conversation/addmessagebyconversationid";
        }

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath(url)
                .addParams(builder.buildParams());
        return endpointBuilder.build();
    }


    //
    // List
    //

    public Endpoint listUnreadMessages(final String targetUserId, final int unreadPageSize,
                                       final int readPageSize, final boolean activeOnly) {

        // Takes unreadPageSize before readPageSize, the reverse of
        // listUnreadMessagesForConversation, so swapping the two int arguments still compiles.
        // Each value is sent under the key matching its own parameter name.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/conversation/listunreadmessages")
                .addParam("targetUserId", targetUserId)
                .addParam("readPageSize", readPageSize)
                .addParam("unreadPageSize", unreadPageSize)
                .addParam("activeOnly", activeOnly);

        return endpointBuilder.build();
    }

    //
    // Update
    //

    public Endpoint openItem(String messageId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/conversation/openitem")
                .addParam("messageId", messageId);
        return endpointBuilder.build();
    }

    //
    // Delete
    //

    public Endpoint deleteConversation(String conversationId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/conversation/deleteconversation")
                .addParam("conversationId", conversationId);
        return endpointBuilder.build();
    }

    //
    // Non CRUD
    //

    public Endpoint markRead(String conversationId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/conversation/markread")
                .addParam("conversationId", conversationId);
        return endpointBuilder.build();
    }

    //
    // Page
    //

    public Endpoint listConversations(PageControl pageControl) {
        // Sends only paging; no user or conversation id is added.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/conversation/list")
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }

    public Endpoint listMessages(String conversationId, PageControl pageControl, boolean activeOnly) {
        // activeOnly is always sent, whether true or false, alongside the conversation id and
        // paging.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/conversation/listmessages")
                .addParam("conversationId", conversationId)
                .addParam("pageControl", pageControl)
                .addParam("activeOnly", activeOnly);
        return endpointBuilder.build();
    }

    public Endpoint listUnreadMessagesForConversation(final String conversationId, final int readPageSize,
                                                      final int unreadPageSize, final boolean activeOnly) {

        // Uses the same path as listUnreadMessages but is keyed by conversationId instead of
        // targetUserId; neither method adds both ids.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/conversation/listunreadmessages")
                .addParam("conversationId", conversationId)
                .addParam("readPageSize", readPageSize)
                .addParam("unreadPageSize", unreadPageSize)
                .addParam("activeOnly", activeOnly);

        return endpointBuilder.build();
    }
}
