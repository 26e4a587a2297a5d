/*
 * Inflates the connections_footer_view layout into itself when constructed, so the connection list
 * can add it as a ready-made row.
 */
package com.hello.hello.connections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R

/**
 * Footer view shown in the connection list.
 */
class ConnectionFooterView constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // A non-null root with no attach flag attaches the inflated children directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.connections_footer_view, this)
    }
}
