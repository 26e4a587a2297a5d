/*
 * Turns taps on a community card into navigation, dialogs and sync requests run against the host
 * activity. Most handlers look the community up by the card's id in the default Realm and do
 * nothing if it is absent. The options handler opens a list dialog whose listener calls back into
 * the internal methods here for reporting, leaving, editing and muting. Those methods start
 * CommunitySync requests bound to the activity's promise tracker. Results come back through small
 * callback classes: join faults reach showJoinError, and mute changes are written locally only
 * once the server request succeeds.
 */
package com.hello.hello.communities.community_card

import android.content.Context
import android.util.Log
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync

/**
 * A reusable class for listening to events fired by a [CommunityCardView].
 *
 * This class takes in an activity as a dependency, which allows it to expose methods for starting
 * an activity for result, showing dialogs, etc.
 */
class DefaultCommunityCardListener(internal val activity: BaseActivity) : CommunityCardView.CommunityCardListener {

    /**
     * Both report paths use this one request code, so a returned result does not tell a community
     * report apart from a leader report.
     */
    companion object {
        // Request code used when opening the report screen
        private const val REPORT_COMMUNITY = 106
    }

    /**
     * Checks run in order: the community-count limit first, before any lookup, then the language
     * match, and only then the join request. A community missing from Realm ends the tap with no
     * dialog.
     */
    override fun onJoinClicked(communityCard: CommunityCardView) {
        // Check if the user has too many communities and prevent the user from joining another one
        if (!RealmQueries.forDefaultRealm().canCreateCommunity()) {
            DialogFactory.newInstance(activity).run {
                setTitle(R.string.community_join_too_many_communities_title)
                // The 250 is only formatted into the message text; showJoinError formats the same
                // value when the server rejects a join.
                setMessage(ResourceHelper.from(activity).formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250))
                setPositiveButton(R.string.common_ok, null)
                show()
            }
            return
        }

