package com.hello.hello.friends.friend_card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.builders.IntentFilterBuilder
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.DeepLinkType
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.UserBadge
import com.hello.hello.friends.FriendOptionsView
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CompatibilityScoreView
import com.hello.hello.helpers.views.CoverImageView
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.BroadcastHelper
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

/**
 * Shows one user. setViewData must run before the card shows real data, because userId starts
 * empty.
 */
class FriendCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The listener to handle the various click events for the card.
     */
    var listener: CardListener? = null

    /**
     * The user displayed by this view.
     */
    var user: RUser? = null
        /**
         * Only setViewData replaces the user, so user and userId stay in step.
         */
        private set

    /**
     * A string containing the ID of the user being displayed by the card view.
     */
    var userId = ""
        /**
         * Starts empty until setViewData runs; the receiver and the attach-time filter both read
         * it.
         */
        private set

    /**
     * The broadcast receiver for this view.
     */
    private val receiver = CardReceiver(this)

    /**
     * Each tappable child gets its own relay holding this card. Click handling then goes through
     * the card's listener.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.friend_card_view, this)
        findViewById<View>(R.id.coverImageView).setOnSingleClickListener(CoverImageClickRelay(this))
        findViewById<View>(R.id.badgeImageView).setOnSingleClickListener(BadgeClickRelay(this))
        findViewById<View>(R.id.profileImageView).setOnSingleClickListener(ProfileImageClickRelay(this))
        findViewById<View>(R.id.friendButton).setOnSingleClickListener(FriendButtonClickRelay(this))
        findViewById<View>(R.id.heartButton).setOnSingleClickListener(HeartClickRelay(this))
        findViewById<View>(R.id.heroIconImageView).setOnSingleClickListener(HeroClickRelay(this))
        findViewById<PersonasView>(R.id.personasView).setOnPersonaClickListener(PersonaSelectionRelay(this))
        findViewById<View>(R.id.compatibilityScoreView).setOnSingleClickListener(CompatibilityClickRelay(this))
        findViewById<View>(R.id.visitProfileLayout).setOnSingleClickListener(VisitProfileClickAction(this))
        findViewById<View>(R.id.optionsButton).setOnSingleClickListener(OptionsClickRelay(this))
    }

    /**
     * The deep-link filter takes userId at attach time. A later setViewData does not change the
     * registered actions.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Place the receiver.
        val filterBuilder = IntentFilterBuilder.forReceiver(receiver)
        filterBuilder.addDeepLinkActions(userId, DeepLinkType.USER)
        filterBuilder.register(context)
    }

    override fun onDetachedFromWindow() {
        // Unregister the receiver.
        BroadcastHelper.unregisterReceiver(context, receiver)
        super.onDetachedFromWindow()
    }

    /**
     * Binds the view to the given user.

     * @param user The user that this card will be linked to.
     */
    fun setViewData(user: RUser) {
        val context = context
        // Set first, because the cover image, options view and current-user check below all read
        // userId.
        userId = user.getUserId()
        this.user = user

        // Load the cover image.
        findViewById<CoverImageView>(R.id.coverImageView).load(userId, null)

        // Bind the friend options view.
        findViewById<FriendOptionsView>(R.id.friendOptionsView).bindUser(userId, true)

        // For the signed-in user's own card, the options button is hidden.
        val isCurrentUser = UserData.getInstance().isUserId(userId)

        // Prevent the user from being able to do actions with himself.
        val visibility = if (isCurrentUser) View.GONE else View.VISIBLE
        val optionsView = findViewById<View>(R.id.optionsButton)
        optionsView.visibility = visibility

        val friendButton = findViewById<HImageView>(R.id.friendButton)
        // The friend and heart buttons are always hidden here, even though their images and tints
        // are set further down.
        friendButton.visibility = View.GONE

        val heartButton = findViewById<HImageView>(R.id.heartButton)
        heartButton.visibility = View.GONE

        // If this card is for our own profile, make the options button appear at the end side of
        // the view.
        if (isCurrentUser) {
            (optionsView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            (optionsView.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_END)
        }

        // Temporarily clear the profile image view.
        val profileImageView = findViewById<HImageView>(R.id.profileImageView)
        // The ring drawable shows until the loader below replaces it, so a previous user's image
        // never lingers.
        profileImageView.setImageResource(R.drawable.vector_hello_ring_white)

        // Bind the name text view.
        findViewById<HTextView>(R.id.nameTextView).text = RUser.getFullName(context, user)

        // Load the profile image view.
        val imageLoader = ImageLoader.forImageView(findViewById<HImageView>(R.id.profileImageView))
        // The base64 thumbnail is the placeholder while the full profile image loads.
        imageLoader.setBase64Placeholder(user.getProfileImageThumbnail())
        imageLoader.loadUserProfile(user)

        // Decide whether the heart button is filled or not depending on if the user has hearted this
        // card's owner.
        if (user.isHeartedByMe()) {
            heartButton.setImageResource(R.drawable.vector_heart_fill)
            heartButton.setTintColor(ColorRole.ACCENT.getColor(context))
        } else {
            heartButton.setImageResource(R.drawable.vector_heart_stroke)
            heartButton.setTintColor(ColorRole.INVERSE_VIEW_TEXT.getColor(context))
        }

        // Decide what the friend button should appear as depending on the status between this card's
        // owner and the current user.
        if (user.friendStatus == FriendStatus.FRIEND) {
            // A status other than these four leaves the button's previous image unchanged.
            friendButton.setImageResource(R.drawable.friend_request_accepted)
        } else if (user.friendStatus == FriendStatus.INCOMING) {
            friendButton.setImageResource(R.drawable.friend_requested)
        } else if (user.friendStatus == FriendStatus.OUTGOING) {
            friendButton.setImageResource(R.drawable.friend_request_sent)
        } else if (user.friendStatus == FriendStatus.NOT_FRIEND) {
            friendButton.setImageResource(R.drawable.add_friend)
        }

        // Check to see if this user should be muted.
        val mutedImageView = findViewById<HImageView>(R.id.mutedImageView)
        // The muted icon is GONE when not muted, so it takes no space.
        mutedImageView.visibility = if (user.isMutedByMe()) View.VISIBLE else View.GONE

        // Present the users persona.
        findViewById<PersonasView>(R.id.personasView).setViewData(user.getPersonaIds())

        // Bind the relationship status image view.
        findViewById<AppCompatImageView>(R.id.relationshipStatusImageView).setImageResource(user.getRelationshipStatus().getImageId())

        // Bind the ASL text.
        findViewById<HTextView>(R.id.aslTextView).text = RUser.createAslString(user, context)

        // If the user has a badge to display as his top badge, then find out which it is.
        val topUserBadge = user.getTopBadge()
        // UNKNOWN means no top badge. INVISIBLE keeps the badge's layout space, unlike the hero
        // icon, which goes GONE.
        if (topUserBadge == UserBadge.UNKNOWN) {
            val imageView = findViewById<AppCompatImageView>(R.id.badgeImageView)
            imageView.visibility = View.INVISIBLE
        } else {
            val imageView = findViewById<AppCompatImageView>(R.id.badgeImageView)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(topUserBadge.iconId)
        }

        // If the user has a hero class to display, then find it.
        val heroClass = RUser.getHeroClass(user)

        // Display the correct hero class icon depending on the user's hero class.
        if (heroClass == null) {
            val imageView = findViewById<AppCompatImageView>(R.id.heroIconImageView)
            imageView.visibility = View.GONE
        } else {
            val imageView = findViewById<AppCompatImageView>(R.id.heroIconImageView)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(heroClass.getSmallIcon())
        }

        // Get the connection score between the current user and the user being displayed.
        val queries = RealmQueries.forDefaultRealm()
        // With no current user in the main realm, the compatibility view's visibility is left as
        // it was.
        val me = queries.currentUser
        if (me != null) {
            val myHeroClass = me.getHeroClass()
            val score = RUser.computeConnectionScore(user)

            // We want to only display the compatibility score if the other user has hero class, we
            // have a hero class, we have a connection score to display, and the user is not viewing a
            // card for themselves.
            if (heroClass != null && myHeroClass != null && score != null && !UserData.getInstance().isCurrentUser(user)) {
                val compatibilityScoreView = findViewById<CompatibilityScoreView>(R.id.compatibilityScoreView)
                compatibilityScoreView.visibility = View.VISIBLE
                compatibilityScoreView.setScore(score, 2.0f)
            } else {
                val compatibilityScoreView = findViewById<CompatibilityScoreView>(R.id.compatibilityScoreView)
                compatibilityScoreView.visibility = View.GONE
            }
        }
    }

    /**
     * This interface is used to listen for the various clicks made within this card. Each
     * callback is named by the view that triggers it and receives the card itself, so the handler
     * can read user and userId.
     */
    interface CardListener {
        /** The options button: opens the options dialog (edit options on the viewer's own card). */
        fun onOptionsClicked(card: FriendCardView)
        /** A persona in the personas view: opens the persona pager at that persona. */
        fun onPersonaClicked(card: FriendCardView, position: Int, personaId: Int)
        /** The visit-profile layout: opens the user's profile. */
        fun onProfileClicked(card: FriendCardView)
        /** The cover image: shows the cover image full screen. */
        fun onCoverImageClicked(card: FriendCardView)
        /** The profile image: opens the user's profile, as onProfileClicked does. */
        fun onProfileImageClicked(card: FriendCardView)
        /** The heart button: toggles the viewer's heart on the user. */
        fun onHeartClicked(card: FriendCardView)
        /** The friend button: acts on the friend status (see FriendCardPresenter). */
        fun onFriendButtonClicked(card: FriendCardView)
        /** The compatibility score view: opens the connection report. */
        fun onCompatibilityClicked(card: FriendCardView)
        /** The hero icon: opens the user's hero class. */
        fun onHeroClicked(card: FriendCardView)
        /** The top badge: opens the top-badge dialog. */
        fun onBadgeClicked(card: FriendCardView)
    }

    companion object
}
