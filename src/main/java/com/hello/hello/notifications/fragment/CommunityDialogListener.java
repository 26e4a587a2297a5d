/*
 * Answers the buttons of the community persona-update dialog for NotificationsBaseFragment.
 * Visiting opens the community folio screen and logs an explore event, close dismisses the
 * fragment's current dialog, and why opens the fragment's help page. Beyond the fragment reference
 * it keeps no state.
 */
package com.hello.hello.notifications.fragment;

import android.content.Intent;

import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.notifications.notification_dialogs.PersonaCommunityUpdateDialog;
import com.hello.hello.service.AnalyticsEvents;

class CommunityDialogListener implements PersonaCommunityUpdateDialog.PersonaUpdateListener {

    final NotificationsBaseFragment fragment;

    CommunityDialogListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisitCommunityClicked(PersonaCommunityUpdateDialog personaCommunityUpdateDialog, String communityId) {
        // A null community id ignores the click, so no analytics event is logged and no screen
        // opens.
        if (communityId != null) {
            Intent intent = CommunityFolioActivity.createIntent(fragment.getActivity(), communityId);
            // The explore is logged before the activity starts, with COMMUNITY_BROWSE as its
            // screen source.
            AnalyticsEvents.CommunityEvents.logCommunityExplore(communityId, AnalyticsEvents.ScreenSource.COMMUNITY_BROWSE);
            // The dialog is not dismissed here and stays open behind the new screen.
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onCloseClicked(PersonaCommunityUpdateDialog personaCommunityUpdateDialog) {
        // The close button only dismisses. fragment.dialog keeps its reference.
        fragment.dialog.dismiss();
    }

    @Override
    public void onWhyClicked(PersonaCommunityUpdateDialog personaCommunityUpdateDialog) {
        // The why button hands off to the fragment's help page.
        fragment.openHelpPage();
    }
}
