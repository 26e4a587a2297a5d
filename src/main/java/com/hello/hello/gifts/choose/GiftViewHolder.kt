/*
 * Plain holder that keeps the parent ViewGroup beside the row view.
 */
package com.hello.hello.gifts.choose

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GiftViewHolder(val parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
