/*
 * Builds the rounded profile header that shows achievement, friend and gift counts and three
 * grids, each backed by its own adapter and PreviewView cells. The constructor sets layout,
 * inflates the view and wires the adapters and a shared spacing decoration. bind must then be
 * called with a user. It reads the mature-content setting to choose counts and lists, and it
 * attaches tap handlers that log analytics, notify the listener and open the matching activity.
 */
package com.hello.hello.profile.grid

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.achievements.view_achievements.ViewAchievementsActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.gifts.ViewGiftsActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.profile.list_activity.ProfileListActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import kotlinx.android.synthetic.main.profile_grids_header_view.view.*

class ProfileGridsHeader(val activity: ProfileActivity) : ConstraintLayout(activity) {

    // Companion object

    companion object {}

    // This listener is optional; when set, it is told of each grid tap before the new activity
    // starts.
    var listener: ProfileGridsListener? = null

    // Recycler views
    private val achievementsAdapter = AchievementsAdapter()
    private val friendsAdapter = FriendsAdapter()
    private val giftsAdapter = GiftsAdapter()

    // Constructor

    init {
        val resources = ResourceHelper.from(activity)
        val marginSize = resources.toDp(10f).toInt()
        // Width fills the parent and height wraps content, and every margin gets the toDp(10f)
        // result truncated to Int.
        val margins = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        margins.setMargins(marginSize, marginSize, marginSize, marginSize)
        layoutParams = margins

        val padding = resources.toDp(6f).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.rounded_super_ultra_light_gray_background)

        // Inflation has to come before the synthetic recycler view and text view references below
        // are used.
        LayoutInflater.from(context).inflate(R.layout.profile_grids_header_view, this)

        // Recycler views
        achievementsRecyclerView.adapter = achievementsAdapter
        friendsRecyclerView.adapter = friendsAdapter
        giftsRecyclerView.adapter = giftsAdapter


        val spacing = resources.toDp(2f).toInt()
        // One decoration instance is shared by all three lists, and it holds only the spacing
        // value.
        val decoration = GridSpacingDecoration(spacing)
        achievementsRecyclerView.addItemDecoration(decoration)
        friendsRecyclerView.addItemDecoration(decoration)
        giftsRecyclerView.addItemDecoration(decoration)
    }

    // Fill data
    fun bind(user: RUser?) {
        // The setting is read once per bind, so a change to it shows only after bind is called
        // again.
        val showMature = UserData.getInstance().isAllowMatureContent

        val numAchievements = if (showMature) { user?.numAchievementsMature ?: 0 } else { user?.numAchievementsNonMature ?: 0 }
        val numFriends = user?.numFriends ?: 0
        // Mature public gifts count only when they are allowed: with 3 mature and 5 non-mature
        // gifts, the total is 8 if they are shown, otherwise 5.
        val numGifts = (if (showMature) { user?.numGiftsPublicMature ?: 0 } else { 0 }) + (user?.numGiftsPublicNonMature ?: 0)

        numAchievementsTextView.text = numAchievements.toString()
        numFriendsTextView.text = numFriends.toString()
        numGiftsTextView.text = numGifts.toString()

        // With a null user, the counts above read 0, and the adapters and tap handlers keep
        // whatever they held before.
        if(user == null) return

        // Achievements
        achievementsAdapter.gender = user.gender
        achievementsAdapter.achievements = if (showMature) { user.topAchievements } else { user.topNonMatureAchievements }
        // The tap handler is attached only when the list has at least one entry.
        if(achievementsAdapter.achievements.size > 0) {
            achievementsClickView.setOnSingleClickListener {
                AnalyticsEvents.profile.logProfileListAchievements(activity.isMyProfile())
                listener?.onAchievementsClicked()
                val intent = ViewAchievementsActivity.createIntent(activity, activity.userId)
                activity.startActivity(intent)
            }
        }

        // Friends
        friendsAdapter.userIds = user.topFriendIds
        if(friendsAdapter.userIds.size > 0) {
            friendsClickView.setOnSingleClickListener {
                AnalyticsEvents.profile.logProfileListFriends(activity.isMyProfile())
                listener?.onFriendsClicked()
                if(activity.isMyProfile()) {
                    activity.startActivity(FriendsActivity.createIntent(activity))
                } else {
                    activity.startActivity(ProfileListActivity.createIntent(activity, activity.userId, ProfileListActivity.ProfileListActivityCompanion.ProfileListType.FRIENDS))
                }
            }
        }

        // Gifts
        // Recent gifts for the current maturity setting come first, top gifts are the fallback.
        run {
            // Each return@run leaves the block as soon as one non-empty CSV is handed to the
            // adapter. For example, with mature content off and recentNonMatureGiftIds empty,
            // topGiftIdsCSV is used. If every candidate is null or empty, the adapter keeps its
            // previous ids.
            if (!showMature) user.recentNonMatureGiftIds?.let { csv ->
                if (csv.isNotEmpty()) return@run giftsAdapter.setGiftIdsCsv(csv)
            }
            if (showMature) user.recentGiftIds?.let { csv ->
                if (csv.isNotEmpty()) return@run giftsAdapter.setGiftIdsCsv(csv)
            }
            user.topGiftIdsCSV?.let { csv ->
                if (csv.isNotEmpty()) return@run giftsAdapter.setGiftIdsCsv(csv)
            }
        }

        // itemCount reflects the ids just parsed, or the earlier ones when no CSV was applied.
        if(giftsAdapter.itemCount > 0) {
            giftsClickView.setOnSingleClickListener {
                AnalyticsEvents.profile.logProfileListGifts(activity.isMyProfile())
                listener?.onGiftsClicked()
                activity.startActivity(ViewGiftsActivity.createIntent(activity, activity.userId))
            }
        }
    }

    // ProfileGridsListener

    interface ProfileGridsListener {
        fun onAchievementsClicked()
        fun onGiftsClicked()
        fun onFriendsClicked()
    }
}
