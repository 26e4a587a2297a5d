package com.hello.hello.notifications.modals

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.enums.KarmaMilestone
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.transitionseverywhere.TransitionManager

/**
 * A [BaseNotificationModal] showing the daily Karma summary.
 *
 */
class DailyKarmaFragment : BaseNotificationModal() {
    /********************************************************************************
     * Factory
     * ******************************************************************************
     */
    companion object Factory {
        /**
         * Takes no arguments. All content is read from the UserData singleton in onViewCreated, so
         * that data must be set before this modal's view is created.
         */
        fun create(): DailyKarmaFragment = DailyKarmaFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.modal_daily_karma_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Set the onClick for the okayButton
        val okayButton = view.findViewById<HTextView>(R.id.okayButton)
        // The button is wired before the info check, so the screen can still be closed however the
        // rest of the setup ends.
        okayButton.setOnSingleClickListener { activity?.finish() }

        val dailyKarmaInfo = UserData.getInstance().dailyKarmaInfo
        // Without daily karma info there is nothing to show. The host activity is closed, and the
        // sound, progress animation and analytics below are all skipped.
        if (dailyKarmaInfo == null) {
            activity?.finish()
            return
        }
        val totalKarma = dailyKarmaInfo.kpAfter
        Log.d("ModalNotifications", "DailyKarmaInfo - level=" + totalKarma.level + "awardedKp=" + dailyKarmaInfo.awardedKp)

        // Play the daily Karma sound effect 
        playNotificationSound(SoundEffect.DAILY_KARMA)

        //Set the Karma progress bar to animate from the previous Karma points to the current points. 
        val karmaProgressBar = view.findViewById<NewKarmaProgressBar>(R.id.karmaProgressBar)
        //Note: The animation starts after a short delay
        karmaProgressBar.postDelayed({
            // The delay is 100 milliseconds. The lambda uses the dailyKarmaInfo captured here, not
            // whatever UserData holds when it runs.
            karmaProgressBar.showProgress(dailyKarmaInfo.kpBefore,
                    dailyKarmaInfo.kpAfter, dailyKarmaInfo.awardedKp)
        }, 100)

        //Animate the layout changes of the progress bar
        TransitionManager.beginDelayedTransition(karmaProgressBar, ProgressTransition())

        //Set the detail text view with the number of Karma points that were earned
        val detailTextView = view.findViewById<HTextView>(R.id.detailTextView)
        // awardedKp is nullable, and `!!` throws if it is missing. It is passed through toInt() so
        // the format receives an Int.
        detailTextView.text = String.format(getString(R.string.ios_karma_earned_string), dailyKarmaInfo.awardedKp!!.toInt())

        //Set the number of heard comments on jots
        val activityMap = dailyKarmaInfo.activityTypeIntegerMap
        val numberCommentHeartsTextView = view.findViewById<HTextView>(R.id.numberCommentHeartsTextView)
        val commentHeartCount = activityMap[KarmaMilestone.JOT_COMMENT_HEART]
        // A milestone with no entry in the map shows as 0, not "null". The same rule applies to
        // every count below.
        numberCommentHeartsTextView.text = String.format(getString(R.string.number_comment_hearts), commentHeartCount ?: 0)

        //Set the number of jot hearts
        val numberJotHeartsTextView = view.findViewById<HTextView>(R.id.numberJotHeartsTextView)
        val jotHeartCount = activityMap[KarmaMilestone.JOT_HEART]
        numberJotHeartsTextView.text = String.format(getString(R.string.number_jot_hearts), jotHeartCount ?: 0)

        //Set the number of comments on jots 
        val numberJotCommentsTextView = view.findViewById<HTextView>(R.id.numberJotCommentsTextView)
        val jotCommentedCount = activityMap[KarmaMilestone.JOT_COMMENT]
        numberJotCommentsTextView.text = String.format(getString(R.string.number_jot_comments), jotCommentedCount ?: 0)

        //Set the number of invites accepted 
        val numberInvitesAcceptedTextView = view.findViewById<HTextView>(R.id.numberInvitesAcceptedTextView)
        val invitesAccepted = activityMap[KarmaMilestone.USER_ACCEPT_INVITE]
        numberInvitesAcceptedTextView.text = String.format(getString(R.string.number_invites_accepted), invitesAccepted ?: 0)

        //Set the number of gifts received 
        val numberGiftsReceivedTextView = view.findViewById<HTextView>(R.id.numberGiftsReceivedTextView)
        val giftsReceived = activityMap[KarmaMilestone.CONNECTION_GIFT]
        numberGiftsReceivedTextView.text = String.format(getString(R.string.number_gifts_received), giftsReceived ?: 0)

        //Set the number of friends made 
        val numberFriendsMadeTextView = view.findViewById<HTextView>(R.id.numberFriendsMadeTextView)
        val friendsMade = activityMap[KarmaMilestone.FRIEND_ACCEPT]
        numberFriendsMadeTextView.text = String.format(getString(R.string.number_friends_made), friendsMade ?: 0)

        //Set the number of times profile has been hearted
        val numberHearts = view.findViewById<HTextView>(R.id.numberProfileHearts)
        val profileHeartsCount = activityMap[KarmaMilestone.PROFILE_HEART]
        numberHearts.text = String.format(getString(R.string.number_profile_hearts), profileHeartsCount ?: 0)

        //Set the karma level for analytics 
        AnalyticsEvents.KarmaEvents.logDailyKarmaPresented(totalKarma.level, dailyKarmaInfo.awardedKp)
    }
}
