/*
 * A RelativeLayout that inflates the topic title layout into itself and exposes a single setter
 * for the title text. TopicPagerAdapter creates one of these for each pager page.
 */
package com.hello.hello.connections.connection_report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import kotlinx.android.synthetic.main.connection_report_title_view.view.*

class ConnectionReportTitleView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.connection_report_title_view, this)
    }

    fun setViewData(title: String) {
        titleTextView.text = title
    }
}
