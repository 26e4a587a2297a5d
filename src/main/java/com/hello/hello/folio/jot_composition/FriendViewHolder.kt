/*
 * Holds one friend row view together with the parent group it was created for.
 */
package com.hello.hello.folio.jot_composition

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FriendViewHolder(val group: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
