/*
 * Shows an unlocked achievement in a modal. It reads the pending notification from UserData, plays
 * the unlock sound once, and fills in the icon, the gendered title and the description from the
 * Realm achievement record. onCreate starts a karma-details request and an achievement asset sync.
 * When the sync succeeds, its callback reruns showAchievement, so the view can be filled in
 * onViewCreated and again after the sync. showAchievement needs notificationInfo, which only
 * onViewCreated sets, and it needs the fragment's view to exist.
 */
package com.hello.hello.notifications.modals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hello.hello.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.NotificationInfo
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.service.AnalyticsEvents.AchievementEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.AssetSyncService
import com.hello.hello.service.sync.UserSync

class AchievementModalFragment : BaseNotificationModal() {
    companion object {
        fun newInstance() = AchievementModalFragment()
    }

    /**
     * Set only in onViewCreated, from UserData's pending notification; showAchievement checks it
     * is initialized before reading it.
     */
    private lateinit var notificationInfo: NotificationInfo
    /**
     * Not saved in instance state, so a recreated fragment can log the unlock event again.
     */
    private var unlockLogged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UserSync.getKarmaDetails()

        // When the sync succeeds, showAchievement runs again, so the modal refreshes with the
        // synced achievement data.
        AssetSyncService.syncAchievements().bindTo (promises).addSuccessCallback(AchievementLoadCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_achievement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userData = UserData.getInstance()

        val info = userData.notificationInfo
        if (info != null) {
            notificationInfo = info
        } else {
            // With no pending notification the host activity is closed before any sound, click
            // listener or drawing is set up.
            activity?.finish()
            return
        }

        // The base class plays this at most once, even across recreation of the fragment.
        playNotificationSound(SoundEffect.UNLOCK_ACHIEVEMENT)

        requireView().findViewById<HTextView>(R.id.okayButton).setOnSingleClickListener {
            activity?.finish()
        }

        showAchievement()
    }

    /**
     * Returns early if the sync callback fires before onViewCreated has set notificationInfo. It
     * also returns if the achievement is not in Realm yet, leaving the retry after the sync to
     * fill the view.
     */
    internal fun showAchievement() {
        // get some shit from db and display it
        if (!::notificationInfo.isInitialized) return
        val ar = RealmQueries.forDefaultRealm()
        // Looks the achievement up by its integer id. A missing record ends the method without
        // drawing anything or logging.
        val achievement = ar.findByPrimaryKeyInt(RAchievement::class.java, notificationInfo.achievement.achievementId) ?: return
        // Logs only on the first call that finds the record, even though this can run twice: once
        // from onViewCreated and once after the sync.
        if (!unlockLogged) {
            unlockLogged = true
            AchievementEvents.logAchievementUnlocked(notificationInfo.achievement.achievementId)
        }

        val gen = UserData.getInstance().gender
        val iconIv = requireView().findViewById<HImageView>(R.id.iconImageView)

        val loader = AssetImageLoader.of(iconIv)
        loader.setStyle(ResourceDensity._2X)
        loader.setPlaceholderRes(R.drawable.vector_hello_ring_white)
        loader.loadAchievementIcon(achievement, gen)

        // Only Gender.FEMALE selects nameFemale; every other value falls through to nameMale.
        if (gen == Gender.FEMALE) {
            requireView().findViewById<TextView>(R.id.titleTextView).text = achievement.nameFemale
        } else {
            requireView().findViewById<TextView>(R.id.titleTextView).text = achievement.nameMale
        }

        requireView().findViewById<TextView>(R.id.descriptionTextView).text = achievement.description
    }
}
