/*
 * Draws section headers above RecyclerView items that a Listener flags as the start of the joined
 * or the popular section. getItemOffsets reserves a gap of headerOffset pixels above each flagged
 * item, and onDraw, which runs beneath the items, fills that gap with a background band and a bold
 * title. Both methods ask the listener about each adapter position, so its answers must match the
 * adapter's layout. With no listener set, no gap is reserved and nothing is drawn.
 */
package com.hello.hello.communities.adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.FontFace

class CommunityHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var listener : Listener? = null
    /**
     * Height in pixels of both the reserved gap and the drawn band; if the two differ, the band
     * either overlaps the item or leaves part of the gap unpainted.
     */
    private val headerOffset = 80
    private val backgroundPaint = Paint()
    private val textPaint = TextPaint()
    /**
     * Filled in init only after the typeface and text size are set, so the metrics match the paint
     * used for drawing.
     */
    private val fm = Paint.FontMetrics()

    init {
        backgroundPaint.color = ColorRole.VIEW_BACKGROUND.getColor(context)
        textPaint.typeface = FontFace.BOLD.getTypeface(context)
        textPaint.isAntiAlias = true
        textPaint.color = ColorRole.VIEW_TEXT.getColor(context)
        textPaint.textSize = 70f
        textPaint.getFontMetrics(fm)
        textPaint.textAlign = Paint.Align.LEFT
    }

    fun setListener(listener: Listener?){
        this.listener = listener
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The headers span the parent's width inside its horizontal padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // This is the adapter position, not the child index, so the listener is asked about
            // the same positions in onDraw and getItemOffsets.
            val position: Int = parent.getChildAdapterPosition(child)
            listener?.let {
                when {
                    it.isJoinedPosition(position) -> {
                        // Example: a child with top 300 gets a band from 220 to 300, and its title
                        // baseline sits at 250.
                        val top = child.top - headerOffset
                        val bottom = child.top

                        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
                        c.drawText(" My Communities", left.toFloat(), bottom.toFloat() - 50, textPaint)
                    }
                    it.isPopularPosition(position) -> {
                        val top = child.top - headerOffset
                        val bottom = child.top

                        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
                        c.drawText(" Popular Communities", left.toFloat(), bottom.toFloat() - 50, textPaint)
                    }
                }
            }

        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position: Int = parent.getChildAdapterPosition(view)
        listener?.let {
            // Without a listener, outRect keeps the empty offsets set by super.
            if (it.isJoinedPosition(position) || it.isPopularPosition(position)) {
                // The gap above a section start matches the header band's height.
                outRect.top = headerOffset
            } else {
                outRect.top = 0
            }
        }
    }

    /**
     * Each call receives an adapter position and returns true only where that section's header
     * belongs.
     */
    interface Listener {
        fun isJoinedPosition(position: Int): Boolean
        fun isPopularPosition(position: Int): Boolean
    }
}
