/*
 * Routes taps on a jot card's header. A tagged-users tap opens the jot detail, a single profile or
 * a swipeable friend-card pager, depending on how many users are tagged; a badge tap opens a
 * dismissible badge dialog. The listener reads jotId, source and badgeDialog straight from the
 * owning JotCardView, so JotCardView.setJot must have run before a tap does anything.
 */
package com.hello.hello.folio.jot;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.locator.RealmQueries;

class JotCardHeaderClickListener implements JotHeaderView.OnJotHeaderClickListener{
    final JotCardView cardView;

    JotCardHeaderClickListener(JotCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onFriendsClick(String[] taggedUserIds, int position) {

        if (cardView.jotId == null) {
            return;
        }

        // The tap is dropped when the jot is no longer in the local Realm, so no screen opens for
        // a deleted jot.
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, cardView.jotId);
        if (jot == null) {
            return;
        }

        // The count decides the screen: null opens the detail screen, exactly one id opens that
        // user's profile, and anything else, including an empty array, opens the pager.
        // PosterClickListener passes position 0, while TaggedUsersClickListener passes the clicked
        // index plus one, so a tap on index 2 opens the pager at position 3.
        if(taggedUserIds == null) {
            Intent detailIntent = JotDetailActivity.createIntent(cardView.getContext(), cardView.source, cardView.jotId, false);
            cardView.getContext().startActivity(detailIntent);
        } else if(taggedUserIds.length == 1) {
            // Take the user to the tagged users profile
            Intent profileIntent = ProfileActivity.Companion.createIntent(cardView.getContext(), taggedUserIds[0]);
            AnalyticsEvents.NavigationEvents.logNavigateToJotDetail(taggedUserIds[0], AnalyticsEvents.ScreenSource.JOT_CELL);
            cardView.getContext().startActivity(profileIntent);
        } else {
            // More than one tagged user: open the friend card pager at the given position
            AnalyticsEvents.ProfileEvents.logProfileCardShown(taggedUserIds + "", AnalyticsEvents.ScreenSource.JOT_CELL);
            Intent taggedUsersIntent = FriendCardPagerActivity.createIntent(cardView.getContext(), taggedUserIds, position);
            cardView.getContext().startActivity(taggedUsersIntent);
        }
    }

    @Override
    public void onBadgeClick(UserBadge badge) {
        UserBadgeDialogView view = new UserBadgeDialogView(cardView.getContext());
        view.setListener(() -> {
            if (cardView.badgeDialog != null) {
                cardView.badgeDialog.dismiss();
            }
            return null;
        });
        view.setViewData(badge);
        AlertDialog.Builder builder = DialogFactory.newInstance(cardView.getContext());
        builder.setView(view);
        // Stored on the card so the dialog view's listener above can dismiss it; each tap builds a
        // new dialog and replaces the reference.
        cardView.badgeDialog = builder.create();
        cardView.badgeDialog.show();
    }
}
