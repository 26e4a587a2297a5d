/*
 * Shows a friend request card for one user and forwards taps on its accept, ignore, follow,
 * visit-profile and close controls to one FriendRequestListener, passing itself so the handler can
 * read the shown user. A caller sets listener, then fills the views through either setViewData
 * overload, which stores the user and sets the name, photo, personas and follow label.
 * showLoading, hideLoading and setButtonsEnabled let the caller show a progress cell and lock
 * controls while a request runs.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.hello.R
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.helpers.views.ProgressCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.UserData
import com.hello.hello.service.DataStoreHolder

class FriendRequestDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read at each click, so it can be set or swapped after construction; while it is null, clicks
     * do nothing.
     */
    var listener: FriendRequestListener? = null
     /**
      * Holds the last user passed to setViewData, null included, so a listener can tell which user
      * the card shows.
      */
     var user: RUser? = null

    init {
        // Inflating into this view must happen before the findViewById calls below, which would
        // otherwise find no views.
        LayoutInflater.from(context).inflate(R.layout.friend_request_dialog_view, this)
        findViewById<HRoundedFrameLayout>(R.id.acceptRequestBox).setOnSingleClickListener {
            listener?.onAcceptClicked(this)
        }
        findViewById<HRoundedFrameLayout>(R.id.ignoreRequestBox).setOnSingleClickListener {
            listener?.onIgnoreClicked(this)
        }
        findViewById<HRoundedFrameLayout>(R.id.followUserBox).setOnSingleClickListener {
            listener?.onFollowClicked(this)
        }
        findViewById<HRoundedFrameLayout>(R.id.visitProfileBox).setOnSingleClickListener {
            listener?.onVisitProfileClicked(this)
        }
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener {
            listener?.onCloseClicked(this)
        }
    }

    companion object

    /**
     * Covers the close button and the accept, ignore and follow boxes; visitProfileBox is not
     * touched here and keeps its current enabled state.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        findViewById<HImageView>(R.id.closeButton).isEnabled = enabled
        findViewById<HRoundedFrameLayout>(R.id.acceptRequestBox).isEnabled = enabled
        findViewById<HRoundedFrameLayout>(R.id.ignoreRequestBox).isEnabled = enabled
        findViewById<HRoundedFrameLayout>(R.id.followUserBox).isEnabled = enabled
    }

     fun setViewData(userId: String) {
        // A key with no stored user gives null, which the other overload accepts.
        val user = DataStoreHolder.getDataStore().findByPrimaryKey(RUser::class.java, userId)
        setViewData(user)
    }

    fun setViewData(user: RUser?) {
        this.user = user
        // On null only the user field changes; the views keep whatever an earlier call showed.
        if (user != null) {
            findViewById<HTextView>(R.id.nameTextView).text = RUser.getFullName(context, user)
            findViewById<ProfileImageView>(R.id.profileImageView).setUser(user)
            findViewById<PersonasView>(R.id.personasView).setViewData(user.personaIds)
            // Runs after the shown user's personas are set, and marks as selected the ids in the
            // UserData instance's persona list.
            findViewById<PersonasView>(R.id.personasView).setSelectedPersonas(UserData.getInstance().personaIdsList)
            // The label reads unfollow when isFollowedByMe is true, otherwise follow.
            findViewById<HTextView>(R.id.followUserView).setText(if (user.isFollowedByMe) R.string.common_unfollow else R.string.common_follow)
        }
    }

     fun hideLoading() {
        // GONE takes the progress cell out of layout instead of only hiding it.
        findViewById<ProgressCell>(R.id.loadingProgressCell).visibility = View.GONE
    }

     fun showLoading() {
        findViewById<ProgressCell>(R.id.loadingProgressCell).visibility = View.VISIBLE
    }

    interface FriendRequestListener {
        fun onCloseClicked(friendRequestDialog: FriendRequestDialog)
        fun onAcceptClicked(friendRequestDialog: FriendRequestDialog)
        fun onFollowClicked(friendRequestDialog: FriendRequestDialog)
        fun onIgnoreClicked(friendRequestDialog: FriendRequestDialog)
        fun onVisitProfileClicked(friendRequestDialog: FriendRequestDialog)
    }
}
