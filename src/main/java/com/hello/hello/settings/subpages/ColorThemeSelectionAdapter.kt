/*
 * Lists color themes in a RecyclerView and reports taps to an OnThemeSelectedListener that is set
 * from outside. Each bind attaches a new RowClickListener and a new CheckBoxClickListener, and
 * both carry the bound position. Both end in listener.onSelected with that position. A separate
 * selectedPosition comes in through setSelectedPosition, and only the SHUFFLE row reads it, when
 * that row is bound.
 */
package com.hello.hello.settings.subpages

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.ColorTheme
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.settings.cells.SettingsColorCell

class ColorThemeSelectionAdapter(
    appThemeSelections: List<ColorTheme> = ColorTheme.values().asList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selections: List<ColorTheme> = appThemeSelections
    var listener: OnThemeSelectedListener? = null
    private var selectedPosition = 0

    init {
        CommonUtils.filterUnsupportedThemes(selections)
    }

    /**
     * A repeated position returns early, so no redraw is requested. Otherwise the row at SHUFFLE's
     * ordinal is notified, which relies on the list order matching enum order. Its next bind
     * passes the new value to setShuffleCellColor.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        if (selectedPosition == this.selectedPosition) {
            return
        }
        this.selectedPosition = selectedPosition
        for (themeSelection in selections) {
            if (themeSelection == ColorTheme.SHUFFLE) {
                notifyItemChanged(ColorTheme.SHUFFLE.ordinal)
            }
        }
    }

    override fun getItemCount(): Int {
        return selections.size
    }

    /**
     * onCreateViewHolder builds the same SettingsColorCell for every type. The distinct numbers (1
     * for rainbow, 2 for shuffle, 0 for the rest) only stop RecyclerView from reusing one kind's
     * cell for another.
     */
    override fun getItemViewType(position: Int): Int {
        if (selections[position] == ColorTheme.RANDOM_RAINBOW) {
            return 1
        }
        return if (selections[position] == ColorTheme.SHUFFLE) {
            2
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always wraps a SettingsColorCell.
        val appThemeSelection = holder.itemView as SettingsColorCell
        val themeSelection = selections[position]
        appThemeSelection.appThemeSelection = themeSelection
        appThemeSelection.setOnClickListener(RowClickListener(this, position))
        appThemeSelection.checkBoxSelection.setOnClickListener(CheckBoxClickListener(this, position))
        if (themeSelection == ColorTheme.SHUFFLE) {
            appThemeSelection.setShuffleCellColor(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return ColorThemeViewHolder(parent, SettingsColorCell(context))
    }

    interface OnThemeSelectedListener {
        fun onSelected(position: Int)
    }
}
