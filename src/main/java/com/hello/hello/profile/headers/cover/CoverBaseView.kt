package com.hello.hello.profile.headers.cover

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.UserBadge
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.layouts.RTLGridLayoutManager
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.headers.cover.badges.BadgeAdapter
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.profile_cover_base_view.view.*

/**
 * A view that displays the main information of a user; an avatar, a name, the connection and
 * compatibility scores and a badge. The onClick logic that determines what should happens in response
 * to user's clicking on such information should be encapsulated in the hosting [android.app.Activity].
 * This customization can implmented through the [CoverBaseViewListener] interface.
 */
class CoverBaseView(context: Context) : RelativeLayout(context) {
    //Companion
    companion object {
        fun onCoverClicked(view: CoverBaseView, clicked: View) = view.onCoverClick(clicked)

        fun showBadgeDialogAt(view: CoverBaseView, badgeIndex: Int) = view.showBadgeDialog(badgeIndex)

        fun setAvailableWidth(view: CoverBaseView, width: Int) {
            view.availableWidth = width
        }

        fun onHeroClassClicked(view: CoverBaseView): Boolean = view.notifyLongClick()
    }

    //Properties
    var listener: CoverBaseViewListener? = null
    private val badgeAdapter = BadgeAdapter()
    private var userBadges: ArrayList<UserBadge> = ArrayList(0)
    // Set on every layout pass of the badges container. It stays 0 until the first pass, so the
    // span count below is clamped to at least 1.
    private var availableWidth: Int = 0
    //User state
    var self: Boolean = false
    var user: RUser? = null
    var userId: String = ""
    private var dialog: AlertDialog? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.profile_cover_base_view, this)

        //Calculate the width of badge elements to be able to calculate how many fit in one screen
        (findViewById<View>(R.id.badgesContainer)).viewTreeObserver.addOnGlobalLayoutListener {
            availableWidth = badgesContainer.width
        }

        //Set appropriate click listeners
        profileImageView.setOnSingleClickListener(::onCoverClick)

        heroClassImageView.setOnSingleClickListener(::onCoverClick)
        heroClassImageView.setOnLongClickListener { notifyLongClick() }

        compatibilityScoreView.setOnSingleClickListener(::onCoverClick)

        //Show the badge dialog when a badge is clicked
        badgeAdapter.clickAction = { _, badgeIndex -> showBadgeDialog(badgeIndex) }
    }

    /**
     * Method used to link a [RUser] to this [CoverBaseView].
     * @property userId String the if of the user whose information we're showing via this class.
     * @property coverImageCallback CoverImageCallback if the selected user is the local user we
     * get uploading data from here.
     */
    fun bind(userId: String, coverImageCallback: CoverImageCallback) {
        val realmQueries = RealmQueries.forDefaultRealm()

        //Get data
        this.userId = userId
        // Decides whether the owner-only prompts (add cover photo, no hero class) show and whether
        // the compatibility score is hidden.
        this.self = UserData.getInstance().isUserId(userId)
        // Can be null. Every later use goes through a null-safe call or an RUser helper that
        // accepts a nullable user.
        this.user = realmQueries.findByPrimaryKey(RUser::class.java, userId)

        //Relationship status
        user?.let {
            val relationshipStatus = it.relationshipStatus
            if (relationshipStatus != null) {
                relationshipImageView.setImageResource(relationshipStatus.imageId)
            }
        }

        coverImageView.load(userId, coverImageCallback)

        val profileImageLoader = ImageLoader.forView(profileImageView)
        profileImageLoader.setBase64Placeholder(user?.profileImageThumbnail)
        profileImageLoader.loadUserProfile(user)

        //Name
        nameTextView.text = RUser.getFullName(context, user)

        //Add cover photo
        val hasCoverImage = !TextUtils.isEmpty(RUser.getCoverImageId(user))
        // The add-cover prompt appears only on the user's own profile, and only when no cover
        // image id is set.
        addCoverPhotoLayout.visibility = if (self && !hasCoverImage) View.VISIBLE else View.GONE
        //If there is no cover image, we do not allow clicks
        if (hasCoverImage) {
            coverImageView.setOnSingleClickListener(::onCoverClick)
        }

        //ASL
        aslTextView.text = RUser.createAslString(user, context)

        //Hero Class (and its absence)
        val heroClass = RUser.getHeroClass(user)

        if (heroClass != null) {
            heroClassImageView.setImageResource(heroClass.smallIcon)
            noHeroClassLayout.visibility = View.GONE
        } else {
            // Without a hero class, only the owner sees the placeholder icon and the prompt. On
            // other profiles both are hidden.
            heroClassImageView.setImageResource(R.drawable.no_hero_class)
            noHeroClassLayout.visibility = if (self) View.VISIBLE else View.GONE
            heroClassImageView.visibility = if (self) View.VISIBLE else View.GONE
        }

        //Compatibility score view
        if (!self) {
            val myHeroClass = RUser.getHeroClass(realmQueries.currentUser)
            val compatibilityScore = RUser.computeConnectionScore(user)

            // The score is shown only when both users have a hero class and a score could be
            // computed.
            if (myHeroClass != null && heroClass != null && compatibilityScore != null) {
                compatibilityScoreView.setScore(compatibilityScore, 2f)
                compatibilityScoreView.visibility = View.VISIBLE
            } else {
                compatibilityScoreView.visibility = View.GONE
            }
        } else {
            // On one's own profile the whole score layout is hidden, not just the score view.
            compatibilityScoreLayout.visibility = View.GONE
        }

        //Fill badge adapter
        user?.let {
            // If the user is missing, the badges from the previous bind are kept.
            userBadges = it.availableBadges
        }

        // Apply badge layout manager
        var spanCount = Math.max(1, availableWidth / resources.getDimension(R.dimen.badge_cell_size).toInt())
        // Example with room for 8 cells. For 5 badges, half is round(2.5) = 3, so there are 3
        // columns (rows of 3 and 2). For 6 badges there are 3 columns. For 2 or fewer badges they
        // fit in one row. For 0 badges the span count is 0.
        val numberOfBadges = userBadges.size
        if (numberOfBadges > 2) {
            if (numberOfBadges % 2 != 0) {
                val halfNumBadges = Math.round(numberOfBadges.toDouble() / 2.0).toInt()
                val shouldUseHalfNumBadges = halfNumBadges * 2 >= numberOfBadges && spanCount > halfNumBadges
                spanCount = if (shouldUseHalfNumBadges) halfNumBadges else spanCount
            } else {
                spanCount = if (spanCount > numberOfBadges / 2) numberOfBadges / 2 else spanCount
            }
        } else {
            spanCount = numberOfBadges
        }
        // A grid needs at least one column, so with no badges the recycler view keeps its previous
        // layout and adapter.
        if (spanCount > 0) {
            badgeRecyclerView.layoutManager = RTLGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
            badgeRecyclerView.adapter = badgeAdapter
            badgeAdapter.badges = userBadges
        }
    }

    /**
     * Handles click events, looks for the correct action to invoke based on intermediate View references.
     * View param is declared to be able to handle click events.
     */
    private fun onCoverClick(view: View) {
        // Dispatch is by the identity of the clicked view. Any other view is ignored.
        when {
            view == coverImageView -> listener?.onCoverImageClicked(this)
            view == profileImageView -> listener?.onProfileImageClicked(this)
            view == heroClassImageView -> if (noHeroClassLayout.visibility != View.VISIBLE) {
                listener?.onHeroClassClicked(this)
            } else {
                listener?.onNoHeroClassClicked(this)
            }
            view == compatibilityScoreView -> listener?.onCompatibilityScoreClicked(this)
        }
    }


    /**
     * Handles long clicks for debugging purposes
     */
    private fun notifyLongClick(): Boolean {
        // Returning false leaves the long press unconsumed when debug flags are off.
        if (!DebugFlags.isEnabled()) {
            return false
        }

        listener?.onNoHeroClassClicked(this)
        return true
    }

    /**
     * Shows badge dialogue
     * @param badgeIndex Index of the selected badge
     */
    private fun showBadgeDialog(badgeIndex: Int) {
        // An index at or beyond the current badge list is ignored rather than read out of bounds.
        if (badgeIndex >= userBadges.size) {
            return
        }

        val badgeView = UserBadgeDialogView(context)
        // The lambda reads the dialog field when clicked, so it dismisses the dialog assigned
        // below.
        badgeView.listener = { dialog?.dismiss() }
        badgeView.setViewData(userBadges[badgeIndex])

        val builder = DialogFactory.newInstance(context)
        builder.setView(badgeView)
        // Only the latest dialog is referenced. Each badge click replaces it.
        dialog = builder.show()
    }

    //Artifacts
    interface CoverBaseViewListener {
        fun onProfileImageClicked(coverBaseView: CoverBaseView)

        fun onCoverImageClicked(coverBaseView: CoverBaseView)

        fun onNoHeroClassClicked(coverBaseView: CoverBaseView)

        fun onHeroClassClicked(coverBaseView: CoverBaseView)

        fun onCompatibilityScoreClicked(coverBaseView: CoverBaseView)
    }
}
