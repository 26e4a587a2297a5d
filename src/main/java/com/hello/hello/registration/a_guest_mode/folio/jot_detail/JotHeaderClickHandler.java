/*
 * Handles taps on the jot detail header for a guest. A tagged-friend tap opens profile cards at
 * the tapped position when ids are given, and shows the guest prompt when they are null. Badge
 * taps do nothing.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import com.hello.hello.enums.UserBadge;
import com.hello.hello.folio.jot.JotHeaderView;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.locator.RealmQueries;

class JotHeaderClickHandler implements JotHeaderView.OnJotHeaderClickListener {
    final JotDetailFragment fragment;

    JotHeaderClickHandler(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendsClick(String[] taggedFriendIds, int position) {
        // Taps are ignored while the jot is missing from the default Realm.
        if (RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, fragment.jotId) == null) return;

        if (taggedFriendIds != null) {
            GuestNavigator.openGuestProfileCards(fragment.getActivity(), taggedFriendIds, position);
        } else {
            GuestNavigator.showGuestPrompt(fragment.getActivity());
        }
    }

    @Override
    public void onBadgeClick(UserBadge badge) {

    }
}
