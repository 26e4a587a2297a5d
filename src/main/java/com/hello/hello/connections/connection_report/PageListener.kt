/*
 * When the pager settles on a topic, this refreshes the body text and the next-button label, then
 * scrolls the body back to its top.
 */
package com.hello.hello.connections.connection_report

import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.connection_report_activity.*

class PageListener(private val activity: ConnectionReportActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.refreshTopic()
        activity.bodyScrollView.scrollTo(0, 0)
    }

}
