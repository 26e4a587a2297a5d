/*
 * Holder that keeps the StartChatCell it wraps as its item view.
 */
package com.hello.hello.connections.start_chat

import androidx.recyclerview.widget.RecyclerView

class StartChatViewHolder(val cell: StartChatCell) : RecyclerView.ViewHolder(cell)
