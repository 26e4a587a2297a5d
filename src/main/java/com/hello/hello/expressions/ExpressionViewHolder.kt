package com.hello.hello.expressions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder for using expression cells in recycler views.
 *
 *
 * TODO make a generic class that takes a view as a generic type so we don't need one of these for every single class
 */
class ExpressionViewHolder(val cell: ExpressionCell, itemView: View) : RecyclerView.ViewHolder(itemView)
