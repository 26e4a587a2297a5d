package com.hello.hello.communities.community_card

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import kotlinx.android.synthetic.main.community_card_view.view.*

/**
 * CommunityCardView is a view that shows details about a community and its members.
 */
class CommunityCardView constructor(context: Context, attrs: AttributeSet? = null,
                                    defStyleAttr: Int = 0)
    : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Interface that defines methods to listen for actions in the CommunityCardView.
     */
    interface CommunityCardListener {
        fun onExploreClicked(view: CommunityCardView)
        fun onPersonaClicked(view: CommunityCardView, personaId: Int)
        fun onOptionsClicked(view: CommunityCardView)
        fun onUserClicked(view: CommunityCardView, position: Int)
        fun onJoinClicked(view: CommunityCardView)
    }

    // Null until setListener is called. While it is null, every dispatch method does nothing.
    private var listener: CommunityCardListener? = null
    var communityId: String? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.community_card_view, this)
        personasView.setOnPersonaClickListener(PersonaClickListener(this))
        topMembersView.setOnUserClickListener(UserClickListener(this))
        exploreButton.setOnSingleClickListener(ExploreClickHandler(this))
        // The join button gets its handler in setCommunityData instead.
        optionsButton.setOnSingleClickListener(OptionsClickHandler(this))
    }

    internal fun dispatchExplore() { listener?.onExploreClicked(this) }
    internal fun dispatchJoin() { listener?.onJoinClicked(this) }
    internal fun dispatchOptions() { listener?.onOptionsClicked(this) }
    internal fun dispatchPersona(personaId: Int) { listener?.onPersonaClicked(this, personaId) }
    internal fun dispatchUser(position: Int) { listener?.onUserClicked(this, position) }

    /**
     * Sets the view's data from the provided community.
     *
     * @param community The community.
     */
    private fun setCommunityData(community: RCommunity?) {

        // Make sure to bind the correct community to the view.
        if (community == null) {
            // A community not yet in Realm leaves every field with its current content.
            // setViewData has already asked CommunitySync for the details.
            return
        }

        val imageLoader = ImageLoader.forImageView(coverImageView)
        imageLoader.setBase64Placeholder(community.imageThumbnail)
        imageLoader.loadCommunity(community)

        // Set the community's name in the title view.
        titleTextView.text = community.name

        // Set the location string.
        val locationString = RCommunity.createLocationString(context, community.communityId)
        locationTextView.text = locationString

        // Add the language flag if it differs from the primary language
        val userData = UserData.getInstance()
        // The flag is shown only when the community's language differs from the user's primary
        // one. Otherwise the compound drawables are cleared.
        if(userData.primaryLanguage != community.language) {
            community.language
                    .flag
                    .setLeftIcon(locationTextView, 24f, 6f)
        } else {
            locationTextView.setCompoundDrawables(null, null, null, null);
        }

        // Set the list of hashtags
        personasView.setViewData(community.personas)

        // Set the menu button.
        val optionsLayoutParams = optionsButton.layoutParams as RelativeLayout.LayoutParams
        val isMember = community.requesterIsMember()

        // Set the "muted" indicator
        mutedButton.visibility = if (community.isMutedByRequester) View.VISIBLE else View.GONE

        // Hide the join button for members of the community
        if (isMember) {
            joinButton.visibility = View.GONE
            // With the join button hidden, options aligns to the parent end. The else branch
            // removes that rule again.
            optionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            joinButton.text = ResourceHelper.from(context).getString(R.string.common_join)
            joinButton.setTextColor(ColorRole.VIEW_TEXT.getColor(context))
            joinButton.setBackgroundResource(R.drawable.rectangle_solid_yellow_rounded)
            joinButton.visibility = View.VISIBLE
            optionsLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
        }
        // Set in both branches, even when the join button is gone.
        joinButton.setOnSingleClickListener(JoinClickHandler(this))

        // Set the detail text view with the community's description if not empty.
        val description = community.description

        // An empty or null description clears detailTextView's text.
        if (!TextUtils.isEmpty(description)) {
            detailTextView.text = description
        } else {
            detailTextView.text = ""
        }

        // Set the list of top members of the community.
        topMembersView.setViewData(community.topMembers)

        invalidate()
    }

    fun getListener(): CommunityCardListener? = listener

    /**
     * Sets the listener that will be called when actions in the view happen.
     *
     * @param listener The listener.
     */
    fun setListener(listener: CommunityCardListener?) { this.listener = listener }

    /**
     * Sets the data from the provided community object.
     *
     * @param communityId The community id containing the data.
     */
    fun setViewData(communityId: String) {
        // Stored before the lookup, so communityId is set even when the community isn't found.
        this.communityId = communityId
        val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, communityId)
        CommunitySync.fetchDetailsIfNeeded(communityId, community)
        setCommunityData(community)
        // Logged on every bind, including when the community isn't found.
        AnalyticsEvents.navigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.CommunitiesCard)
        // The member count text is updated only when the community exists locally.
        community?.let { numberOfMembersText.text = RCommunity.getNumMembersText(context, communityId, false) }
    }
}
