/*
 * Settings row with a title, a subtitle and a themed switch. All three views are public for
 * callers to fill and to read or toggle. The row fills its parent's width and uses the
 * view-background theme color.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.themed.HSwitch

class SettingsSwitchCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {}

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var switchButton: HSwitch

    init {
        // These full-width, content-height params are the defaults used when the cell is added
        // without params of its own.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.settings_switch_cell, this)
        titleView = findViewById(R.id.settingsTitleTextView)
        subtitleView = findViewById(R.id.settingsSubTitleTextView)
        // switchButton must resolve to an HSwitch in settings_switch_cell, or the assignment fails
        // at construction.
        switchButton = findViewById(R.id.settingsSwitchButton)

        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
    }
}
