/*
 * Clips everything its children draw to a card-shaped path that is built once per size and reused
 * on later draws.
 */
package com.hello.hello.personas.persona_card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hello.hello.helpers.ResourceHelper

/**
 * Clips its children to a card shape with a curved top edge and rounded bottom corners.
 */
class PersonaCardMaskFrameLayout : FrameLayout {

    private var maskPath: Path? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun buildMaskPath(width: Int, height: Int) {

        // For a 500 px tall card, cornerRoundness is 500 * 0.08 = 40, so the top edge starts 40 px
        // down at each side.
        val cornerRoundness = height * 0.08f
        val bottomCuve = ResourceHelper.from(context).toDp(4f)

        maskPath = Path().apply {

            moveTo(0f, cornerRoundness)
            // The control points sit at one and two thirds of the width with y 0, which pulls the
            // top edge up into an arch between the side points.
            cubicTo((width / 3).toFloat(), 0f, (width * 2 / 3).toFloat(), 0f, width.toFloat(), cornerRoundness)
            lineTo(width.toFloat(), height - bottomCuve)
            quadTo(width.toFloat(), height.toFloat(), width.toFloat() - bottomCuve, height.toFloat())
            lineTo(bottomCuve, height.toFloat())
            quadTo(0f, height.toFloat(), 0f, height.toFloat() - bottomCuve)
            close()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {

        if (maskPath == null) buildMaskPath(canvas.width, canvas.height)

        canvas.clipPath(maskPath!!)
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Clearing the path makes the next dispatchDraw rebuild it for the new size; otherwise the
        // old shape would keep clipping the resized card.
        maskPath = null
    }
}
