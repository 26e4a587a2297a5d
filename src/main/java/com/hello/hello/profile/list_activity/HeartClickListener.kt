/*
 * Toggles a heart on the listed user when its action is tapped, adding one when the user is null
 * or not hearted, then refreshes the whole list.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.sync.UserSync

class HeartClickListener(private val adapter: HeartsAdapter, private val user: RUser?, private val userId: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (user != null && user.isHeartedByMe) {
            UserSync.removeHeart(userId)
        } else {
            UserSync.addHeart(userId)
        }

        adapter.notifyDataSetChanged()
    }

}
