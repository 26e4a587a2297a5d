package com.hello.hello.expressions

import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * An adapter for the expression pager activity, always displays the thumbnail view.
 */
class ExpressionPagerAdapter(private val activity: ChooseExpressionPagerActivity) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    /**
     * A view factory method used for instantiating views for space in the pager.
     *
     * @return Always returns a holder for a new ExpressionVideoView.
     */
    override fun createViewHolder(container: ViewGroup, position: Int, viewType: Int): AnimatedPagerAdapter.ViewHolder = ExpressionVideoView(container.context).let {
        // The same view serves as both arguments, so bindViewHolder can cast itemView to
        // ExpressionVideoView.
        ExpressionVideoViewHolder(it, it)
    }

    /**
     * Returns the number of expressions available to be viewed.
     *
     * @return The number of available expressions.
     */
    override fun getCount(): Int = activity.expressions.size

    /**
     * Sets the thumbnail view of a video view, may start the video downloading as well.
     *
     * @param viewHolder The holder of the view to set the thumbnail view on.
     * @param position   The position in the pager.
     */
    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        // This cast holds only because createViewHolder always builds an ExpressionVideoView.
        val videoView = viewHolder.view as ExpressionVideoView
        videoView.setViewData(activity.expressions[position])

        // Only on first load does binding start a download, and only for the page currently shown.
        // Neighbouring pages bound ahead show just the thumbnail until the page change listener
        // loads them.
        if (activity.firstLoad && position == activity.findViewById<ViewPager>(R.id.expressionsViewPager).currentItem) {
            videoView.loadVideo()
        }
    }
}
