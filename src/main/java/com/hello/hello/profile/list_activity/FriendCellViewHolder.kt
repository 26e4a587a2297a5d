/*
 * Holds a friends row and keeps its UserCell as a typed field beside the item view.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.friends.UserCell

class FriendCellViewHolder(val cell: UserCell, view: View) : RecyclerView.ViewHolder(view)
