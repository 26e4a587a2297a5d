/*
 * Hosts a tabbed pager of achievement pages for one user, taking the user id and starting page
 * from the intent built by createIntent. onCreate starts syncing the user's achievement progress.
 * Once that promise resolves, populateAchievementLists sorts the user's gender's achievements into
 * persona, base and non-base id lists, and only then attaches the pager adapter. Each
 * AchievementListFragment casts its activity to this class and reads those lists through the
 * List-typed getters, so the lists must be filled before the adapter is set.
 */
package com.hello.hello.achievements.view_achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync

class ViewAchievementsActivity : BaseActivity() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun createIntent(launchingActivity: Context, userId: String, pageIndex: Int = 0): Intent {
            val intent = Intent(launchingActivity, ViewAchievementsActivity::class.java)
                    .putExtra("user_id", userId)
                    .putExtra("page_index", pageIndex)
            // Specify how this intent should be transitioned into.
            Transition.MODAL_RIGHT.writeToIntent(intent)
            return intent
        }
    }

    internal var userId: String? = null
    private var pageIndex: Int = 0
    private lateinit var fragmentStatePagerAdapter: FragmentStatePagerAdapter
    private val personaAchievementIds = ArrayList<Int>()
    private val baseAchievementIds = ArrayList<Int>()
    private val nonBaseAchievementIds = ArrayList<Int>()

    /**
     * Returns early, without attaching the adapter or hiding the progress bar, when the user is
     * not in the local Realm. The lists are appended to and never cleared, so a second call adds
     * every id again.
     */
    internal fun populateAchievementLists() {
        val realmQueries = RealmQueries.forDefaultRealm()
        val user = realmQueries.findByPrimaryKey(RUser::class.java, userId) ?: return
        // Copied into a new HashSet, so removing id 0 does not touch the user's record and each
        // contains check below is a hash lookup.
        val personaIds = HashSet(user.personaIds)
        // Remove base persona id
        personaIds.remove(0)

        val achievements = realmQueries.queryAchievementsByGender(user.gender)

        // An achievement can land in two lists: one whose persona the user holds goes to the
        // persona list and, because its personaId is not 0, also to the non-base list.
        for (achievement in achievements) {
            if (personaIds.contains(achievement.personaId)) {
                personaAchievementIds.add(achievement.achievementId)
            }
            if (achievement.personaId == 0) {
                baseAchievementIds.add(achievement.achievementId)
            } else {
                nonBaseAchievementIds.add(achievement.achievementId)
            }
        }

        // The adapter is attached only here, after the lists are filled, so each fragment's
        // loadAchievements reads the complete list for its scope.
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = fragmentStatePagerAdapter
        viewPager.currentItem = pageIndex
        findViewById<HRelativeLayout>(R.id.progressBarLayout).visibility = View.GONE

        UserSync.getAchievementRarity()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.view_achievements_fragment)

        userId = intent.getStringExtra("user_id")
        pageIndex = intent.getIntExtra("page_index", 0)

        // populateAchievementLists runs in the promise's then callback, and it uses
        // fragmentStatePagerAdapter, which is created further down in this method.
        UserSync.listAchievementProgress(userId, null)
                .bindTo(promiseTracker)
                .then { populateAchievementLists() }

        UserSync.getDetails(userId)
        UserSync.getUser(userId)

        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        val screenTitle = RUser.getScreenTitleForUser(user, this, R.string.common_achievements)

        // Configure toolbar
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setTitle(screenTitle)

        fragmentStatePagerAdapter = AchievementsPagerAdapter(this, supportFragmentManager)

        val tabLayout = findViewById<HTabLayout>(R.id.tabLayout)
        // Tabs are linked to the pager before it has an adapter; the adapter is set later in
        // populateAchievementLists.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

    }

    /**
     * These getters return the backing ArrayLists typed as List, so readers see later additions
     * rather than a snapshot.
     */
    val privatePersonaAchievementIds: List<Int>
        get() = personaAchievementIds
    val privateBaseAchievementIds: List<Int>
        get() = baseAchievementIds
    val privateNonBaseAchievementIds: List<Int>
        get() = nonBaseAchievementIds
}
