/*
 * A paged adapter over a ProfileJotsList that shows each RJot in a JotCardView on the profile wall
 * and toasts the outcome of jot deletion. Each bind gives the card the adapter's delete callbacks
 * and the promise scope passed in at construction.
 */
package com.hello.hello.profile

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.ProfileSource
import com.hello.hello.folio.jot.JotCardView
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.adapter.PagedBaseAdapter
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.realm.RJot

class ProfileJotAdapter(provider: ProfileJotsList, private val callbackToken: Promise.PromiseScope)
    : PagedBaseAdapter<RJot>(provider) {



    override fun getItemId(position: Int): Long {
        val item: RJot? = dataSource.getItem(position)
        // Ids come from the jot id's hash. A missing item or id falls back to the position, so
        // position 4 gives 4.
        return (item?.getJotId()?.hashCode() ?: position).toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val cardView = holder.itemView as JotCardView
        // Delete callbacks are set again on every bind, so a recycled card always reports to this
        // adapter's handlers. setJot receives callbackToken as its promise scope.
        cardView.jotView.setDeleteCallbacks(Promise.SuccessCallback(onDeleteSuccess), Promise.FaultCallback(onDeleteError))
        (holder.itemView as JotCardView).setJot(dataSource.getItem(position), false, ProfileSource.PROFILE_WALL, callbackToken)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return JotViewHolder(parent, JotCardView(parent.context))
    }

    /**
     * Wrapped into Promise callbacks in onBindViewHolder. Without a context, both handlers do
     * nothing.
     */
    private val onDeleteSuccess: (Void?) -> Unit = {
        if (getContext() != null) CommonUtils.showToastResource(getContext(), R.string.toast_jot_delete_success, 0)
    }
    private val onDeleteError: (Fault) -> Unit = { fault ->
        if (getContext() != null) {
            CommonUtils.showToastResource(getContext(), R.string.toast_jot_delete_error, 0)
            // The fault is logged only when a context exists, since this line is inside the null
            // check.
            Log.e("ProfileJotAdapter", "Error deleting jot", fault)
        }
    }

    companion object
}
