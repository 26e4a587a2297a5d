/*
 * Toggles following for the user in one follower row, then asks the followers adapter to rebind
 * every row.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.sync.UserSync

class FollowToggleClickListener(private val adapter: FollowersAdapter, private val user: RUser?, private val userId: String) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null user counts as not followed, so the tap sends a follow.
        if (user?.isFollowedByMe == true) {
            UserSync.unfollow(userId)
        } else {
            UserSync.follow(userId)

        }
        adapter.notifyDataSetChanged()
    }
}
