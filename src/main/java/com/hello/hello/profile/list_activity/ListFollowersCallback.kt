/*
 * Handles the followers request result for FollowersListFragment. It ends loading and removes the
 * progress footer created in onViewCreated. It then takes the returned ids, or an empty list on
 * failure, and updates the empty state.
 */
package com.hello.hello.profile.list_activity

import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.ListResult
import kotlinx.android.synthetic.main.list_followers_fragment.*

class ListFollowersCallback(private val fragment: FollowersListFragment) : Promise.ResultCallback<ListResult<Array<String>>> {
    override fun onComplete(result: ListResult<Array<String>>?, fault: Fault?) {
        fragment.loading = false
        fragment.followersRecyclerView.removeFooter(fragment.progressCell)
        // On failure the user sees a toast, the error is logged, and the list is cleared so the
        // empty state can appear.
        if (fault != null) {
            CommonUtils.showToastResource(fragment.activity, R.string.toast_list_followers_error, 0)
            Log.e("ListFollowersFragment", "Error listing followers", fault)
            fragment.userIds = emptyArray<String>()
        } else {
            fragment.userIds = result!!.responseData!!
        }
        fragment.updateEmptyState()
    }
}
