/*
 * Adds the same spacing on every side of each grid item.
 */
package com.hello.hello.profile.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration internal constructor(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each contribute spacing, so the gap between two items is twice
        // spacing.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
