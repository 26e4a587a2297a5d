/*
 * Turns a click on a notification row into the matching reaction. It clamps the clicked position,
 * reads the notification, and switches on its type. Some types build and show a dialog, storing it
 * in fragment.dialog and wiring one of the fragment's listener fields to it. Others build an
 * intent that is launched at the end. The notification is marked viewed through NotificationSync
 * either inside a dialog branch or just before an intent is launched.
 */
package com.hello.hello.notifications.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;
import com.hello.hello.notifications.notification_dialogs.OnboardingDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaCommunityUpdateDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaUnlockDialog;
import com.hello.hello.notifications.notification_dialogs.PersonaUpdateDialog;
import com.hello.hello.notifications.notification_dialogs.community_requested.CommunityRequestCardActivity;
import com.hello.hello.notifications.notification_dialogs.friend_accepted.FriendAcceptedCardActivity;
import com.hello.hello.notifications.notification_dialogs.said_hello_notification.SaidHelloCardActivity;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.DataStoreHolder;
import com.hello.hello.service.sync.ConversationSync;
import com.hello.hello.service.sync.NotificationSync;

class NotificationItemClickListener implements HeaderRecyclerView.OnItemClickListener {

    /**
     * Fragment whose list, dialog fields and listener objects are read and replaced on each click.
     */
    final NotificationsBaseFragment fragment;

    NotificationItemClickListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // A position past the end is logged and clamped to the last item: a click at 12 with 10
        // items logs (12, 10) and reads item 9.
        if(position >= fragment.notificationList.getItemCount()) {
            AnalyticsEvents.NotificationEvents.logNotificationIndexOutOfBound(NotificationsBaseFragment.TAG, position, fragment.notificationList.getItemCount());
            position = fragment.notificationList.getItemCount() - 1;
        }

        RNotification notification = fragment.notificationList.getItem(position);
        // Clicks that resolve to no notification do nothing, and the notification is not marked
        // viewed.
        if(notification == null) {
            return;
        }

        // Start activity.
        Intent intent = null;
        // Fetched once and used for every dialog and intent below.
        Activity activity = fragment.getActivity();

