package com.hello.hello.gifts

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.GiftInfo

/**
 * RecyclerView adapter that shows the list provided by a ProfileSync.listOpenedGifts()
 * operation, creating a GiftCell view for each element on the list.
 *
 */
class GiftsAdapter
/**
 * Public constructor.
 *
 * @param activity the activity whose list of opened gifts this adapter shows.
 */
(private val activity: ViewGiftsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private helper method that will retrieve the gift information at the given position
     * of the activity's list of opened gifts.
     *
     * @param position the position of the gift which information is required.
     *
     * @return gift information at the given position.
     */
    private fun getGiftInfo(position: Int): GiftInfo {
        // Reads the activity's current list on every call, so swapping giftInfo and notifying is
        // enough to refresh.
        return activity.giftInfo[position]
    }

    override fun getItemCount(): Int {
        return activity.giftInfo.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe cast, because onCreateViewHolder passes the same GiftCell as both cell and
        // itemView.
        val giftCell = holder.itemView as GiftCell

        // false hides the price and lock, and shows the title in subtle text.
        giftCell.bindGiftInfo(getGiftInfo(position), false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = GiftCell(context)

        // The cell is both the stored cell and the holder's itemView.
        return GiftCellViewHolder(cell, cell)
    }
}
