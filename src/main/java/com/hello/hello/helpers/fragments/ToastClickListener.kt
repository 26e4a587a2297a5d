package com.hello.hello.helpers.fragments

import android.view.View
import android.widget.RelativeLayout
import com.hello.hello.enums.KarmaMilestone
import com.hello.hello.models.MilestoneProgressInfo

/**
 * Encapsulates the action to take place when a milestone toast is clicked:
 * shows the toast's popup dialog and keeps the toast from being hidden automatically.
 */
internal class ToastClickListener(private val activity: BaseActivity, private val progressInfo: MilestoneProgressInfo, private val popupLayout: RelativeLayout?) : View.OnClickListener {

    fun onToastClicked(view: View) {
        // The popup message id decides whether a modal is shown at all.
        val textId = progressInfo.activityType.milestonePopUpMessage

        // check if this milestone needs to display a modal popup
        if (textId == KarmaMilestone.UNKNOWN.getId().toInt()) {   // no popup needed -> return
            // The toast keeps its scheduled auto-hide, so it disappears as usual.
            return
        }

        // else show the popup dialog
        if (popupLayout != null) {
            popupLayout!!.visibility = View.VISIBLE
        }
        // stop any scheduled runnables (because the popup dialog needs to be visible until a closing button is clicked)
        val handler = BaseActivity.getHandler(activity)
        // Cancels the pending ToastRemover, so the toast stays until the close button posts the
        // removal or onResume reschedules it.
        handler?.removeCallbacks(BaseActivity.getHideToastRunnable(activity))
    }

    override fun onClick(view: View) {
        onToastClicked(view)
    }
}
