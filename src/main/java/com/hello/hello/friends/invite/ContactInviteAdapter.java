/*
 * Contact list adapter whose cells send an invitation when their invite button is tapped. Binding
 * first defers to the section adapter, then sets a new click handler on every bind, so a recycled
 * cell invites the contact now at that position. The send goes through InviteSync, is bound to the
 * fragment's promises and reports to the fragment's success and fault callbacks.
 */
package com.hello.hello.friends.invite;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.Contact;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.InviteSync;

class ContactInviteAdapter extends ContactsSectionAdapter {

    final ContactsFragment fragment;

    ContactInviteAdapter(ContactsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ContactCell itemView = (ContactCell) holder.itemView;
        final Contact contact = getItem(position);
        itemView.inviteButton.setOnClickListener(view -> {
            // Don't send invites for empty first and last names
            if (itemView.getFirstName().trim().equals("") && itemView.getLastName().trim().equals("")) {
                CommonUtils.showToastResource(fragment.getActivity(), R.string.friend_invite_either_name_toast, Toast.LENGTH_SHORT);
                return;
            }
            AnalyticsEvents.FriendEvents.logInviteSent(AnalyticsEvents.ScreenSource.CONTACTS,
                                                        AnalyticsEvents.FriendEvents.InviteType.TEXT);
            CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_friend_invite_sending, Toast.LENGTH_SHORT);
            InviteSync.addInvitation(contact)
                      .bindTo(fragment.getPromises())
                      .addCallbacks(fragment.inviteSuccess, fragment.inviteFault);
        });
    }
}
