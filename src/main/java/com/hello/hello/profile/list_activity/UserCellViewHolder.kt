/*
 * Holds a user cell for HeartsAdapter rows, keeping it typed as UserCell.
 */
package com.hello.hello.profile.list_activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.friends.UserCell

class UserCellViewHolder(val cell: UserCell, view: View) : RecyclerView.ViewHolder(view)
