/*
 * Handles taps inside a guest comment row. A profile tap looks the comment up by id in the default
 * Realm, then shows the guest prompt for an incognito comment or opens the poster's guest profile.
 * A heart tap always shows the guest prompt.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.content.Context;

import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.registration.a_guest_mode.folio.views.CommentView;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.locator.RealmQueries;

class CommentClickHandler implements CommentView.CommentViewListener {
    final JotDetailFragment fragment;

    CommentClickHandler(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileClick(Context context, String commentId) {
        RJotComment comment = RealmQueries.forDefaultRealm().findByPrimaryKey(RJotComment.class, commentId);

        // When the comment is not in the local Realm, the tap is dropped.
        if (comment == null) return;

        if (comment.isIncognito()) {
            GuestNavigator.showGuestPrompt(fragment.getActivity());
        } else {
            GuestNavigator.openGuestProfile(context, comment.getPosterUserId());
        }
    }

    @Override
    public void onHeartClick() {
        GuestNavigator.showGuestPrompt(fragment.getActivity());
    }
}
