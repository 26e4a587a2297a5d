/*
 * Finishes the hearts fetch for ListHeartsFragment. It clears loading, removes the progress
 * footer, and stores the returned ids, or an empty array on a fault. Then it refreshes the adapter
 * and the empty state.
 */
package com.hello.hello.profile.list_activity

import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.ListResult

class LoadHeartsCallback(private val fragment: ListHeartsFragment) : Promise.ResultCallback<ListResult<Array<String>>> {
    override fun onComplete(result: ListResult<Array<String>>?, fault: Fault?) {
        fragment.loading = false
        // requireView means the fragment's view must exist when the fetch completes.
        fragment.requireView().findViewById<HeaderRecyclerView>(R.id.heartsRecyclerView).removeFooter(fragment.progressCell)

        if (fault != null) {
            CommonUtils.showToastResource(fragment.activity, R.string.toast_list_hearters_error, 0)
            Log.e("ListHeartsFragment", "Error listing hearts", fault)
            fragment.userIds = arrayOf()
        } else {
            // Without a fault, both the result and its responseData are taken as non-null.
            fragment.userIds = result!!.responseData!!
        }
        fragment.adapter.notifyDataSetChanged()
        fragment.updateEmptyState()
    }

}
