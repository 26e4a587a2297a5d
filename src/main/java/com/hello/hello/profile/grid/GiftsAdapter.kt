/*
 * Feeds a grid with gift ids, which can be assigned directly or parsed from a CSV string through
 * CommonUtils, and binds each id into a PreviewView cell.
 */
package com.hello.hello.profile.grid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.CommonUtils

class GiftsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var giftIds: ArrayList<Int> = ArrayList(0)
        set(value) { field = value; notifyDataSetChanged() }

    fun getGiftId(position: Int): Int = giftIds[position]

    fun setGiftIdsCsv(csv: String?) {
        val parsed = CommonUtils.parseIntListLenient(csv)
        // ArrayList equality compares elements in order, so the setter and its full rebind run
        // only when the parsed ids differ; for example, [4, 7] replacing [4, 7] is skipped.
        if(giftIds != parsed) {
            giftIds = parsed
        }
    }

    // RecyclerView.Adapter overrides

    override fun getItemCount(): Int = giftIds.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PreviewView).setGiftViewData(getGiftId(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val previewView = PreviewView(parent.context)
        return GiftHolder(previewView, previewView)
    }
}
