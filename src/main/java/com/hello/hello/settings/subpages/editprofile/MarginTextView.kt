/*
 * Text view for location rows that sets up its own layout: full width, wrapped height, margins of
 * toDp(6f) on every side, the medium font size and the theme's view text colour.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.themed.HTextView

/**
 * A TextView that has margins.
 */
class MarginTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HTextView(context, attrs, defStyle) {

    init {
        val resourceHelper = ContextTools.with(context)
        val margin = resourceHelper.toDp(6f).toInt()
        val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(margin, margin, margin, margin)
        // A parent that adds this view with its own layout params replaces these ones.
        this.layoutParams = params
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resourceHelper.getDimension(R.dimen.font_medium))
        this.setTextColor(ColorRole.VIEW_TEXT.getColor(context))
    }

    /**
     * A null string clears the text, since TextView shows null as empty.
     */
    fun setViewData(s: String?) {
        this.setText(s)
    }
}
