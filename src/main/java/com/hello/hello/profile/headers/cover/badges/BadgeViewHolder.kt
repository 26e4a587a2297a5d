/*
 * Badge row holder; the adapter passes one UserBadgeCell as both cell and view.
 */
package com.hello.hello.profile.headers.cover.badges

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BadgeViewHolder(val cell: UserBadgeCell, view: View) : RecyclerView.ViewHolder(view)
