/*
 * Drives the onboarding notification dialog's buttons. Explore reads the notification bound to the
 * dialog, logs an analytics label for its onboarding type, and starts the screen that type points
 * to. It then dismisses the fragment's dialog. Close dismisses and clears it. The explore labels
 * match those NotificationItemClickListener logs when the dialog opens.
 */
package com.hello.hello.notifications.fragment;

import android.content.Context;

import com.hello.hello.achievements.view_achievements.ViewAchievementsActivity;
import com.hello.hello.communities.CommunitiesActivity;
import com.hello.hello.milestones.MilestoneActivity;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.OnboardingDialog;
import com.hello.hello.personas.PersonaListAllActivity;
import com.hello.hello.potentials.PotentialsActivity;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.profile.hero_class.ClassQuizActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.DataStoreHolder;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

class OnboardingDialogListener implements OnboardingDialog.OnboardingDialogListener {

    final NotificationsBaseFragment fragment;

    OnboardingDialogListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExploreClicked(OnboardingDialog dialog) {
        // Without a bound notification, explore does nothing and the dialog stays open.
        RNotification notification = dialog.getNotification();
        if (notification == null) {
            return;
        }


        switch (notification.getNotificationOnBoardingType()){
            case PERSONA:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("persona");
                fragment.startActivity(PersonaListAllActivity.createIntent((Context)fragment.getActivity()));
                break;
            case COMMUNITY:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("communities");
                fragment.startActivity(CommunitiesActivity.Companion.createIntent(fragment.getActivity()));
                break;
            case PROFILE:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("profile");
                // Profile and achievements open for the current user id taken from UserData.
                fragment.startActivity(ProfileActivity.Companion.createIntent(fragment.getActivity(), UserData.getInstance().getUserId()));
                break;
            case ACHIEVEMENT:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("achievements");
                fragment.startActivity(ViewAchievementsActivity.createIntent(fragment.getActivity(), UserData.getInstance().getUserId()));
                break;
            case KARMA:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("karma");
                fragment.startActivity(MilestoneActivity.createIntent((Context)fragment.getActivity()));
                break;
            case POTENTIAL:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("potentials");
                fragment.startActivity(PotentialsActivity.createIntent((Context)fragment.getActivity()));
                break;
            case SETTINGS:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("settings");
                fragment.startActivity(SettingsActivity.createIntent((Context)fragment.getActivity()));
                break;
            case PERSONALITY_QUIZ:
                // The target depends on the locally stored current user. A user who already has a
                // hero class is logged as classquiz_already and sent to their profile; otherwise
                // the class quiz opens.
                RUser user = DataStoreHolder.getDefaultRealmQueries().getCurrentUser();
                if (RUser.getHeroClass(user) != null){
                    AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("classquiz_already");
                    fragment.startActivity(ProfileActivity.Companion.createIntent(fragment.getActivity(), UserData.getInstance().getUserId()));
                } else {
                    AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("classquiz");
                    fragment.startActivity(ClassQuizActivity.Companion.createIntent(fragment.getActivity()));
                }
                break;
            case UNLOCK_COLOR_THEME:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored("themne");
                // Opens settings directly on the color theme page.
                fragment.startActivity(SettingsActivity.createIntent(fragment.getActivity(), SettingsPage.COLOR_THEME));
                break;
            // Unlisted types only log their enum name and open nothing, but the dialog is still
            // dismissed below.
            default:
                AnalyticsEvents.NotificationEvents.logOnboardingNotificationExplored(notification.getNotificationOnBoardingType().toString());
                break;
        }

        // Dismisses without clearing fragment.dialog, unlike onCloseClicked, so the field still
        // refers to the closed dialog.
        if(fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }

    @Override
    public void onCloseClicked(OnboardingDialog dialog) {
        // The null check makes a repeated close harmless, because the first close clears the
        // field.
        if(fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
    }
}
