/*
 * Turns an option chosen from the profile's action menu into an action on the given user.
 * Subscribe, unsubscribe, mute, unmute, unfriend, block and unblock start sync calls. Their
 * promises are bound to the activity's promise tracker, and the activity receives their results.
 * Invite, inappropriate and report open other activities. Except for the two subscription options,
 * each branch first logs an analytics event tagged with the action bar's source.
 */
package com.hello.hello.profile

import com.hello.hello.R
import com.hello.hello.builders.dialog_builder.OptionSelectListener
import com.hello.hello.communities.choose_community.ChooseCommunityActivity
import com.hello.hello.enums.JotOption
import com.hello.hello.models.realm.RUser
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.AnalyticsEvents.UserActionEvents
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync

internal class ProfileActionListener(
    private val user: RUser,
    private val activity: ProfileActivity,
    private val actionBar: ProfileActionBar) : OptionSelectListener {

    override fun onOptionSelected(option: JotOption?) {
        // A null option ends here with no effect and no analytics event.
        option ?: return

        when(option) {

            // Subscribing and unsubscribing log nothing. They only chain the sync call, the
            // tracker binding and the activity result callback, in that order.
            JotOption.PROFILE_SUBSCRIBE -> {
                UserSync.subscribeToUser(user.userId)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity)
            }

            JotOption.PROFILE_UNSUBSCRIBE -> {
                UserSync.unsubscribeFromUser(user.userId)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity)
            }

            JotOption.PROFILE_INVITE_TO_COMMUNITY-> {
                UserActionEvents.logUserInviteToCommunity(actionBar.source)
                val intent = ChooseCommunityActivity.createIntentForUser(activity, user.userId)
                activity.startActivity(intent)
            }

            // This opens the same report screen as PROFILE_REPORT, but with
            // ContentType.USER_PROFILE instead of ContentType.USER, for the same userId.
            JotOption.PROFILE_INAPPROPRIATE-> {
                UserActionEvents.logUserInappropriateProfile(actionBar.source)
                val intent = ReportActivity
                        .createIntent(activity, user.userId, ReportActivity.ContentType.USER_PROFILE)
                activity.startActivity(intent)
            }

            JotOption.PROFILE_MUTE -> {
                UserActionEvents.logUserMutedChanged(true, actionBar.source)
                // The bound promise is kept in a variable because two separate calls attach to it:
                // a success toast with the muted string, then the activity's result callback.
                val promise = UserSync.mute(user.userId)
                        .bindTo(activity.promiseTracker)
                promise.toastOnSuccess(activity, R.string.common_user_muted, 0)
                promise.addResultCallback(activity)
            }

            JotOption.PROFILE_UNMUTE -> {
                UserActionEvents.logUserMutedChanged(false, actionBar.source)
                // This mirrors mute: the event is logged with false, and the success toast uses
                // the unmuted string.
                val promise = UserSync.unmute(user.userId)
                        .bindTo(activity.promiseTracker)
                promise.toastOnSuccess(activity, R.string.common_user_unmuted, 0)
                promise.addResultCallback(activity)
            }

            // Unfriending goes through FriendSync rather than UserSync. Its result still reaches
            // the activity in the same way.
            JotOption.PROFILE_UNFRIEND -> {
                UserActionEvents.logUserUnfriended(actionBar.source)
                FriendSync.deleteFriend(user.userId)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity)
            }

            // Block and unblock log the same event with true or false. This matches the mute pair,
            // but no toast is shown.
            JotOption.PROFILE_BLOCK -> {
                UserActionEvents.logUserBlockedChanged(true, actionBar.source)
                UserSync.block(user.userId)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity)
            }

            JotOption.PROFILE_UNBLOCK -> {
                UserActionEvents.logUserBlockedChanged(false, actionBar.source)
                UserSync.unblock(user.userId)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity)
            }

            JotOption.PROFILE_REPORT -> {
                UserActionEvents.logUserReported(actionBar.source)
                val reportIntent = ReportActivity
                        .createIntent(activity, user.userId, ReportActivity.ContentType.USER)
                activity.startActivity(reportIntent)
            }

            else -> {
            }
        }
    }
}
