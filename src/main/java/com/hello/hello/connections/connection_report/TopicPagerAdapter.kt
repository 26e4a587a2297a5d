/*
 * Supplies one title view for each topic to the activity's pager, reading the titles from the
 * activity on every call, so topicTitles must be set before this adapter is attached.
 */
package com.hello.hello.connections.connection_report

import android.view.ViewGroup
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter
import kotlinx.android.synthetic.main.connection_report_activity.*

class TopicPagerAdapter(private val activity: ConnectionReportActivity) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {
    override fun createViewHolder(container: ViewGroup, position: Int, viewType: Int): AnimatedPagerAdapter.ViewHolder {
        val view = ConnectionReportTitleView(container.context)
        // The same view serves as both the typed title view and the holder's root view.
        return TitleViewHolder(view, view)
    }

    override fun getCount(): Int {
        return activity.topicTitles.size
    }

    override fun bindViewHolder(holder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        (holder.view as ConnectionReportTitleView).run {
            setViewData(activity.topicTitles[position])
            // Tapping a title jumps the pager to that page, which lets PageListener refresh the
            // body.
            this.setOnSingleClickListener {
                activity.topicViewPager.currentItem = position
            }
        }
    }
}
