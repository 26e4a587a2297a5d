/*
 * Builds the POST endpoint that adds an invite, taking all of its params from the Contact's
 * buildParams().
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.builders.Contact;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

public class InviteApi {

    /**
     * Holds as a field the same version string that the other endpoint classes write inline.
     */
    private String apiVersion = "android.2.9.9";

    //
    // CRUD
    //

    public Endpoint addInvite(Contact contact) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/invite/add")
                .addParams(contact.buildParams());
        return endpointBuilder.build();
    }

}
