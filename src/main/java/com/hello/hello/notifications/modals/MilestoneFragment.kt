package com.hello.hello.notifications.modals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.enums.KarmaMilestone
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData

class MilestoneFragment : BaseNotificationModal() {
    /********************************************************************************
     * Members
     * ******************************************************************************
     */
    lateinit var karmaProgressBar: NewKarmaProgressBar
    lateinit var transitionContainer: ViewGroup

    /********************************************************************************
     * Factory
     * ******************************************************************************
     */
    companion object Factory {
        fun create(): MilestoneFragment = MilestoneFragment()
    }

    /********************************************************************************
     * View Related Methods
     * ******************************************************************************
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.modal_milestone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both members are lateinit, so reading them before onViewCreated throws.
        transitionContainer = view.findViewById(R.id.modal_milestone_fragment_center_content_layout)

        // This id is looked up only inside the centre content layout.
        karmaProgressBar = transitionContainer.findViewById(com.hello.hello.R.id.karmaProgressBar)

        //Set the click listener for the okayButton
        val okayButton = view.findViewById<HTextView>(R.id.okayButton)
        // The button is wired before the info check, so the screen can always be closed.
        okayButton.setOnSingleClickListener { activity?.finish() }

        val notificationInfo = UserData.getInstance().notificationInfo
        if (notificationInfo == null) {
            activity?.finish()
            return
        }

        //Set the sound effect for the modal
        playNotificationSound(SoundEffect.COMPLETE_MILESTONE)

        //Get the milestone info
        val milestonePopUpInfo = notificationInfo.milestone

        //Set the  karma progress bar in an animation
        val newKarmaProgressBar: NewKarmaProgressBar? = view.findViewById(R.id.karmaProgressBar)
        // This lookup is nullable, so a layout without the bar skips the animation instead of
        // crashing. The delay is 100 milliseconds.
        if (newKarmaProgressBar != null) {
            newKarmaProgressBar.postDelayed({
                newKarmaProgressBar.showProgress(milestonePopUpInfo.kpBefore,
                        milestonePopUpInfo.kpAfter, milestonePopUpInfo.awardedKp)
            }, 100)//Milliseconds
        }

        //Set the details text of what we did for the milestone
        val detailTextView = view.findViewById<HTextView>(R.id.detailTextView)
        detailTextView.text = milestonePopUpInfo.text

        //Show an image of the corresponding karma milestone if available, hide the part that wouldn't be available
        if (milestonePopUpInfo.activityType === KarmaMilestone.UNKNOWN) {
            val activityIcon = view.findViewById<HImageView>(R.id.activityTypeImageView)
            activityIcon.visibility = View.GONE
        } else {
            val imageResource = milestonePopUpInfo.activityType.milestonePopUpDrawable
            // -1 means the type has no pop-up drawable. In that case the icon keeps whatever the
            // layout gives it and stays visible.
            if (imageResource != -1) {
                val activityIcon = view.findViewById<HImageView>(R.id.activityTypeImageView)
                activityIcon.setImageResource(imageResource)
            }
        }

        //Log that we reached this milestone count - for analytics!
        AnalyticsEvents.KarmaEvents.logMilestoneReached(milestonePopUpInfo.milestoneCount)
    }
}
