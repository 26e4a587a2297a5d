package com.hello.hello.milestones

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.FontFace
import com.hello.hello.enums.FontSize
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper

/**
 * Progress bar view with shadow.
 */
class MilestoneLevelProgressBarView : View {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

        val blurRadius = contextTools.toDp(SHADOW_RADIUS_DP).toFloat()
        val shadowYOffset = contextTools.toDp(SHADOW_Y_OFFSET_DP).toFloat()

        val percentTextSize = contextTools.toSp(FontSize.MEDIUM.getScaledSize(getContext())).toFloat()

        // Software layer so that setShadowLayer also draws shadows under the bar paths, since
        // hardware-accelerated drawing only renders shadow layers on text on older platform
        // versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        var bitmap: Bitmap? = null

        val drawableResourceId = R.drawable.kd_karmabar
        val drawable = AppCompatResources.getDrawable(context, drawableResourceId)

        if (drawable != null) {
            // The drawable is rasterised once at its intrinsic size and then used as a repeating
            // texture for the progress fill.
            bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }

        val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        /**
         * Bottom full width bar
         */
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.color = ColorRole.BACKGROUND.getColor(context)

        /**
         * Area around the back bar
         */
        primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        primaryPaint.color = ColorRole.PRIMARY.getColor(context)
        primaryPaint.setShadowLayer(blurRadius, FRONT_BAR_SHADOW_X_OFFSET_DP.toFloat(), shadowYOffset, ContextCompat.getColor(getContext(), R.color.milestoneBarCountText))

        /**
         * Second top bar that starts at the left and ends at the percent
         */
        frontShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        frontShadowPaint.color = ContextCompat.getColor(getContext(), R.color.milestoneBarBackground)
        frontShadowPaint.setShadowLayer(blurRadius, FRONT_BAR_SHADOW_X_OFFSET_DP.toFloat(), shadowYOffset, ContextCompat.getColor(getContext(), R.color.milestoneBarCountText))

        /**
         * Textured fill of the progress bar
         */
        backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backPaint.color = ContextCompat.getColor(getContext(), R.color.milestoneBarBackground)
        backPaint.style = Paint.Style.FILL
        backPaint.shader = shader

        /**
         * Percent text painter for highlighted state
         */
        lightPercentTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        lightPercentTextPaint.color = ContextCompat.getColor(getContext(), R.color.milestoneBarBackground)
        lightPercentTextPaint.textAlign = Paint.Align.LEFT
        lightPercentTextPaint.textSize = percentTextSize
        lightPercentTextPaint.typeface = FontFace.BOLD.getTypeface(getContext())

        /**
         * Percent text painter for dark state
         */
        darkPercentTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        darkPercentTextPaint.color = ContextCompat.getColor(getContext(), R.color.milestoneBarCountText)
        darkPercentTextPaint.textAlign = Paint.Align.RIGHT
        darkPercentTextPaint.textSize = percentTextSize
        darkPercentTextPaint.typeface = FontFace.BOLD.getTypeface(getContext())

        fullPath = Path()
        backBarPath = Path()
        resultPath = Path()
        frontBarPath = Path()

