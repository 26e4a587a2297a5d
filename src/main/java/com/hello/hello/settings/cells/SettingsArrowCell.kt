/*
 * Settings row with a title and a subtitle, with a trailing arrow as the layout name suggests. It
 * inflates its layout into itself, exposes both text views for callers to fill, and paints the
 * view-background theme color.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole

class SettingsArrowCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView

    init {
        // Inflating with this as the root attaches the layout's children straight to the cell,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.settings_arrow_cell, this)
        titleView = findViewById(R.id.settingsTitleTextView)
        subtitleView = findViewById(R.id.settingsSubTitleTextView)

        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
    }

}
