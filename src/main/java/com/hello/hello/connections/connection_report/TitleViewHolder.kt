/*
 * A pager view holder that keeps its title view typed; TopicPagerAdapter passes the same view as
 * both arguments.
 */
package com.hello.hello.connections.connection_report

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class TitleViewHolder(val titleView: ConnectionReportTitleView, view: View) : AnimatedPagerAdapter.ViewHolder(view) {

}