        barBounds = Rect()
        textBounds = Rect()
        // Calling setPercent initialises percentString, percentTextPaint and textBounds so the
        // lateinit fields are ready. Resetting percentSet keeps the front bar and text hidden
        // until a caller sets a real value.
        setPercent(0f)
        percentSet = false
    }

    /**
     * Rebuilds the paths for the current size and redraws the view
     */
    private fun updateLayout() {

        buildPaths(width, height)
        invalidate()
    }

    /**
     * Sets the percent text as an integer rounded down,
     *  picks its paint and offset and the left inset of the progress bar
     *
     * @param percent % of progress
     */
    private fun setPercentInternal(percent: Float) {

        // Rounds down, so 0.456 gives 45 and the string "45%". A value of 0.999 still shows "99%".
        val roundedPercent = Math.floor((percent * 100f).toDouble()).toInt()
        percentString = String.format("%d", roundedPercent) + "%"
        // Below 0.9 the text is left aligned just past the end of the bar. From 0.9 up it is right
        // aligned and shifted back inside the bar's end, where it would otherwise run past the
        // right edge.
        if (percent < LIGHT_PERCENT_ALPHA_SWITCH) {
            percentTextPaint = lightPercentTextPaint
            percentTextOffset = percentTextMargin
        } else {
            percentTextPaint = darkPercentTextPaint
            percentTextOffset = -percentTextMargin
        }

        // The bounds are measured with the chosen paint because buildPaths uses them to centre the
        // text vertically.
        percentTextPaint.getTextBounds(percentString, 0, percentString.length, textBounds)

        // Inclusive threshold: 0.02 still uses the larger inset.
        frontBarLeft = if (percent <= ZERO_PERCENT_THRESHOLD) barStartInsetSmall else barStartInset
    }

    private lateinit var percentString: String

    var percent: Float = 0.toFloat()
        private set
    private var percentTextOffset = 0f
    private var percentSet = false

    private val contextTools = ResourceHelper.from(context)

    /**
     * Left + Right inset of bottom bar
     */
    private var backBarInsetX = contextTools.toDp(BACK_BAR_INSET_X_DP).toFloat()

    /**
     * Top + Bottom inset of bottom bar
     */
    private var backBarInsetY = contextTools.toDp(BACK_BAR_INSET_Y_DP).toFloat()

    /**
     * Radius size of bottom bar corners
     */
    private var backBarCornerRadius = contextTools.toDp(BACK_BAR_CORNER_RADIUS_DP).toFloat()

    /**
     * Left inset of progress bar
     */
    private var barStartInset = contextTools.toDp(FRONT_BAR_LEFT_DP).toFloat()
    /**
     * Left inset one dp larger, used for very small percents
     */
    private var barStartInsetSmall = contextTools.toDp(FRONT_BAR_LEFT_DP + 1).toFloat()
    /**
     * Current left inset of progress bar
     */
    private var frontBarLeft = barStartInset

    /**
     * Top + Bottom inset of top progress bar
     */
    private var frontBarInsetY = contextTools.toDp(FRONT_BAR_INSET_Y_DP).toFloat()

    /**
     * Radius size of progress bar corners
     */
    private var frontBarCornerRadius = contextTools.toDp(FRONT_BAR_CORNER_RADIUS_DP).toFloat()

    /**
     * Spacing between percent text and top progress bar
     */
    private var percentTextMargin = contextTools.toDp(PERCENT_MARGIN_DP).toFloat()

    /**
     * Paint for bottom full length bar (background)
     */
    private lateinit var backgroundPaint: Paint

    /**
     * Paint for the area around the back bar
     */
    private lateinit var primaryPaint: Paint

    /**
     * Paint for top bar that starts at the left and ends at the percent
     */
    private lateinit var frontShadowPaint: Paint

    /**
     * Paint with the bar texture for the progress bar
     */
    private lateinit var backPaint: Paint

    /**
     * Paint for the highlighted percent text
     */
    private lateinit var lightPercentTextPaint: Paint

    /**
     * Paint for the dark percent text
     */
    private lateinit var darkPercentTextPaint: Paint

    /**
     * Paint used to draw percent text
     */
    private lateinit var percentTextPaint: Paint

    /**
     * Path covering the whole view
     */
    private lateinit var fullPath: Path

    /**
     * Path of the back bar with rounded corners and inset
     */
    private lateinit var backBarPath: Path

    /**
     * Path of the whole view without the back bar
     */
    private lateinit var resultPath: Path

    /**
     * Path containing progress bar
     */
    private lateinit var frontBarPath: Path

    /**
     * Bounds of the entire bar
     */
    private lateinit var barBounds: Rect


    /**
     * Bounds of the percent string for centering
     */
    private lateinit var textBounds: Rect

    /**
     * X location to draw percentage text
     */
    private var percentX = 0f

    /**
     * Y location to draw percentage text
     */
    private var percentY = 0f

    /**
     * Draw order matters. The back bar comes first, then the surrounding frame with its shadow
     * falling onto the back bar, then the front bar's shadow and texture on the same path, and the
     * text last on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(backBarPath, backgroundPaint)
        canvas.drawPath(resultPath, primaryPaint)

        if (percentSet) {
            canvas.drawPath(frontBarPath, frontShadowPaint)
            canvas.drawPath(frontBarPath, backPaint)
            canvas.drawText(percentString, percentX, percentY, percentTextPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Paths depend on the size, so every size change rebuilds them. The front bar also depends
        // on percent and on the inset chosen in setPercentInternal.
        buildPaths(w, h)
    }

    /**
     * Sets the progress of the bar
     * and invalidates the used paths
     *
     * @param percent progress percent on a range of [0.0, 1.0]
     */
    fun setPercent(percent: Float) {
        this.percent = percent

        setPercentInternal(percent)
        percentSet = true

        // Rebuilds with the current size. When this runs from the constructor the size is still 0,
        // and onSizeChanged rebuilds once the real size is known.
        updateLayout()
    }

    /**
     * (Re)builds all of the paths for the views with the given width and height
     *
     * @param width View width in pixels
     * @param height View height in pixels
     */
    private fun buildPaths(width: Int, height: Int) {
        val floatWidth = width.toFloat()
        val floatHeight = height.toFloat()
        // The bar can span the width minus the left inset on both sides. For example, a width of
        // 300 px with a 24 px inset at 50% gives (300 - 48) * 0.5 = 126 px, so the bar ends at x =
        // 150.
        val progressWidth = (floatWidth - frontBarLeft * 2) * percent
        barBounds.set(0, 0, width, height)
        // rewind clears the old geometry but keeps the allocated storage, so repeated rebuilds
        // reuse the same Path objects.
        fullPath.rewind()
        frontBarPath.rewind()
        backBarPath.rewind()
        resultPath.rewind()

        fullPath.addRect(0f, 0f, floatWidth, floatHeight, Path.Direction.CCW)
        //Build paths depending on the build version, Path.addRoundRect with float bounds is only available on 21 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            frontBarPath.addRoundRect(frontBarLeft, frontBarInsetY,
                    frontBarLeft + progressWidth, floatHeight - frontBarInsetY, frontBarCornerRadius, frontBarCornerRadius,
                    Path.Direction.CCW)

            backBarPath.addRoundRect(backBarInsetX, backBarInsetY,
                    floatWidth - backBarInsetX, floatHeight - backBarInsetY,
                    backBarCornerRadius, backBarCornerRadius, Path.Direction.CCW)

        } else {
            frontBarPath = CommonUtils.buildRoundedRectPath(frontBarPath, frontBarLeft, frontBarInsetY,
                    frontBarLeft + progressWidth, floatHeight - frontBarInsetY,
                    frontBarCornerRadius, frontBarCornerRadius, false)

            backBarPath = CommonUtils.buildRoundedRectPath(backBarPath, backBarInsetX, backBarInsetY,
                    floatWidth - backBarInsetX, floatHeight - backBarInsetY, backBarCornerRadius,
                    backBarCornerRadius, false)
        }

        // The result is the whole view with a hole where the back bar sits, so primaryPaint only
        // covers the frame around it.
        resultPath.op(fullPath, backBarPath, Path.Op.DIFFERENCE)

        // percentTextOffset is positive for left-aligned text and negative for right-aligned text,
        // so the text always keeps a margin from the bar's end.
        percentX = frontBarLeft + progressWidth + percentTextOffset
        // textBounds is measured relative to the baseline. For a view 90 px high with text bounds
        // from -30 to 0, the baseline lands at 45 - (-15) = 60, which centres the glyphs.
        percentY = barBounds.exactCenterY() - textBounds.exactCenterY()
    }

    companion object {

        private const val FRONT_BAR_CORNER_RADIUS_DP = 5f

        private const val BACK_BAR_CORNER_RADIUS_DP = 5f

        private const val FRONT_BAR_INSET_Y_DP = 8f

        private const val BACK_BAR_INSET_X_DP = 10f

        private const val BACK_BAR_INSET_Y_DP = 10f

        private const val FRONT_BAR_LEFT_DP = 8f

        private const val SHADOW_Y_OFFSET_DP = 2f

        private const val FRONT_BAR_SHADOW_X_OFFSET_DP = 0f

        private const val SHADOW_RADIUS_DP = 4f

        private const val PERCENT_MARGIN_DP = 6f

        /**
         * Threshold to switch between the dark and light percent text colors
         */
        private const val LIGHT_PERCENT_ALPHA_SWITCH = 0.9f

        /**
         * Percent at or below which the bar starts at the inset one dp larger
         */
        private const val ZERO_PERCENT_THRESHOLD = 0.02
    }
}
