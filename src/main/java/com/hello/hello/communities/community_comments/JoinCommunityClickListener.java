/*
 * Handles a tap on the join button of CommunityCommentsFragment. Before any request it checks
 * three things in order: that the default Realm still allows another community, that the community
 * exists locally, and that the community's language is among the user's languages. A failed check
 * shows a dialog, except for a missing community, which does nothing. Otherwise it calls
 * CommunitySync.joinCommunity bound to the fragment's promises. Success plays a sound and swaps
 * the join bar for the comment bar, and a fault shows a dialog chosen by the fault code.
 */
package com.hello.hello.communities.community_comments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

class JoinCommunityClickListener implements View.OnClickListener {
    final CommunityCommentsFragment fragment;

    JoinCommunityClickListener(CommunityCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 250 is passed into the formatted message, the same value the -1006 fault branch uses.
        if (!RealmQueries.forDefaultRealm().canCreateCommunity()) {
            AlertDialog.Builder builder = DialogFactory.newInstance(this.fragment.getActivity());
            builder.setTitle(R.string.community_join_too_many_communities_title);
            builder.setMessage(
                    ResourceHelper.from(this.fragment.getActivity())
                            .formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250));
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
            return;
        }

        final RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, this.fragment.communityId);
        if (community == null) {
            return;
        }

        if (!UserData.getInstance().getAllLanguages().contains(community.getLanguage())) {
            AlertDialog.Builder builder = DialogFactory.newInstance(this.fragment.getActivity());
            builder.setMessage(R.string.communities_join_language_not_in_selected_languages_message);
            builder.setPositiveButton(R.string.common_okay, null);
            // The negative button, labelled with the settings title, opens SettingsActivity on the
            // PREFERENCES page.
            builder.setNegativeButton(R.string.settings_title, (dialogInterface, i) -> {
                Intent intent = SettingsActivity.createIntent(this.fragment.getActivity(), SettingsPage.PREFERENCES);
                this.fragment.getActivity().startActivity(intent);
            });

            builder.show();
            return;
        }

        final Promise<Void> promise = CommunitySync.joinCommunity(this.fragment.communityId)
                .bindTo(this.fragment.getPromises());

        promise.toastError(this.fragment.getActivity());
        promise.addSuccessCallback(result -> {
            SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA);
            // Leaves the bars in the same state that onViewCreated shows for a member.
            this.fragment.joinBar.setVisibility(View.GONE);
            this.fragment.commentBar.setVisibility(View.VISIBLE);
        });
        promise.addFaultCallback(fault -> {
            // A null fault shows nothing and is not logged.
            if (fault == null) return;

            Log.e(CommunityCommentsFragment.TAG, "Error joining community", fault);

            ResourceHelper resources = ResourceHelper.from(this.fragment.getActivity());
            String errorMessage;

            // Codes -1004, 1003 and -1006 each pick their own message; any other code gets the
            // generic join error.
            if (fault.getCode() == -1004) {
                errorMessage = resources.getString(R.string.communities_notification_card_language_mismatch_message);
            } else if (fault.getCode() == 1003) {
                errorMessage = resources.getString(R.string.community_has_been_deleted);
            } else if (fault.getCode() == -1006) {
                errorMessage = resources
                        .formatString(R.string.community_create_or_join_too_many_communities_message_formatted,
                                250);
            } else {
                errorMessage = resources.getString(R.string.communities_notification_card_join_community_error_message);
            }

            AlertDialog.Builder builder = DialogFactory.newInstance(this.fragment.getActivity());
            builder.setMessage(errorMessage);
            builder.setNeutralButton(R.string.common_ok, null);
            builder.show();
        });

    }
}
