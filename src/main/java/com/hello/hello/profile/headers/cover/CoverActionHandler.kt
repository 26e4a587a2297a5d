/*
 * Turns taps on a profile cover view into screens started from the ProfileActivity: the class
 * quiz, hero class details, a zoomed profile or cover image, or the connection report. For three
 * of these paths it first notifies an optional CoverActionCallbacks listener. The quiz and
 * cover-image paths send no callback.
 */
package com.hello.hello.profile.headers.cover

import com.hello.hello.connections.connection_report.ConnectionReportActivity
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.profile.hero_class.ClassQuizActivity
import com.hello.hello.profile.hero_class.HeroClassDetailActivity
import com.hello.hello.service.UserData

class CoverActionHandler(private val activity: ProfileActivity) : CoverBaseView.CoverBaseViewListener {
    /**
     * Null until setListener is called; every notification uses a safe call, so with no listener
     * only the callback is skipped.
     */
    private var listener: CoverActionCallbacks? = null

    fun setListener(callbacks: CoverActionCallbacks?) {
        this.listener = callbacks
    }

    override fun onNoHeroClassClicked(view: CoverBaseView) {
        val intent = ClassQuizActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    /**
     * Does nothing unless the view has a user who has a hero class; the last argument says whether
     * that user's id is the one UserData recognises.
     */
    override fun onHeroClassClicked(view: CoverBaseView) {
        val user = view.user
        if (user != null) {
            val heroClass = RUser.getHeroClass(user)
            if (heroClass != null) {
                val gender = RUser.getGender(user)
                val intent = HeroClassDetailActivity.createIntent(activity, heroClass.id, gender, UserData.getInstance().isUserId(user.userId))
                listener?.onClassDetailOpened()
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The listener is notified before the zoom screen starts.
     */
    override fun onProfileImageClicked(view: CoverBaseView) {
        if (view.user != null) {
            val user = view.user
            val intent = ImageZoomActivity.newImageIntent(activity, user?.profileImageId)
            listener?.onProfilePictureOpened()
            activity.startActivity(intent)
        }
    }

    /**
     * Unlike the user-based paths, this reads view.userId without checking view.user.
     */
    override fun onCompatibilityScoreClicked(view: CoverBaseView) {
        val intent = ConnectionReportActivity.createIntent(activity, view.userId)
        listener?.onConnectionReportOpened()
        activity.startActivity(intent)
    }

    override fun onCoverImageClicked(view: CoverBaseView) {
        // The cover zoom always opens at the first image.
        val index = 0
        val intent = ImageZoomActivity.newCoverIntent(activity, view.userId, index)
        activity.startActivity(intent)
    }

    interface CoverActionCallbacks {
        fun onProfilePictureOpened()

        fun onConnectionReportOpened()

        fun onClassDetailOpened()
    }

    companion object
}
