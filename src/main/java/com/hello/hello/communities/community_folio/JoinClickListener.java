/*
 * Handles the join button on a community page. It first checks the community limit, then whether
 * the community's language is one of the user's languages, and only then starts
 * CommunitySync.joinCommunity. While the request runs, a progress view replaces the join button.
 * The result callback hides the progress view and, on failure, restores the button and shows a
 * message chosen by the fault code.
 */
package com.hello.hello.communities.community_folio;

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
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.realm.RealmStore;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

class JoinClickListener implements View.OnClickListener {
    final CommunityFolioFragment folio;

    JoinClickListener(CommunityFolioFragment folio) {
        this.folio = folio;
    }

    @Override
    public void onClick(View v) {
        // The limit check comes before the community lookup, so a user at the limit sees this
        // dialog, with 250 formatted into its message, even for an uncached community.
        if (!RealmStore.forDefaultRealm().canCreateCommunity()) {
            AlertDialog.Builder builder = DialogFactory.newInstance(folio.getActivity());
            builder.setTitle(R.string.community_join_too_many_communities_title);
            builder.setMessage(ResourceHelper.from(folio.getActivity())
                    .formatString(R.string.community_create_or_join_too_many_communities_message_formatted,
                            250));
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
            return;
        }

        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, folio.communityId);
        // An uncached community makes the click do nothing.
        if (community != null) {
            if (!UserData.getInstance().getAllLanguages().contains(community.getLanguage())) {
                AlertDialog.Builder builder = DialogFactory.newInstance(folio.getActivity());
                builder.setMessage(R.string.communities_join_language_not_in_selected_languages_message);
                builder.setPositiveButton(R.string.common_okay, null);
                // The negative button opens settings on the PREFERENCES page.
                builder.setNegativeButton(R.string.settings_title, (dialog, which) -> {
                    Intent intent = SettingsActivity.createIntent(folio.getActivity(), SettingsPage.PREFERENCES);
                    folio.startActivity(intent);
                });
                builder.show();
            } else {
                Promise<Void> joinPromise = CommunitySync.joinCommunity(folio.communityId);

                joinPromise.setProgress(2.1);

                // The progress callback swaps the join button for the progress view.
                joinPromise.addProgressCallback(progress -> {
                    folio.joinProgress.setVisibility(View.VISIBLE);
                    folio.joinButton.setVisibility(View.INVISIBLE);
                });

                // Callbacks are added to the promise bound to the fragment's promise scope, not to
                // joinPromise itself.
                Promise<Void> scopedPromise = joinPromise.bindTo(folio.getPromises());
                scopedPromise.toastError(folio.getActivity());
                scopedPromise.addResultCallback((result, fault) -> {
                    folio.joinProgress.setVisibility(View.INVISIBLE);
                    // On success the join button stays hidden, and enabling empty state lets the
                    // jots list show its placeholder row when it has no jots.
                    if (fault == null) {
                        folio.jotsAdapter.setEmptyStateEnabled(true);
                        SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA);
                    } else {
                        folio.joinProgress.setVisibility(View.INVISIBLE);
                        folio.joinButton.setVisibility(View.VISIBLE);
                        Log.e(CommunityFolioFragment.TAG, "Error joining community", fault);
                        ResourceHelper res = ResourceHelper.from(folio.getActivity());
                        // The fault code picks the message: -1004 gives the language-mismatch
                        // text, 1003 community deleted, -1006 the too-many-communities text with
                        // 250, -1017 an invitation-only dialog with its own title, and any other
                        // code a general join error.
                        if (fault.getCode() == -1004) {
                            String message = res.getString(R.string.communities_notification_card_language_mismatch_message);
                            folio.setInfoDialogMessage(message);
                        } else if (fault.getCode() == 1003) {
                            String message = res.getString(R.string.community_has_been_deleted);
                            folio.setInfoDialogMessage(message);
                        } else if (fault.getCode() == -1006) {
                            String message = res.formatString(R.string.community_create_or_join_too_many_communities_message_formatted,
                                    250);
                            folio.setInfoDialogMessage(message);
                        } else if (fault.getCode() == -1017) {
                            folio.showInfoDialog(R.string.community_invitation_only_title, R.string.community_invitation_only_message);
                        } else {
                            String message = res.getString(R.string.communities_notification_card_join_community_error_message);
                            folio.setInfoDialogMessage(message);
                        }
                    }
                });
            }
        }
    }
}
