package com.hello.hello.folio.jot_detail;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.folio.jot.JotHeaderView;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView;
import com.hello.hello.service.locator.RealmQueries;

/**
 * A listener that will trigger the header actions
 * of a jot.
 */

class JotHeaderActionListener implements JotHeaderView.OnJotHeaderClickListener {

    final JotDetailFragment fragment;

    JotHeaderActionListener(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Triggered when a friend is clicked in the jot header.
     *
     * @param uuids
     *         The ids of the users shown in the jot.
     * @param position
     *         The position of the clicked user in {@code uuids}.
     */
    @Override
    public void onFriendsClick(String[] uuids, int position) {
        // Only if a jotId exists
        if (fragment.jotId != null) {
            // Get a reference to the jot from its id
            final RJot testJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, fragment.jotId);

            // The jot no longer exists
            if (testJot == null) {
                // The jot no longer exists locally, so the click does nothing.
                return;
            }

            // If a uuid has been supplied, open the appropriate friend card
            if (uuids != null) {
                // Open the FriendCardPagerActivity
                Intent intent = FriendCardPagerActivity.createIntent(fragment.getActivity(), uuids, position);
                // Opens the friend card pager at the tapped user. With null uuids nothing opens.
                fragment.getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Triggered when a user badge is clicked.
     *
     * @param badge
     *         The badge that was clicked
     */
    @Override
    public void onBadgeClick(UserBadge badge) {

        // Setup the custom dialog view
        final UserBadgeDialogView dialogView = new UserBadgeDialogView(fragment.getActivity());
        // Dismisses whichever dialog the fragment holds when the listener fires.
        dialogView.setListener(() -> {
            if (fragment.dialog != null) fragment.dialog.dismiss();
            return null;
        });
        dialogView.setViewData(badge);

        // Show the dialog view
        AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
        builder.setView(dialogView);
        // Stored on the fragment so the dialog view's listener can dismiss it; this replaces any
        // earlier reference.
        fragment.dialog = builder.create();
        fragment.dialog.show();
    }
}
