/*
 * Routes each click on a friend card to its action: it opens profile, hero, persona, compatibility
 * and cover image screens, toggles hearts and drives friend requests by friend status. Each dialog
 * it shows is kept in one field, so hideDialog dismisses whichever one is current. The request
 * dialog view is also kept in notificationDialog, so the shared error callback can re-enable its
 * buttons. The callback objects are built once per presenter, and FriendDialogListener reuses them
 * for every accept, ignore, follow and unfollow request; each success callback closes the dialog.
 */
package com.hello.hello.friends.friend_card

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.hello.hello.R
import com.hello.hello.connections.connection_report.ConnectionReportActivity
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.JotOption
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.Transition
import com.hello.hello.enums.UserBadge
import com.hello.hello.friends.FriendOptionsView
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.profile.hero_class.HeroClassDetailActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync
import com.hello.hello.helpers.activities.ImageZoomActivity

class FriendCardPresenter(val activity: BaseActivity) :
    FriendCardView.CardListener,
    FriendOptionsView.SubscribeListener {
    /**
     * Holds the most recent request or badge dialog; hideDialog dismisses it and clears this
     * field.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set when the request dialog is built; ActionErrorCallback reads it to re-enable the buttons
     * after a failed action.
     */
    internal var notificationDialog: FriendRequestDialog? = null
    private val dialogListener: FriendRequestDialog.FriendRequestListener = FriendDialogListener(this)
    /**
     * One shared instance of each handler per presenter, attached to every request promise that
     * FriendDialogListener starts.
     */
    internal val acceptCallback = AcceptSuccessCallback(this)
    internal val declineCallback = DeclineSuccessCallback(this)
    internal val followCallback = FollowSuccessCallback(this)
    internal val unfollowCallback = UnfollowSuccessCallback(this)
    internal val errorCallback = ActionErrorCallback(this)

    /**
     * Builds the option list for another user's card from their current relation flags. Example: a
     * followed, unsubscribed, muted friend gets subscribe, invite, inappropriate, unmute, unfriend
     * and report, in that order.
     */
    private fun showFriendOptions(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            // Generate options according to friend status
            val options: MutableList<JotOption> = ArrayList()
            // Subscribe and unsubscribe are offered only for users that are followed.
            if (user.isFollowedByMe) {
                if (user.isSubscribedByMe) {
                    options.add(JotOption.PROFILE_UNSUBSCRIBE)
                } else {
                    options.add(JotOption.PROFILE_SUBSCRIBE)
                }
            }
            options.add(JotOption.PROFILE_INVITE_TO_COMMUNITY)
            options.add(JotOption.PROFILE_INAPPROPRIATE)
            options.add(if (user.isMutedByMe) JotOption.PROFILE_UNMUTE else JotOption.PROFILE_MUTE)
            // A friend gets unfriend whatever their block state; anyone else gets block or unblock
            // according to isBlockedByMe.
            options.add(
                if (user.friendStatus == FriendStatus.FRIEND) JotOption.PROFILE_UNFRIEND else if (user.isBlockedByMe) JotOption.PROFILE_UNBLOCK else JotOption.PROFILE_BLOCK)
            options.add(JotOption.PROFILE_REPORT)

            // Show the options dialog
            val dialog = DialogFactory.newInstance(activity)
            dialog.setOptions(options, ProfileActionListener(this, user))
            dialog.show()
        }
    }

    override fun onProfileImageClicked(view: FriendCardView) {
        onProfileClicked(view)
    }

    override fun onHeartClicked(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            // The logged value is the state after the toggle, so it is the negation of the current
            // flag.
            AnalyticsEvents.UserActionEvents.logUserHeartedChanged(!user.isHeartedByMe, AnalyticsEvents.ScreenSource.PROFILE_CARD)
            if (user.isHeartedByMe) {
                UserSync.removeHeart(view.userId).bindTo(activity.promiseTracker).toastError(activity)
            } else {
                // The heart sound plays only when adding a heart, not when removing one.
                SoundPlayer.getInstance().play(SoundEffect.HEARTING)
                UserSync.addHeart(view.userId).bindTo(activity.promiseTracker).toastError(activity)
            }
        }
    }

    override fun onCoverImageClicked(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            val coverImageId = RUser.getCoverImageId(user)
            // An empty cover id means there is no cover image, so no zoom screen opens.
            if (coverImageId.isNotEmpty()) {
                activity.startActivity(ImageZoomActivity.newImageIntent(activity, coverImageId))
            }
        }
    }

    override fun onProfileClicked(view: FriendCardView) {
        val intent = ProfileActivity.createIntent(activity, view.userId)
        Transition.MODAL_RIGHT.writeToIntent(intent)
        activity.startActivity(intent)
        // The card activity finishes right away, so closing the profile does not return to the
        // card.
        activity.finishNow()
        AnalyticsEvents.ProfileEvents.logProfileCardVisitProfile()
    }

    override fun onOptionsClicked(view: FriendCardView) {
        // The user's own card gets the edit options; any other user gets the relation-based list.
        if (UserData.getInstance().isUserId(view.userId)) {
            val options: MutableList<JotOption> = ArrayList(2)
            options.add(JotOption.PROFILE_EDIT_STATUS)
            options.add(JotOption.PROFILE_EDIT_PROFILE)
            val dialog = DialogFactory.newInstance(activity)
            dialog.setOptions(options, EditProfileOptionListener(this))
            dialog.show()
        } else {
            showFriendOptions(view)
        }
    }

    override fun onHeroClicked(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            val heroClass = RUser.getHeroClass(user)
            // A user without a hero class opens nothing.
            if (heroClass != null) {
                val heroClassId = heroClass.id
                val userGender = RUser.getGender(user)
                val intent = HeroClassDetailActivity.createIntent(activity, heroClassId, userGender, UserData.getInstance().isUserId(user.userId))
                activity.startActivity(intent)
            }
        }
    }

    override fun onPersonaClicked(view: FriendCardView, position: Int, personaId: Int) {
        // Opens the persona pager at the clicked persona; a null intent means nothing is shown.
        val intent = PersonaCardPagerActivity.createIntentForUser(activity, view.userId, personaId)
        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    override fun onCompatibilityClicked(view: FriendCardView) {
        val intent = ConnectionReportActivity.createIntent(activity, view.userId)
        activity.startActivity(intent)
    }

    override fun onFriendButtonClicked(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            if (user.friendStatus == FriendStatus.CURRENT_USER) {
                return
            }
            // The friend button acts by friend status: an incoming request opens the request
            // dialog, an outgoing one is cancelled, a non-friend gets a request, and a friend only
            // sees a hint.
            when (user.friendStatus) {
                FriendStatus.CURRENT_USER -> return
                // The request view goes into notificationDialog and the AlertDialog that wraps it
                // into dialog. Its buttons start enabled, and FriendDialogListener handles their
                // clicks.
                FriendStatus.INCOMING -> {
                    notificationDialog = FriendRequestDialog(activity)
                    notificationDialog?.setButtonsEnabled(true)
                    notificationDialog?.setViewData(user)
                    notificationDialog?.listener = dialogListener
                    val factory = DialogFactory.newInstance(activity)
                    factory.setView(notificationDialog)
                    dialog = factory.show()
                    // Gives the dialog window a transparent background, so the request view draws
                    // its own shape.
                    dialog?.let { it.window!!.setBackgroundDrawableResource(R.color.transparent) }
                }
                // No dialog is open on these two paths, so their success callbacks only toast and
                // play sound.
                FriendStatus.OUTGOING -> FriendSync.deleteFriend(user.userId).addSuccessCallback(
                    CancelRequestCallback(this))
                FriendStatus.NOT_FRIEND -> FriendSync.addFriend(user.userId).addSuccessCallback(
                    SendRequestCallback(this))
                FriendStatus.FRIEND -> CommonUtils.showToastResource(activity,
                    R.string.friend_unfriend_hint, Toast.LENGTH_SHORT)
                else -> {}
            }
        }
    }

    override fun onBadgeClicked(view: FriendCardView) {
        val user = view.user
        if (user != null) {
            // A user whose top badge is UNKNOWN gets no dialog.
            if (user.topBadge == UserBadge.UNKNOWN) {
                return
            }
            val dialogView = UserBadgeDialogView(activity)
            // The lambda reads the dialog field when the view is closed; by then it holds this
            // badge dialog, assigned below.
            dialogView.listener = { dialog?.dismiss() }
            dialogView.setViewData(user.topBadge)
            val dialogFactory = DialogFactory.newInstance(activity)
            dialogFactory.setView(dialogView)
            dialog = dialogFactory.show()
        }
    }

    /**
     * Dismisses the current dialog and clears the field, so a second call does nothing.
     */
    internal fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * Subscribing from the options view only shows a hint toast; no subscription state changes
     * here.
     */
    override fun onSubscribe(view: FriendOptionsView) {
        CommonUtils.showToastResource(activity, R.string.friend_unsubscribe_hint, Toast.LENGTH_SHORT)
    }

    companion object

}
