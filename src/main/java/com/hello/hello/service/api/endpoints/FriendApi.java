/*
 * Builds Endpoint descriptions for the friend part of the server API: adding and removing a friend
 * and listing friends or incoming requests. Each method makes a fresh EndpointBuilder, sets verb,
 * path and params, and returns the result, with no shared state. Where a target account is given,
 * it is sent under the key targetUserId.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

public class FriendApi {

    //
    // CRUD
    //

    public Endpoint addFriend(String accountId) {
        // Adding and deleting a friend are both POSTs carrying only the target id.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/friend/add")
                .addParam("targetUserId", accountId);
        return endpointBuilder.build();
    }

    public Endpoint deleteFriend(String accountId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/friend/delete")
                .addParam("targetUserId", accountId);
        return endpointBuilder.build();
    }

    //
    // List
    //

    public Endpoint listAllFriends(String accountId) {
        // Takes no PageControl, unlike listFriendDetails, so the request carries no paging at all.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/friend/listall")
                .addParam("targetUserId", accountId);
        return endpointBuilder.build();
    }

    //
    // Page
    //

    public Endpoint listFriendDetails(String accountId, PageControl pageControl) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/friend/listdetails")
                .addParam("targetUserId", accountId)
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }

    public Endpoint listIncomingFriends(PageControl pageControl) {

        // Carries no account id, only paging.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/friend/listincoming")
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }
}
