/*
 * Opens a text input dialog prefilled with the headline text currently shown. It passes 120 and
 * the edit-headline title string. A HeadlineSaveListener holding this handler receives the saved
 * text and reaches the header through its public header property.
 */
package com.hello.hello.profile.header

import android.view.View
import com.hello.hello.R
import com.hello.hello.helpers.dialogs.TextInputDialog
import com.hello.hello.helpers.themed.HTextView

internal class HeadlineEditClickListener(val header: SummaryHeaderView) : (View) -> Unit {

    override fun invoke(v: View) {
        val headlineView = header.findViewById<HTextView>(R.id.headlineTextView)
        val textDialog = TextInputDialog.newInstance(headlineView.text.toString(),
                120, header.resources.getString(R.string.common_edit_headline))
        textDialog.setListener(HeadlineSaveListener(this))
        textDialog.show(header.activity.supportFragmentManager, "HeadlineDialog")
    }
}
