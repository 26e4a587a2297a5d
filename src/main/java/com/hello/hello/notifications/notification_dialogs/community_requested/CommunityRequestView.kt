/*
 * Shows a community invitation: the inviter's picture and name, the community's cover, name and an
 * icon for the notification type. Tapping the picture opens the inviter's profile, and the ignore
 * button opens the community; both start an activity from the hosting BaseActivity and close that
 * activity. Accepting first checks the community limit, then fetches the community's details, and
 * joinCommunity joins only when the community's language is one of the user's languages. The view
 * casts its context to CommunityRequestCardActivity to bind network promises to its
 * promiseTracker, so any other host fails that cast.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.TintedProgressBar
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.userinfo.UserInfoLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

class CommunityRequestView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attrs, defStyle) {

    /**
     * Set from the notification's content id in setViewData; requestJoin and joinCommunity send it
     * to CommunitySync.
     */
    var communityId: String = ""
    var notification: RNotification? = null
    private var joinRequestedAt: Long = 0
    var user: RUser? = null

    companion object {

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.community_request_modal_view, this)
        val ignoreButton = findViewById<HRoundedFrameLayout>(R.id.ignoreButton)
        // Ignoring is handled by opening the community's folio, not by declining the invitation.
        ignoreButton.setOnSingleClickListener {
            openCommunity()
        }

        val acceptButton = findViewById<HRoundedFrameLayout>(R.id.acceptButton)
        acceptButton.setOnSingleClickListener {
            requestJoin()
        }

        val profileImageView = findViewById<HImageView>(R.id.profileImageView)
        profileImageView.setOnSingleClickListener {
            openProfile()
        }
    }

    fun setViewData(notification: RNotification?){
        this.notification = notification

        if (notification != null) {

            val query = RealmQueries.forDefaultRealm()
            // The inviter is read from the local Realm first. If it is missing, UserInfoLoader
            // fetches it and InviterNameHandler receives the result, while the name field set
            // below is left empty for now.
            var inviterUser = query.findByPrimaryKey(RUser::class.java, notification.actorId)
            if (inviterUser == null) {
                UserInfoLoader(notification.actorId).load()
                        .bindTo((context as CommunityRequestCardActivity).promiseTracker)
                        .addSuccessCallback(InviterNameHandler(this, notification))
            }

            communityId = notification.getContentId()
            val profileImage: HImageView = findViewById(R.id.profileImageView)
            ImageLoader.forImageView(profileImage)
                      .loadHelloRingWhite(notification.actorProfileImage)

            val communityCoverImage:HImageView=findViewById(R.id.communityCoverImage)
            ImageLoader.forImageView(communityCoverImage)
                    .loadImage(notification.communityImageId)

            val communityInviteImage:HImageView=findViewById(R.id.communityInviteIcon)
            // The icon comes from the notification's type.
            communityInviteImage.setImageResource(notification.type.iconResourceId)

            findViewById<HTextView>(R.id.communityName).text = notification.communityName
            findViewById<HTextView>(R.id.inviteUserName).text=inviterUser?.fullName
        }
    }
    /**
     * Logs an explore event and opens the community's folio; does nothing when no notification is
     * set.
     */
    private fun openCommunity(){
        notification?.let {

            AnalyticsEvents.CommunityEvents.logCommunityExplore(this.communityId, AnalyticsEvents.ScreenSource.NOTIF_COMM_INVITE_VISIT)

            val intent = CommunityFolioActivity.createIntent(context, it.contentId)
            startIntent(intent)
        }
    }

    private fun openProfile(){
        notification?.let {
            val intent = ProfileActivity.createIntent(context, it.actorId)
            startIntent(intent)
        }
    }

    /**
     * Internal so that code outside this class can reuse it. Only a BaseActivity host starts the
     * intent and is closed with finishNow; with any other context, nothing happens.
     */
    internal fun startIntent(intent: Intent) {
        // Open the intent from the hosting activity and close that activity
        val context = context
        if (context is BaseActivity) {
            context.startActivity(intent)
            context.finishNow()
        }
    }

    /**
     * Shows the spinner before any check. When the limit allows another community, the details
     * fetch hands its result to JoinResultHandler. Otherwise a dialog explains the limit, the
     * spinner is hidden, and nothing is fetched.
     */
    private fun requestJoin() {
        findViewById<TintedProgressBar>(R.id.communityModalProgressBar).visibility = View.VISIBLE
            joinRequestedAt = SystemClock.elapsedRealtime()

            val query = RealmQueries.forDefaultRealm()

            // fetch the community first, or show an error when the community limit is reached
            if (query.canCreateCommunity()) {
                //fetch community details
                CommunitySync.fetchCommunityDetails(communityId)
                        .bindTo((context as CommunityRequestCardActivity).promiseTracker)
                        .addResultCallback(JoinResultHandler(this))
            } else {
                DialogFactory.newInstance(context)
                        .setTitle(R.string.community_join_too_many_communities_title)
                        .setMessage(ResourceHelper.from(context).formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250))
                        .setPositiveButton(R.string.common_ok, null)
                        .show()
                findViewById<TintedProgressBar>(R.id.communityModalProgressBar).visibility = View.INVISIBLE
                return
            }
    }

    /**
     * Receives the fetched community and joins only if its language is in UserData's language
     * list. The join promise shows a toast on error and reports to JoinSuccessHandler or
     * JoinErrorHandler; this method does not hide the spinner on that path.
     */
    internal fun joinCommunity(response: RCommunity){
        val userData = UserData.getInstance()

        // Check if the community's language exists in the user's languages
        if (userData.getAllLanguages().contains(response.language)) {
            //check if the user has language in his language-list
            val joinPromise = CommunitySync.joinCommunity(communityId)
                    .bindTo((context as CommunityRequestCardActivity).promiseTracker)
            joinPromise.toastError(context)
            joinPromise.addSuccessCallback(JoinSuccessHandler(this))
            joinPromise.addFaultCallback(JoinErrorHandler(this))
        } else
        // Submit error as the user doesn't have community language
        {
            // Language mismatch: OK only dismisses the dialog, while the Settings button opens
            // profile editing and closes the host activity through startIntent.
            DialogFactory.newInstance(context)
                    .setMessage(R.string.communities_join_language_not_in_selected_languages_message)
                    .setPositiveButton(R.string.common_okay, null)
                    .setNegativeButton(R.string.settings_title) { _, _ ->
                        startIntent(SettingsActivity.createIntent(context, SettingsPage.EDIT_PROFILE))
                    }
                    .show()
            findViewById<TintedProgressBar>(R.id.communityModalProgressBar).visibility = View.INVISIBLE
        }

    }

}
