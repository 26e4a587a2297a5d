/*
 * Turns a choice from the profile action picker into one action on the user this listener was
 * built with. Subscribe, mute, block, unfriend and their reverses start a sync request whose
 * promise is bound to the host activity's promise tracker and shows a toast if it fails. Report
 * and invite choices instead start another activity from the host activity. Mute, unmute, block,
 * unblock and unfriend first log an analytics event tagged with the profile card as the screen
 * source, so the event is recorded whether or not the request succeeds.
 */
package com.hello.hello.friends.friend_card

import com.hello.hello.R
import com.hello.hello.builders.dialog_builder.OptionSelectListener
import com.hello.hello.communities.choose_community.ChooseCommunityActivity
import com.hello.hello.enums.JotOption
import com.hello.hello.models.realm.RUser
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync

/**
 * A class for responding to a selection of an option on the
 * "Profile Action Picker". Each option code maps to one action
 * performed for the given user.
 */
internal class ProfileActionListener(private val host: FriendCardPresenter, private val user: RUser): OptionSelectListener {
    /**
     * A null option, or any option not listed below, falls to the empty else branch, so nothing
     * happens.
     */
    override fun onOptionSelected(option: JotOption?) {
        when (option) {
            // Subscribe and unsubscribe log no analytics and show a toast only on failure.
            JotOption.PROFILE_SUBSCRIBE -> {
                UserSync.subscribeToUser(user.userId)
                        .bindTo(host.activity.promiseTracker)
                        .toastError(host.activity)
            }
            JotOption.PROFILE_UNSUBSCRIBE -> {
                UserSync.unsubscribeFromUser(user.userId)
                        .bindTo(host.activity.promiseTracker)
                        .toastError(host.activity)
            }
            JotOption.PROFILE_MUTE -> {
                AnalyticsEvents.UserActionEvents.logUserMutedChanged(true, AnalyticsEvents.ScreenSource.PROFILE_CARD)
                // The bound promise is kept in a local so that both a success toast and an error
                // toast can be attached to the same request.
                val mutePromise = UserSync.mute(user.userId).bindTo(host.activity.promiseTracker)
                mutePromise.toastOnSuccess(host.activity, R.string.common_user_muted, 0)
                mutePromise.toastError(host.activity)
            }
            JotOption.PROFILE_UNMUTE -> {
                AnalyticsEvents.UserActionEvents.logUserMutedChanged(false, AnalyticsEvents.ScreenSource.PROFILE_CARD)
                val unmutePromise = UserSync.unmute(user.userId).bindTo(host.activity.promiseTracker)
                unmutePromise.toastOnSuccess(host.activity, R.string.common_user_unmuted, 0)
                unmutePromise.toastError(host.activity)
            }
            JotOption.PROFILE_BLOCK -> {
                AnalyticsEvents.UserActionEvents.logUserBlockedChanged(true, AnalyticsEvents.ScreenSource.PROFILE_CARD)
                UserSync.block(user.userId)
                        .bindTo(host.activity.promiseTracker)
                        .toastError(host.activity)
            }
            JotOption.PROFILE_UNBLOCK -> {
                AnalyticsEvents.UserActionEvents.logUserBlockedChanged(false, AnalyticsEvents.ScreenSource.PROFILE_CARD)
                UserSync.unblock(user.userId)
                        .bindTo(host.activity.promiseTracker)
                        .toastError(host.activity)
            }
            // Reporting the user and flagging the profile as inappropriate both open the report
            // screen for the same user id; only the content type differs, USER here and
            // USER_PROFILE below.
            JotOption.PROFILE_REPORT -> {
                host.activity.startActivity(ReportActivity.createIntent(host.activity, user.userId, ReportActivity.ContentType.USER))
            }
            JotOption.PROFILE_UNFRIEND -> {
                AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.PROFILE_CARD)
                FriendSync.deleteFriend(user.userId)
                        .bindTo(host.activity.promiseTracker)
                        .toastError(host.activity)
            }
            JotOption.PROFILE_INAPPROPRIATE -> {
                host.activity.startActivity(ReportActivity.createIntent(host.activity, user.userId, ReportActivity.ContentType.USER_PROFILE))
            }
            // Only opens the community chooser for this user's id; no request is sent from here.
            JotOption.PROFILE_INVITE_TO_COMMUNITY -> {
                host.activity.startActivity(ChooseCommunityActivity.createIntentForUser(host.activity, user.userId))
            }
            else -> {
            }

        }


    }
}
