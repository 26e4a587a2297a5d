/*
 * Routes taps from a GuestJotHeaderView. When the jot with this id is in Realm, it opens profile
 * cards for the given ids at the tapped index, or shows the guest prompt when the ids are null.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.locator.RealmQueries;

class GuestJotHeaderClickHandler implements GuestJotHeaderView.OnTaggedUsersClickListener {
    final GuestFolioCell jotView;

    GuestJotHeaderClickHandler(GuestFolioCell jotView) {
        this.jotView = jotView;
    }

    @Override
    public void onTaggedUsersClick(String[] userIds, int position) {
        if (RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotView.jotId) == null) return;

        if (userIds != null) {
            GuestNavigator.openGuestProfileCards(jotView.getContext(), userIds, position);
        } else {
            // GuestJotHeaderView passes null ids for incognito jots and before its data is set.
            GuestNavigator.showGuestPrompt(jotView.getContext());
        }
    }
}
