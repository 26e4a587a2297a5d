/*
 * Reads one integer attribute from the layout XML, maps it to a theme colour through ColorRole,
 * and paints the layout's background with it. Most roles give one solid colour; the "divided" role
 * builds a three-stop vertical gradient instead. The overridden setBackgroundColor recolours any
 * background drawable already present, so a shaped XML background keeps its shape and only changes
 * colour.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.hello.hello.R
import com.hello.hello.enums.ColorRole.*

/**
 * An extension of [ConstraintLayout] that sets the background of the layout according to
 * its own XML attributes.
 *
 *
 */
open class HConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // -2 marks a slot as unset; the checks at the end of init compare against it.
        val colours = intArrayOf(-2, -2, -2)
        if (attrs != null) {
            val array = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.HConstraintLayout
            )

            // Index 0 is the only attribute read; when it is absent the default -2 matches no
            // branch, so no background is applied.
            val colourRole = array.getInt(0, -2)
            array.recycle()

            when (colourRole) {
                1 // background
                -> colours[0] = BACKGROUND.getColor(context)
                2 // primary
                -> colours[0] = PRIMARY.getColor(context)
                3 // secondary
                -> colours[0] = SECONDARY.getColor(context)
                4 // divided
                -> {
                    // The stops are primary, primary, background, spread evenly, so the top half
                    // is solid primary and the bottom half fades into the background colour.
                    colours[0] = PRIMARY.getColor(context)
                    colours[1] = colours[0]
                    colours[2] = BACKGROUND.getColor(context)
                }
                5 // input
                -> colours[0] = INPUT_BACKGROUND.getColor(context)
                6 // view
                -> colours[0] = VIEW_BACKGROUND.getColor(context)
                7 // tab
                -> colours[0] = TAB_BAR.getColor(context)
                8 // divider
                -> colours[0] = DIVIDER.getColor(context)
                9 // outline
                -> colours[0] = OUTLINE.getColor(context)
                10 // accent
                -> colours[0] = ACCENT.getColor(context)
                11 // alert
                -> colours[0] = ALERT.getColor(context)
                12 // disabled
                -> colours[0] = DISABLED.getColor(context)
                13 // titleText
                -> colours[0] = TITLE_TEXT.getColor(context)
                14 // inverseTitle
                -> colours[0] = INVERSE_TITLE_TEXT.getColor(context)
                15 // viewText
                -> colours[0] = VIEW_TEXT.getColor(context)
                16 // inverseView
                -> colours[0] = INVERSE_VIEW_TEXT.getColor(context)
                17 // subtleText
                -> colours[0] = SUBTLE_TEXT.getColor(context)
                18 // inverseSubtle
                -> colours[0] = INVERSE_SUBTLE_TEXT.getColor(context)
                19 // hintText
                -> colours[0] = HINT_TEXT.getColor(context)
                20 // inverseHint
                -> colours[0] = INVERSE_HINT_TEXT.getColor(context)
                21 // regPurple
                -> colours[0] = REG_PURPLE.getColor(context)
            }
        }

        // Only the "divided" role fills slot 1, so only it produces a gradient.
        if (colours[1] != -2) {
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colours)
        } else if (colours[0] != -2) {
            // This goes through the override below, so a background set in XML by the superclass
            // constructor is tinted rather than replaced.
            setBackgroundColor(colours[0])
        }
    }

    override fun setBackgroundColor(color: Int) {
        val background = background
        if (background != null) {
            // Before API 21 the drawable is wrapped so it can be tinted, and the wrapper must be
            // set back as the background for the tint to show.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // Tint the background through DrawableCompat before API 21.
                val wrapped = DrawableCompat.wrap(background)
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP)
                DrawableCompat.setTint(wrapped, color)
                this.background = wrapped
            } else {
                // SRC_ATOP keeps the drawable's shape and alpha and swaps only its colour.
                background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            // With no drawable there is nothing to tint, so a plain colour background is set.
            super.setBackgroundColor(color)
        }
    }
}
