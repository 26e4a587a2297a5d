/*
 * Settings row with a single title. It inflates its layout into itself, exposes the text view for
 * callers, and uses the view-background theme color.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole

class SettingsCenterCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var titleView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.settings_center_cell, this)
        titleView = findViewById(R.id.settingsCenterCellTitleTextView)

        // The background is resolved from the theme role once, at construction.
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
    }
}