        // Each branch either shows a dialog and leaves intent null, or sets intent for the shared
        // launch at the end; a type with no case leaves intent null, so nothing happens.
        switch (notification.getType()) {
            case FRIEND_REQUEST: {
                // Dialog branches mark the notification viewed themselves, because the final block
                // only runs when an intent was set.
                NotificationSync.viewNotification(notification.getNotificationId());

                fragment.notificationDialog = new FriendRequestDialog(activity);
                // Buttons start enabled; the follow action disables them until a request result
                // turns them back on.
                fragment.notificationDialog.setButtonsEnabled(true);
                // The dialog is bound by the notification's actor id.
                fragment.notificationDialog.setViewData(notification.getActorId());
                fragment.notificationDialog.setListener(fragment.notificationDialogListener);

                // The dialog is kept in fragment.dialog so the listeners can dismiss it.
                AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(fragment.getActivity());
                dialogBuilder.setView(fragment.notificationDialog);
                fragment.dialog = dialogBuilder.create();

                // The background is only applied when the dialog has a window.
                if(fragment.dialog.getWindow() != null) {
                    fragment.dialog.getWindow().setBackgroundDrawableResource(R.color.hModalBackgroundBlack);
                }
                fragment.dialog.show();

                break;
            }

            case PROFILE_VISITED:
                // Profile visits are handed to the fragment, which shows its own dialog; this
                // branch does not mark the notification viewed.
                fragment.showNotificationDialog(notification, activity);
                break;

            case ONBOARDING: {
                NotificationSync.viewNotification(notification.getNotificationId());
                // Each listed onboarding type logs a fixed analytics label, e.g. PERSONALITY_QUIZ
                // logs "classquiz"; any other type logs its enum name from toString.
                switch (notification.getNotificationOnBoardingType()) {
                    case PERSONA: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("persona");
                        break;
                    }
                    case COMMUNITY: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("communities");
                        break;
                    }
                    case PROFILE: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("profile");
                        break;
                    }
                    case ACHIEVEMENT: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("achievements");
                        break;
                    }
                    case KARMA: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("karma");
                        break;
                    }
                    case POTENTIAL: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("potentials");
                        break;
                    }
                    case SETTINGS: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("settings");
                        break;
                    }
                    case PERSONALITY_QUIZ: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("classquiz");
                        break;
                    }
                    case UNLOCK_COLOR_THEME: {
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked("themne");
                        break;
                    }
                    default:
                        AnalyticsEvents.NotificationEvents.logOnboardingNotificationClicked(notification.getNotificationOnBoardingType().toString());
                        break;
                }

                OnboardingDialog onboardingDialog = new OnboardingDialog(activity);
                onboardingDialog.setListener(fragment.dialogDismissListener);
                onboardingDialog.setViewData(notification);
                // The radius_larger dimension pads the card on the left and right only, with no
                // top or bottom padding.
                int padding = ResourceHelper.from(activity).getDimensionPixelSize(R.dimen.radius_larger);
                DialogFactory dialogFactory = DialogFactory.newInstance(activity);
                // Touching outside cancels this dialog; the friend-request and unlock branches do
                // not set this.
                dialogFactory.setCanceledOnTouchOutside(true);
                dialogFactory.setView(onboardingDialog, padding, 0, padding, 0);
                fragment.dialog = dialogFactory.create();

                if (fragment.dialog.getWindow() != null)
                    fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                fragment.dialog.show();

                break;
            }

            // These community types open the community's folio by content id and log an explore
            // with the NOTIFICATION source; no dialog is shown.
            case COMMUNITY_LEADER_PROMOTION:
            case COMMUNITY_INVITE_ACCEPTED:
            case COMMUNITY_NUM_MEMBERS:
            case COMMUNITY_SUMMARY: {
                intent = CommunityFolioActivity.createIntent(activity, notification.getContentId());
                AnalyticsEvents.CommunityEvents.logCommunityExplore(notification.getContentId(), AnalyticsEvents.ScreenSource.NOTIFICATION);
                break;
            }

            // Built the same way as the onboarding dialog, but wired to the fragment's
            // communityDialogListener.
            case COMMUNITY_PERSONA_UPDATE: {
                NotificationSync.viewNotification(notification.getNotificationId());
                PersonaCommunityUpdateDialog notifPersonaUpdateDialog;
                notifPersonaUpdateDialog = new PersonaCommunityUpdateDialog(activity);
                notifPersonaUpdateDialog.setListener(fragment.communityDialogListener);
                notifPersonaUpdateDialog.setViewData(notification);
                int padding = ResourceHelper.from(activity).getDimensionPixelSize(R.dimen.radius_larger);
                DialogFactory dialogFactory = DialogFactory.newInstance(activity);
                dialogFactory.setCanceledOnTouchOutside(true);
                dialogFactory.setView(notifPersonaUpdateDialog, padding, 0, padding, 0);
                fragment.dialog = dialogFactory.create();

                if (fragment.dialog.getWindow() != null) {
                    fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                fragment.dialog.show();
                break;
            }

            case JOT_PERSONA_UPDATE: {
                NotificationSync.viewNotification(notification.getNotificationId());
                PersonaUpdateDialog jotPersonaUpdateDialog;
                jotPersonaUpdateDialog = new PersonaUpdateDialog(activity);
                jotPersonaUpdateDialog.setListener(fragment.dialogCloseListener);
                jotPersonaUpdateDialog.setViewData(notification);
                int padding = ResourceHelper.from(activity).getDimensionPixelSize(R.dimen.radius_larger);
                DialogFactory dialogFactory = DialogFactory.newInstance(activity);
                dialogFactory.setCanceledOnTouchOutside(true);
                dialogFactory.setView(jotPersonaUpdateDialog, padding, 0, padding, 0);
                fragment.dialog = dialogFactory.create();

                if (fragment.dialog.getWindow() != null) {
                    fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                fragment.dialog.show();
                break;
            }

            case COMMUNITY_PERSONA_UNLOCK:
                NotificationSync.viewNotification(notification.getNotificationId());
                // Unlike the other dialog branches, this one sets no padding, window background or
                // outside-touch cancel.
                PersonaUnlockDialog personaUnlockDialog = new PersonaUnlockDialog(activity);
                personaUnlockDialog.setViewData(notification);
                personaUnlockDialog.setListener(fragment.dialogActionListener);
                AlertDialog.Builder unlockDialogBuilder = DialogFactory.newInstance(activity);
                unlockDialogBuilder.setView(personaUnlockDialog);
                fragment.dialog = unlockDialogBuilder.create();
                fragment.dialog.show();
                break;

            case FRIEND_REQUEST_ACCEPTED:
            case PROFILE_FOLLOWED_ME:
            case PROFILE_HEARTED_ME:
            case USER_FAN: {
                // The analytics call is logNavigateToJotDetail with the actor id, after which the
                // actor's profile is opened.
                AnalyticsEvents.NavigationEvents.logNavigateToJotDetail(notification.getActorId(), AnalyticsEvents.ScreenSource.NOTIFICATION);
                // Uses fragment.getContext() here, while the other branches pass the activity.
                intent = ProfileActivity.Companion.createIntent(fragment.getContext(), notification.getActorId());
                break;
            }
            case FOLIO_JOT_UPDATE:
            case JOT_FRIEND_TAG:
            case JOT_POPULARITY_LEVELED_UP: {
                // Jot notifications open the jot by content id, with ProfileSource.UNKNOWN and
                // false as the last argument.
                intent = JotDetailActivity.createIntent(activity, ProfileSource.UNKNOWN, notification.getContentId(), false);
                break;
            }

            case CONNECTION_GIFT:
            case CONNECTION_EXPRESSION:
                // Gift and expression notifications open the reception pager by notification id,
                // and the message is marked opened through ConversationSync at the same time.
                intent = ItemReceptionPagerActivity.createNotificationIntent(activity,  notification.getNotificationId());
                ConversationSync.openItem(notification.getMessageId());
                break;


            case INVITE_ACCEPTED:
            case FRIEND_ACCEPT:
                // The accept card and the community request card below are opened by notification
                // id, not by actor or content id.
                intent = FriendAcceptedCardActivity.Companion.createIntent(activity, notification.getNotificationId());
                break;

            case COMMUNITY_INVITE:
                intent = CommunityRequestCardActivity.Companion.createIntent(activity, notification.getNotificationId());
                break;


            case CONNECTION_ICEBREAKER_MESSAGE: {
                // The actor id is looked up as the primary key of a locally stored connection
                // suggestion; if none is stored, the actor's profile opens instead of the
                // said-hello card.
                RConnectionSuggestion icebreaker = DataStoreHolder.getDefaultRealmQueries().findByPrimaryKey(RConnectionSuggestion.class, notification.getActorId());

                if (icebreaker == null) {
                    intent = ProfileActivity.Companion.createIntent(activity, notification.getActorId());
                } else {
                    intent = SaidHelloCardActivity.Companion.createIntent(activity,  notification.getNotificationId());
                }
                break;
            }


            case CONNECTION_ICEBREAKER_REPLY_SENT:
            case CONNECTION_ICEBREAKER_REPLY:
            case CONNECTION_MESSAGES:
                // Icebreaker replies and message notifications open a chat with the actor.
                intent = ChatActivity.createIntent(activity, notification.getActorId());
                break;
        }

        // Mark the notification as viewed and open the target screen.
        if(intent != null) {
            // For intent branches this is the only place the notification is marked viewed.
            NotificationSync.viewNotification(notification.getNotificationId());
            activity.startActivity(intent);
        }
    }
}
