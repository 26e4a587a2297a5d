/*
 * Send button handler: it hides the keyboard, builds a Contact from the form and starts the invite
 * request, or marks the form as failed and shows the validation message. Both names must be
 * non-empty, and email is tried before phone.
 */
package com.hello.hello.friends.views;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hello.hello.builders.Contact;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.service.AnalyticsEvents.FriendEvents;
import com.hello.hello.service.AnalyticsEvents.ScreenSource;
import com.hello.hello.service.sync.InviteSync;

class SendInviteClickListener implements View.OnClickListener {
    final FriendInviteView inviteView;

    SendInviteClickListener(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setSoftKeyboardVisible(false, (Activity) inviteView.getContext());

        String firstName = inviteView.firstNameField.getText().toString();
        String lastName  = inviteView.lastNameField.getText().toString();
        String phone = inviteView.phoneField.getText().toString();
        String email = inviteView.emailField.getText().toString();

        Contact contact = null;

        // A valid email wins even when the phone is also valid, so such an invite goes out by
        // email.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && InputValidation.isValidEmail(email)) {
            contact = Contact.fromEmail(email, firstName, lastName);
            FriendEvents.logInviteSent(ScreenSource.INVITE_TAB, FriendEvents.InviteType.EMAIL);
        } else if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)
                && InputValidation.isValidPhoneNumber(phone, inviteView.countryCodeView.getCurrentLocale())) {
            // The phone is parsed against the selected region before the Contact is built.
            contact = Contact.fromPhone(LocaleUtils.parsePhoneNumber(phone, inviteView.countryCodeView.getCurrentLocale()), firstName, lastName);
            FriendEvents.logInviteSent(ScreenSource.INVITE_TAB, FriendEvents.InviteType.TEXT);
        }

        if (contact == null) {
            Log.d(inviteView.fragment.getTag(), "Error found");
            // Setting the flag first makes showValidationError display a message and keeps later
            // edits re-validating.
            inviteView.hasValidationError = true;
            inviteView.showValidationError();
        } else {
            // Stored before the request so InviteSuccessCallback can read its phone number and
            // display name; the fragment must be a BaseFragment for the cast below.
            inviteView.invitation = contact;
            InviteSync.addInvitation(contact).bindTo(((BaseFragment) inviteView.fragment).getPromises()).addCallbacks(inviteView.successCallback, inviteView.failureCallback);
        }
    }
}
