package com.hello.hello.report

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.AbuseType
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.themed.HCheckBox

internal class AbuseTypeCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated into this view, so the checkbox is a direct descendant.
        LayoutInflater.from(context).inflate(R.layout.abuse_type_cell, this)

        // Color the check boxes to match the alert color
        val checkBox = findViewById<HCheckBox>(R.id.abuseTypeCheckBox)
        // The checkboxes are tinted with the same alert color used for the toolbar background.
        checkBox.supportButtonTintList = ColorStateList.valueOf(ColorRole.ALERT.getColor(context))
    }

    /**
     * Cells are reused, so each bind sets the row's check state and replaces the listener from
     * the previous row.
     */
    fun bind(abuseType: AbuseType, checked: Boolean, checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        val checkBox = findViewById<HCheckBox>(R.id.abuseTypeCheckBox)
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener(checkedChangeListener)
        findViewById<HCheckBox>(R.id.abuseTypeCheckBox).text = abuseType.displayString
    }
}
