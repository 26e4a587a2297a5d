/*
 * A profile action bar that inflates back, heart, add-friend and options buttons, hands each click
 * to a handler object built with this bar, and draws the viewed user's mute, heart and friend
 * state into the icons. Every user action reads the user from the ProfileActivity in activity, so
 * it does nothing until that field and the activity's user are set. Heart changes go through
 * UserSync and friend requests through FriendSync. Options menus are built as JotOption lists and
 * shown in a DialogFactory dialog, with a listener that receives the choice.
 */
package com.hello.hello.profile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.JotOption
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RUser
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AnalyticsEvents.ScreenSource
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSync

class ProfileActionBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is not set by the constructor and must be assigned by the host. While it is null,
     * toggleHeart, showOptionsMenu, bindUser and handleFriendAction return without doing anything.
     */
    var activity: ProfileActivity? = null
    val source: ScreenSource
    /**
     * Set when handleFriendAction shows the incoming-request dialog and cleared by dismissDialog.
     */
    var alertDialog: AlertDialog? = null
    /**
     * The content view of the last incoming-request dialog. It is replaced on each show and is not
     * cleared by dismissDialog.
     */
    var friendRequestDialogView: FriendRequestDialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_action_bar, this)

        // Inflated with a ProfileActivity as its context, the bar reports PROFILE as its analytics
        // source. With any other context, it reports PROFILE_CARD.
        source = if(context is ProfileActivity) ScreenSource.PROFILE else ScreenSource.PROFILE_CARD

        val backButton = findViewById<AppCompatImageView>(R.id.backButton)
        // Each button's click is bound to a method of a new handler object constructed with this
        // bar.
        backButton.setOnSingleClickListener(BackPressClickHandler(this)::onBackClick)

        val heartButton = findViewById<HImageView>(R.id.heartButton)
        heartButton.setOnSingleClickListener(OverflowClickHandler(this)::onHeartClick)

        val addFriendButton = findViewById<HImageView>(R.id.addFriendButton)
        addFriendButton.setOnSingleClickListener(PrimaryClickHandler(this)::onPrimaryClick)

        val optionsButton = findViewById<HImageView>(R.id.optionsButton)
        optionsButton.setOnSingleClickListener(SecondaryClickHandler(this)::onSecondaryClick)
    }

    fun setOptionsVisibile(visible: Boolean) {
        val layout = findViewById<LinearLayout>(R.id.optionsLayout)
        // GONE rather than INVISIBLE, so the hidden options layout takes up no space.
        layout.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }


    fun dismissDialog() {
        alertDialog?.dismiss()
        // Clearing the reference means a second call, or a call when no dialog was shown, does
        // nothing.
        alertDialog = null
    }

    fun toggleHeart() {
        val activity = activity
        if (activity != null) {
            val user = activity.user
            if (user != null) {
                // Logs the state the heart is moving to, read before any change: a user not yet
                // hearted logs true.
                AnalyticsEvents.logUserHeartedChanged(!user.isHeartedByMe(), source)
                if (user.isHeartedByMe()) {
                    // Both removing and adding are bound to the activity's promise tracker and
                    // show a toast if the request fails.
                    UserSync.removeHeart(user.getUserId())
                            .bindTo(activity.promiseTracker).toastError(activity)
                } else {
                    // Only adding a heart shows the milestone toast and plays the hearting sound.
                    val milestone = UserData.getInstance().profileHeartMilestone
                    this.activity?.showMilestoneToast(milestone)
                    SoundPlayer.getInstance().play(SoundEffect.HEARTING)
                    UserSync.addHeart(user.getUserId())
                            .bindTo(activity.promiseTracker).toastError(activity)
                }

            }
        }
    }

    fun showOptionsMenu() {
        val activity = activity
        if (activity != null) {
            if (activity.isMyProfile()) {
                // Capacity 3 is the most this branch adds: the cover photo option, plus status and
                // profile when the edit options are visible.
                val options = ArrayList<JotOption>(3)

                options.add(JotOption.PROFILE_EDIT_COVER_PHOTO)

                // Status and profile editing are offered only when editOptionsVisibility() returns
                // VISIBLE.
                if (activity.editOptionsVisibility() == View.VISIBLE) {
                    options.add(JotOption.PROFILE_EDIT_STATUS)
                    options.add(JotOption.PROFILE_EDIT_PROFILE)
                }

                val profile = DialogFactory.newInstance(activity)
                profile.setOptions(options, ProfileOverflowListener(activity))
                profile.show()
            } else {
                // On another user's profile, no menu is shown until that user has loaded.
                val user = activity.user ?: return

                val options = ArrayList<JotOption>()

                if (user.isFollowedByMe() == true) {
                    if (user.isSubscribedByMe() == true) {
                        options.add(JotOption.PROFILE_UNSUBSCRIBE)
                    } else {
                        options.add(JotOption.PROFILE_SUBSCRIBE)
                    }
                }

                // This analytics event is logged only for other users' profiles, just before their
                // menu is shown.
                AnalyticsEvents.logUserMoreOptions(source)

                options.add(JotOption.PROFILE_INVITE_TO_COMMUNITY)
                options.add(JotOption.PROFILE_INAPPROPRIATE)
                options.add(if (user.isMutedByMe() == true) JotOption.PROFILE_UNMUTE else JotOption.PROFILE_MUTE)
                // Exactly one relationship option is added, and friendship is checked first. A
                // blocked friend therefore gets UNFRIEND, and block or unblock is offered only to
                // non-friends.
                options.add(when {
                    user.getFriendStatus() === FriendStatus.FRIEND -> JotOption.PROFILE_UNFRIEND
                    user.isBlockedByMe() == true -> JotOption.PROFILE_UNBLOCK
                    else -> JotOption.PROFILE_BLOCK
                })
                options.add(JotOption.PROFILE_REPORT)

                val dialogBuilder = DialogFactory.newInstance(activity)
                // The action listener receives the user and this bar as well as the activity.
                dialogBuilder.setOptions(options, ProfileActionListener(user, activity, this))
                dialogBuilder.show()
            }
        }
    }

    fun bindUser(user: RUser?) {
        if (user != null) {
            val activity = activity
            if (activity != null) {
                // Nothing changes for a null user or while activity is unset. On my own profile,
                // the mute, heart and add-friend buttons are all hidden.
                if (activity.isMyProfile()) {
                    findViewById<HImageView>(R.id.mutedButton).setVisibility(View.GONE)
                    findViewById<HImageView>(R.id.heartButton).setVisibility(View.GONE)
                    findViewById<HImageView>(R.id.addFriendButton).setVisibility(View.GONE)
                } else {
                    findViewById<HImageView>(R.id.mutedButton).setVisibility(if (user.isMutedByMe() == true) View.VISIBLE else View.GONE)
                    if (user.isHeartedByMe()) {
                        findViewById<HImageView>(R.id.heartButton).setImageResource(R.drawable.vector_heart_fill)
                        findViewById<HImageView>(R.id.heartButton).setTintColor(ColorRole.ACCENT.getColor(context))
                    } else {
                        findViewById<HImageView>(R.id.heartButton).setImageResource(R.drawable.vector_heart_stroke)
                        findViewById<HImageView>(R.id.heartButton).setTintColor(ColorRole.INVERSE_VIEW_TEXT.getColor(context))
                    }

                    // Any status other than these four, such as CURRENT_USER, leaves the
                    // add-friend icon as it was.
                    if (user.getFriendStatus() === FriendStatus.FRIEND) {
                        findViewById<HImageView>(R.id.addFriendButton).setImageResource(R.drawable.friend_request_accepted)
                    } else if (user.getFriendStatus() === FriendStatus.INCOMING) {
                        findViewById<HImageView>(R.id.addFriendButton).setImageResource(R.drawable.friend_requested)
                    } else if (user.getFriendStatus() === FriendStatus.OUTGOING) {
                        findViewById<HImageView>(R.id.addFriendButton).setImageResource(R.drawable.friend_request_sent)
                    } else if (user.getFriendStatus() === FriendStatus.NOT_FRIEND) {
                        findViewById<HImageView>(R.id.addFriendButton).setImageResource(R.drawable.add_friend)
                    }
                }
            }
        }
    }

    /**
     * Built once per bar and attached to every incoming-request dialog that handleFriendAction
     * creates.
     */
    private val dialogListener = FriendRequestDialogListener(this)

    /**
     * These callbacks are built once per bar, are exposed as properties, and are each constructed
     * with this bar.
     */
    val friendRequestAcceptedCallback = FriendRequestAcceptedCallback(this)

    val friendRequestDeclinedCallback = FriendRequestDeclinedCallback(this)

    val userFollowedCallback = UserFollowedCallback(this)
    val userUnfollowedCallback = UserUnfollowedCallback(this)

    val failureCallback = FriendRequestErrorCallback(this)

    fun handleFriendAction() {
        val activity = this.activity
        if (activity != null) {
            val user = activity.user
            if (user != null) {
                // The action depends on friend status. The current user gets nothing, and a friend
                // only gets a hint, since unfriending is offered in the options menu instead.
                if (user.getFriendStatus() === FriendStatus.CURRENT_USER) {
                    return
                } else if (user.getFriendStatus() === FriendStatus.FRIEND) {
                    CommonUtils.showToastResourceWithGravity(activity, R.string.friend_unfriend_hint, 0, Gravity.TOP or Gravity.CENTER_VERTICAL, 0, 0)
                    return
                } else if (user.getFriendStatus() === FriendStatus.INCOMING) {
                    // Each tap builds a new dialog view, enables its buttons, binds it to the user
                    // and gives it the shared listener. The shown dialog is kept in alertDialog
                    // for dismissDialog.
                    this.friendRequestDialogView = FriendRequestDialog(context)
                    friendRequestDialogView?.setButtonsEnabled(true)
                    friendRequestDialogView?.setViewData(user)
                    friendRequestDialogView?.listener = dialogListener
                    val dialogBuilder = DialogFactory.newInstance(context)
                    dialogBuilder.setView(friendRequestDialogView)
                    alertDialog = dialogBuilder.show()
                    // The dialog window's own background is replaced with a transparent one. The
                    // !! requires the shown dialog to have a window.
                    alertDialog?.let { it.window!!.setBackgroundDrawableResource(R.color.transparent) }
                } else if (user.getFriendStatus() === FriendStatus.NOT_FRIEND) {
                    // Sending a request registers only a success callback, built with this bar.
                    FriendSync.addFriend(user.getUserId()).addSuccessCallback(FriendRequestSentCallback(this))
                } else if (user.getFriendStatus() === FriendStatus.OUTGOING) {
                    // An outgoing request is withdrawn by deleting the friend relation, with
                    // FriendRequestCancelledCallback run on success.
                    FriendSync.deleteFriend(user.getUserId()).addSuccessCallback(FriendRequestCancelledCallback(this))
                }
            }
        }
    }

    companion object
}
