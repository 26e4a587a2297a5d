package com.hello.hello.gifts

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder that keeps a reference to the GiftCell shown in its row.
 */
class GiftCellViewHolder(
        /**
         * GiftCell instance shown in this row.
         */
        val cell: GiftCell, view: View) : RecyclerView.ViewHolder(view)
