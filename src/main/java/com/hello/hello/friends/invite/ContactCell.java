/*
 * A contact row in the invite list. It inflates its layout into itself and keeps its four child
 * views. setViewData then shows the contact's display name, a formatted phone number or the email,
 * and either a status label or the invite button. The given and family names are kept so callers
 * can read them back later.
 */
package com.hello.hello.friends.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.builders.Contact;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.themed.HTextView;

public class ContactCell extends RelativeLayout {
    private TextView nameView;
    private TextView statusView;
    private TextView phoneView;
    /**
     * Public, and setViewData makes it visible only for contacts that are not a friend, not a
     * member and not invited.
     */
    public HTextView inviteButton;
    private String firstName, lastName;

    public ContactCell(Context context) {
        super(context);
        init();
    }

    /**
     * The constructor runs this before anything else; until it has run, the view fields are null
     * and setViewData would throw.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_invite_cell, this);

        this.nameView = (TextView) findViewById(R.id.text_invite_name_id);
        this.phoneView = (TextView) findViewById(R.id.invite_phone_number_email_id);
        this.statusView = (TextView) findViewById(R.id.text_invite_invite_invited_button_id);
        this.inviteButton = (HTextView) findViewById(R.id.text_invite_invite_button_id);

    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Each branch sets the visibility of both the status view and the button, so a cell filled
     * again with another contact keeps no state from the earlier fill.
     */
    public void setViewData(Contact contact) {
        this.nameView.setText(contact.getDisplayName());
        this.firstName = contact.getFirstName();
        this.lastName = contact.getLastName();

        // The phone number wins over the email; the email is shown only when there is no phone
        // number.
        if (contact.getPhoneNumber() != null) {
            PhoneNumber phoneNumber = LocaleUtils.parsePhoneNumber(contact.getPhoneNumber());
            this.phoneView.setText(LocaleUtils.formatDisplayPhoneNumber(phoneNumber));
        } else {
            this.phoneView.setText(contact.getEmail()); // set the user's email
        }

        // The checks run in order: friend, then member, then invited. A contact flagged as both
        // friend and member shows "friend".
        if (contact.isFriend()) {
            this.inviteButton.setVisibility(GONE);
            this.statusView.setText("friend");
            this.statusView.setVisibility(VISIBLE);
        } else if (contact.isMember()) {
            this.inviteButton.setVisibility(GONE);
            this.statusView.setText("member");
            this.statusView.setVisibility(VISIBLE);
        } else if (contact.isInvited()) {
            this.inviteButton.setVisibility(GONE);
            this.statusView.setVisibility(VISIBLE);
            this.statusView.setText("invited");
        } else {
            this.inviteButton.setVisibility(VISIBLE);
            this.statusView.setVisibility(GONE);
        }
    }

}
