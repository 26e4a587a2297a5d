/*
 * Passes a tap on a theme row's check box to the adapter's listener, along with the row's
 * position.
 */
package com.hello.hello.settings.subpages

import android.view.View

internal class CheckBoxClickListener(private val adapter: ColorThemeSelectionAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onSelected(position)
    }
}
