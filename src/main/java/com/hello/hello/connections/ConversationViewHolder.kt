package com.hello.hello.connections

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for Realm connection items.
 */
class ConversationViewHolder
/**
 * Default constructor
 *
 * @param cell Cell representing a given connection.
 * @param view View
 */
(val cell: ConversationCell, view: View) : RecyclerView.ViewHolder(view)
