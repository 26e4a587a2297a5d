/*
 * Tells the section header decoration which adapter positions get a header and what it says,
 * reading the fragment's contacts list offset by one. Position 1 is a header when the first
 * contact is a friend and uses the friends title string. Any other position p is a header when
 * contacts[p-1] starts a section and uses the other title. Position 0 never gets a header.
 */
package com.hello.hello.friends.invite;

import com.hello.hello.R;

class ListSectionCallbacks implements SectionHeaderDecoration.SectionCallbacks {
    final ContactsFragment fragment;

    ListSectionCallbacks(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isSectionHeader(int position){

        if (fragment.contacts.size() == 0) {
            return false;
        }

        if (position > fragment.contacts.size()) {
            return false;
        }

        if (fragment.contacts.get(0).isFriend() && position == 1) {
            return true;
        }

        int index = position -1;
        if (index < 0) {
            return false;
        }
        return fragment.contacts.get(index).isSectionStart();
    }

    @Override
    public String getSectionTitle(int position){
        if (position == 1 && fragment.contacts.size() > 0 && fragment.contacts.get(0).isFriend()) {
            return fragment.getString(R.string.contacts_friends_title);
        } else {
            return fragment.getString(R.string.contacts_unfriends_title);
        }
    }
}
