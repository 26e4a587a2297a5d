/*
 * Supplies the three friends tabs: friends list, incoming requests and contacts. Each fragment is
 * created on its first request and cached in a FriendsFragment field, so later calls for the same
 * position return the same instance.
 */
package com.hello.hello.friends;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.hello.friends.invite.ContactsFragment;

class FriendsPagerAdapter extends BaseFriendsPagerAdapter {

    final FriendsFragment fragment;

    FriendsPagerAdapter(FriendsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (fragment.friendsListFragment == null) {
                    fragment.friendsListFragment = FriendListFragment.newInstance();
                }
                return fragment.friendsListFragment;

            case 1:
                if (fragment.friendRequestsFragment == null) {
                    fragment.friendRequestsFragment = FriendRequestsFragment.newInstance();
                }
                return fragment.friendRequestsFragment;

            // Position 2 is the invite tab.
            case 2:
                if (fragment.contactsFragment == null) {
                    fragment.contactsFragment = ContactsFragment.newInstance();
                }
                return fragment.contactsFragment;

            // Positions past 2 have no tab and yield null; getCount keeps the pager within 0 to 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
