package com.hello.hello.service.sync;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.builders.Contact;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.InviteApi;

import org.json.JSONObject;

public class InviteSync extends ServiceBase {

    /**
     * Adds an invitation for the given Contact.
     *
     * @param contact A Contact object with the new-invitee's first name, last name and phone number information.
     * @return A promise that resolves with the new invitation.
     */
    public static Promise<InvitationInfo> addInvitation(Contact contact) {
        Trace myTrace = FirebasePerformance.startTrace("syncInviteAdd");
        Promise<InvitationInfo> promise = ServiceBase.fetchJson(new InviteApi().addInvite(contact)).then((Promise.Continuation<JSONObject, InvitationInfo>) response -> {

            UserData userData = UserData.getInstance();
            InvitationInfo info = new InvitationInfo();
            // The contact's name and phone are set before mapJson applies the server response.
            info.setFirstName(contact.getFirstName())
                    .setLastName(contact.getLastName())
                    .setPhoneNumber(contact.getPhoneNumber());

            InvitationInfo.mapJson(info, response);

            // Take the position from the contact. A new invite also uses up one of the
            // remaining invites.
            info.setPosition(contact.getPosition());
            // An invite to an existing member does not use up an invite, and listeners are
            // notified only when the count changes.
            if (!info.isAlreadyAMember()) {
                userData.setNumInvitesLeft(userData.getNumInvitesLeft() - 1);
                userData.notifyListeners();
            }

            return info;
        });
        myTrace.stop();
        return promise;
    }
}
