/*
 * Opens the profile of a tapped friend, after looking the friend's id up in the default Realm.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.service.locator.RealmQueries

class FriendsItemClickListener(private val fragment: FriendsListFragment) : HeaderRecyclerView.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        // Nothing happens when the fragment is detached or when the id at this position has no
        // stored RUser.
        if (fragment.activity != null) {
            // The position indexes the loader's current items, and getItemsArray()!! throws if the
            // loader returns null.
            var user : RUser? = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, fragment.provider.getItemsArray()!![position])
            if (user != null) {
                val intent = ProfileActivity.createIntent(fragment.activity!!, user.userId)
                fragment.activity?.startActivity(intent)
            }
        }
    }
}
