/*
 * Passes a tap on a whole theme row to the adapter's listener with that row's position.
 */
package com.hello.hello.settings.subpages

import android.view.View

internal class RowClickListener(private val adapter: ColorThemeSelectionAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onSelected(position)
    }
}
