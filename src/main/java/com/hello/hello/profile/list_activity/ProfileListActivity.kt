/*
 * Hosts one of three profile lists, picking the top fragment from the intent's type extra and
 * giving it the user id extra.
 */
package com.hello.hello.profile.list_activity

import android.content.Context
import android.content.Intent
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.fragments.NavigationActivity
import com.hello.hello.profile.list_activity.ProfileListActivity.ProfileListActivityCompanion.ProfileListType

class ProfileListActivity : NavigationActivity() {

    override fun getTopLevelFragment(): BaseFragment {
        val userId = getIntent().getStringExtra("user_id")
        // The type extra holds an enum name. For example, FOLLOWERS maps to FollowersListFragment,
        // while an unknown name makes valueOf throw IllegalArgumentException.
        val type = ProfileListType.valueOf(getIntent().getStringExtra("type"))
        // The when covers every enum value without an else, so a new type needs its own branch
        // here.
        return when (type) {
            ProfileListType.HEARTS -> ListHeartsFragment.newInstance(userId)
            ProfileListType.FOLLOWERS -> FollowersListFragment.newInstance(userId)
            ProfileListType.FRIENDS -> FriendsListFragment.newInstance(userId)
        }
    }

    companion object ProfileListActivityCompanion {
        enum class ProfileListType { HEARTS, FOLLOWERS, FRIENDS }

        /**
         * The extra keys here must match those read in getTopLevelFragment; the type travels as its
         * enum name.
         */
        fun createIntent(context: Context, userId: String, type: ProfileListType): Intent {
            val intent = Intent(context, ProfileListActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("type", type.name)
            return intent;
        }
    }

}
