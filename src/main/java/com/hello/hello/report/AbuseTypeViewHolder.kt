/*
 * Thin holder that wraps an abuse type cell and keeps its parent group.
 */
package com.hello.hello.report

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class AbuseTypeViewHolder(val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
