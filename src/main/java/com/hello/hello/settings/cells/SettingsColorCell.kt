/*
 * Settings row for one color theme, showing a title, a color circle and a checkbox. Assigning
 * appThemeSelection triggers refresh. For RANDOM_RAINBOW, refresh lays out a strip of circles; for
 * other themes it binds the single circle. refresh then sets the checkbox from UserData. Circle
 * colors come from the primaryColors array indexed by ColorTheme ordinal, so the array order and
 * the enum order must line up.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.hello.hello.R
import com.hello.hello.enums.ColorTheme
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.SquareImageView
import com.hello.hello.service.UserData

class SettingsColorCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = SettingsColorCell::class.java.simpleName

    /**
     * Only assignments call refresh. The default value stays unbound until a caller sets one.
     */
    var appThemeSelection: ColorTheme = ColorTheme.MIDNIGHT_RAIN
        set(value) {
            field = value
            refresh()
        }

    /**
     * Readable from outside but assigned only here; init takes it from the inflated layout.
     */
    var checkBoxSelection: HCheckBox
        private set

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.settings_color_cell, this)
        checkBoxSelection = findViewById(R.id.checkBoxSelectionView)
    }

    private fun createCircleDrawable(i: Int): Drawable {
        // The cast requires circle_selection to be a shape drawable. The shape is then tinted with
        // the given color int.
        val drawable = ResourceHelper.from(context).getDrawable(R.drawable.circle_selection) as GradientDrawable
        drawable.setColor(i)
        return drawable
    }

    private fun createShuffleColorDrawable(i: Int): Drawable {
        // i indexes primaryColors directly, so i = 0 gives the first color and an index past the
        // end throws.
        val colorInt = context.resources.getIntArray(R.array.primaryColors)[i]
        return createCircleDrawable(colorInt)
    }

    private fun createThemeDrawable(appThemeSelection: ColorTheme): Drawable {
        // Uses the theme's ordinal as the index, so the third ColorTheme constant gets the third
        // primaryColors entry.
        val colorInt = context.resources.getIntArray(R.array.primaryColors)[appThemeSelection.ordinal]
        return createCircleDrawable(colorInt)
    }

    /**
     * Hides the single circle in favor of a row of circles. Each call adds a new set of views with
     * fresh ids and does not remove earlier ones.
     */
    fun addColorCells() {
        val imageView = findViewById<ImageView>(R.id.colorImageView)
        imageView.visibility = View.GONE
        val size = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_really_small)
        // The first circle attaches to the start of the checkbox, so the strip grows from the
        // checkbox toward the start edge.
        var lastView = findViewById<View>(R.id.checkBoxSelectionView)
        var iterator = 0

        // Chains one circle per non-random theme color to the start of the previous view
        for (i in resources.getIntArray(R.array.primaryColors)) {
            if (iterator >= resources.getIntArray(R.array.primaryColors).size) {
                continue
            }
            // The theme index moves in step with the color, so if the second ColorTheme is random,
            // the second color gets no circle.
            if (ColorTheme.values()[iterator++].isRandom) {
                continue
            }

            val v = SquareImageView(context)
            v.id = ViewGroup.generateViewId()
            v.layoutParams = ConstraintLayout.LayoutParams(size, size)
            v.setImageDrawable(createCircleDrawable(i))
            addView(v)

            val set = ConstraintSet()
            // Cloning the current constraints on each pass keeps the links made for earlier
            // circles when the set is applied back.
            set.clone(this)
            set.connect(v.id, ConstraintSet.END, lastView.id, ConstraintSet.START, spacing)
            // 0 is ConstraintSet.PARENT_ID, so each circle is centered vertically in the cell.
            set.centerVertically(v.id, 0)
            set.applyTo(this)

            lastView = v
        }
    }

    fun bindSelection() {
        val title = findViewById<HTextView>(R.id.colorTitleTextView)
        title.setText(appThemeSelection.stringRes)
        // The checkbox is set here only when no random theme is active. refresh sets it again
        // afterwards in both cases.
        if (!UserData.getInstance().isRandomTheme) {
            checkBoxSelection.isChecked = UserData.getInstance().userTheme == appThemeSelection
        }

        val colorImageView = findViewById<SquareImageView>(R.id.colorImageView)
        val drawable = createThemeDrawable(appThemeSelection)
        colorImageView.setImageDrawable(drawable)
    }

    fun refresh() {
        val title = findViewById<HTextView>(R.id.colorTitleTextView)
        title.setText(appThemeSelection.stringRes)

        if (appThemeSelection == ColorTheme.RANDOM_RAINBOW) {
            addColorCells()
        } else {
            bindSelection()
        }

        // While a random theme is on, only the SHUFFLE row is checked. Otherwise the row matching
        // the user's stored theme is checked.
        if (UserData.getInstance().isRandomTheme) {
            checkBoxSelection.isChecked = appThemeSelection == ColorTheme.SHUFFLE
        } else {
            checkBoxSelection.isChecked = UserData.getInstance().userTheme == appThemeSelection
        }
    }

    fun setShuffleCellColor(i: Int) {
        val colorImageView = findViewById<SquareImageView>(R.id.colorImageView)
        // Replaces the circle with primaryColors entry i.
        colorImageView.setImageDrawable(createShuffleColorDrawable(i))
    }
}