        val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityCard.communityId)

        if (community != null) {
            val userData = UserData.getInstance()
            // A community whose language is not among the user's languages is not joined; the
            // dialog offers OK, or a Settings button that opens the preferences page.
            if (community.language !in userData.allLanguages) {
                DialogFactory.newInstance(activity).run {
                    setMessage(R.string.communities_join_language_not_in_selected_languages_message)
                    setPositiveButton(R.string.common_okay, null)
                    setNegativeButton(R.string.settings_title, SettingsDialogListener(this@DefaultCommunityCardListener))
                    show()
                }
            } else {
                // Success plays the add-persona sound and a fault shows the mapped error dialog;
                // nothing on the card is changed here.
                CommunitySync.joinCommunity(communityCard.communityId).bindTo(activity.promiseTracker).run {
                    bindTo(activity.promiseTracker)
                    addSuccessCallback(AddPersonaSuccessCallback.instance)
                    addFaultCallback(JoinFaultCallback(this@DefaultCommunityCardListener))
                }
            }
        }
    }

    /**
     * Opens the persona pager on all of the community's personas, starting at the tapped position,
     * passing the user's gender and marking the user's own persona as not included.
     */
    override fun onPersonaClicked(communityCard: CommunityCardView, position: Int) {
        val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityCard.communityId)

        if (community != null) {
            val gender = UserData.getInstance().gender
            val personas = community.personas
            val myPersonaIncluded = false
            activity.startActivity(PersonaCardPagerActivity.createShowAllIntent(activity, personas, position, gender, myPersonaIncluded))
        }
    }

    /**
     * Opens friend cards for the community's top members, starting at the tapped position.
     */
    override fun onUserClicked(communityCard: CommunityCardView, position: Int) {
        val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityCard.communityId)

        if (community != null) {
            activity.startActivity(FriendCardPagerActivity.createIntent(activity, community.topMembers, position))
        }
    }

    /**
     * A null card id or a community missing from Realm ends the handler here, before the analytics
     * event is logged.
     */
    override fun onOptionsClicked(communityCard: CommunityCardView) {
        communityCard.communityId?.let { communityId ->
            val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityId)
            community ?: return

            AnalyticsEvents.CommunityEvents.logCommunityOptions(communityId)

            // Leader is tested before member, so a leader who also counts as a member gets the
            // edit list, not the report and leave list.
            when {
                community.requesterIsLeader() -> DialogFactory.newInstance(activity).run {
                    setItems(R.array.dialog_edit_community, EditCommunityDialogListener(this@DefaultCommunityCardListener, communityId, communityCard))
                    show()
                }

                community.requesterIsMember() -> DialogFactory.newInstance(activity).run {
                    setItems(R.array.community_member_dialog_report_leave, CommunityMemberDialogListener(this@DefaultCommunityCardListener, communityId, communityCard))
                    show()
                }

                else -> DialogFactory.newInstance(activity).run {
                    // One of two arrays is picked by the current mute flag, matching the toggle
                    // that muteOrUnmute performs when position 2 is tapped.
                    setItems(if(community.isMutedByRequester) R.array.dialog_community_non_member_options_unmute else R.array.dialog_community_non_member_options_mute, NonMemberDialogListener(this@DefaultCommunityCardListener, communityId, communityCard, community))
                    show()
                }
            }
        }
    }

    /**
     * Shared by the leader and member option lists. Only the positive button leaves, through
     * LeaveCommunityDialogListener; the stay button has no listener.
     */
    internal fun showLeaveDialog(communityCard: CommunityCardView) {
        DialogFactory.newInstance(activity).run {
            setTitle(R.string.community_leave_community_title)
            setMessage(R.string.community_leave_community_message)
            setNegativeButton(R.string.persona_leave_dialog_stay, null)
            setPositiveButton(R.string.common_leave, LeaveCommunityDialogListener(this@DefaultCommunityCardListener, communityCard))
            show()
        }
    }

    /**
     * The intent is built first, the explore event is logged only for a non-null id, and this
     * activity is finished right after the folio screen starts.
     */
    override fun onExploreClicked(communityCard: CommunityCardView) {
        val intent = CommunityFolioActivity.createIntent(activity, communityCard.communityId)
        communityCard.communityId?.let { communityId ->
            AnalyticsEvents.CommunityEvents.logCommunityExplore(communityId, AnalyticsEvents.ScreenSource.COMMUNITY_CARD)
        }
        activity.startActivity(intent)
        activity.finishNow()
    }

    /**
     * Uses content type COMMUNITY and logs a report event. reportCommunityLeader below reports the
     * community's first leader as COMMUNITY_LEADER and logs nothing. A null id does nothing.
     */
    internal fun reportCommunityById(communityId: String?) {
        if (communityId != null) {
            activity.startActivityForResult(ReportActivity.createIntent(activity, communityId, ReportActivity.ContentType.COMMUNITY), REPORT_COMMUNITY)
            AnalyticsEvents.CommunityEvents.logCommunityReport(communityId)
        }
    }

    internal fun reportCommunityLeader(communityCard: CommunityCardView) {
        val leaderId = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityCard.communityId)?.leaders?.firstOrNull()

        // No report screen opens when the community is not found or has no leaders.
        if (leaderId != null) {
            activity.startActivityForResult(ReportActivity.createIntent(activity, leaderId, ReportActivity.ContentType.COMMUNITY_LEADER), REPORT_COMMUNITY)
        }
    }

    /**
     * Reached from JoinFaultCallback with a non-null fault; the fault is logged with its stack
     * trace before the message is chosen.
     */
    internal fun showJoinError(fault: Fault) {
        Log.e("DefaultCommCardListener", "Error joining community", fault)

        val resHelper = ResourceHelper.from(activity)

        // Map the server's fault code to a message for the user
        val errorMessage = when(fault.code) {
            -1006 -> resHelper.formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250)
            -1017 -> resHelper.getString(R.string.community_invitation_only_title)
            1003 -> resHelper.getString(R.string.community_has_been_deleted)
            -1004 -> resHelper.getString(R.string.communities_notification_card_language_mismatch_message)
            else -> resHelper.getString(R.string.communities_notification_card_join_community_error_message)
        }

        // Any code not listed above falls back to the generic join error. The dialog has a single
        // OK button that takes no further action.
        DialogFactory.newInstance(activity).run {
            setMessage(errorMessage)
            setNeutralButton(R.string.common_ok, null)
            show()
        }
    }

    /**
     * The branch is picked from the mute flag as read now: a muted community starts an unmute,
     * otherwise a mute. The local flag flips only in the success callback, which also shows a
     * toast using the given context.
     */
    internal fun muteOrUnmute(context: Context, community: RCommunity) {
        if(community.isMutedByRequester) {
            CommunitySync.unmuteCommunity(community.communityId)
                    .bindTo(activity.promiseTracker)
                    .run {
                        addSuccessCallback(UnmuteSuccessCallback(context, community))
                        bindTo(activity.promiseTracker)
                    }
        } else {
            CommunitySync.muteCommunity(community.communityId)
                    .bindTo(activity.promiseTracker)
                    .run {
                        addSuccessCallback(MuteSuccessCallback(context, community))
                        bindTo(activity.promiseTracker)
                    }
        }

        // Logged at once, without waiting for the server, using the negation of the flag as read
        // at this point.
        AnalyticsEvents.CommunityEvents.logCommunityMuteChanged(!community.isMutedByRequester, community.communityId)
    }
}
