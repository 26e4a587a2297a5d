/*
 * Builds Endpoint descriptions for requests made as a guest, reading ids, birthday, personas and
 * contact details from a RegistrationData. Every request here is a POST, and each one carries the
 * hard-coded apiVersion string. The two listing calls need a stored guest id and throw
 * IllegalStateException before building anything if it is null; setGuestPersonas and
 * transferRegistrationToStaging make no such check. transferRegistrationToStaging sends either an
 * email or a formatted phone number, chosen by its flag.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.ArrayList;

public class GuestApi {

    //
    // List
    //

    public Endpoint listGuestFolio(RegistrationData registrationData) throws IllegalStateException{

        // Checked first, so a missing guest id fails here with a message instead of producing an
        // endpoint with a null guestId.
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to list folio for guest, but no guestId is stored");
        }

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/guest/listfolio")
                .addParam("apiVersion", "android.2.9.9")
                .addParam("guestId", registrationData.getGuestId())
                .addParam("locale", LocaleUtils.getCurrentLocale().getNetworkValue())
                .addParam("matureOptIn", registrationData.getBirthday() != null);
        return endpointBuilder.build();
    }

    //
    // Page
    //

    public Endpoint setGuestPersonas(RegistrationData registrationData) {
        // The persona ids are wrapped by CommonUtils.buildJsonCollection under the key value
        // before being sent.
        ArrayList<Integer> personaIds = registrationData.getPersonaIds();

        // Sends no guestId, only the persona list, the version and the matureOptIn flag.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/guest/setpersonas")
                .addParam("apiVersion", "android.2.9.9")
                .addParam("personas", CommonUtils.buildJsonCollection("value", personaIds))
                .addParam("matureOptIn", registrationData.getBirthday() != null);
        return endpointBuilder.build();
    }

    public Endpoint getGuestJotAndListComments(RegistrationData registrationData, String jotId,
                                               PageControl pageControl) {

        // This is the same guard as in listGuestFolio, thrown before any builder is created.
        if (registrationData.getGuestId() == null) {
            throw new IllegalStateException("Tried to get jot and list its comments for guest, " +
                    "but no guestId is stored");
        }

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/guest/getjotandlistcomments")
                .addParam("apiVersion", "android.2.9.9")
                .addParam("guestId", registrationData.getGuestId())
                .addParam("jotId", jotId)
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }

    //
    // Registration
    //

    public Endpoint transferRegistrationToStaging(boolean registerWithEmail, RegistrationData registrationData) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/guest/transferregistrationtostaging");

        // When registerWithEmail is true only the email is sent; when false only the phone number
        // is sent, after LocaleUtils.formatPhoneNumber. The other contact field is never added.
        if (registerWithEmail) {
            endpointBuilder.addParam("email", registrationData.getEmail());
        } else {
            endpointBuilder.addParam("phoneNumber", LocaleUtils.formatPhoneNumber(registrationData.getPhone()));
        }

        // The guest id is sent as guestUserId here, not guestId as in the listing calls, and it is
        // not null-checked.
        endpointBuilder.addParam("apiVersion", "android.2.9.9")
                .addParam("guestUserId", registrationData.getGuestId())
                .addParam("profileImageId", registrationData.getProfileImageId())
                .addParam("personas", CommonUtils.buildJsonCollection("value", registrationData.getPersonaIds()));

        return endpointBuilder.build();
    }
}
