/*
 * Draws one milestone row as a custom View: an icon square at the left, a thin horizontal bar with
 * a colored progress part, a label above the bar, and a rounded box at the right holding the tier
 * number. setViewData copies label, color, icon, tier and percent from a MilestoneProgressInfo,
 * then rebuilds the geometry. updatePaths turns width and height into three paths and four text
 * positions, which onDraw reads. onSizeChanged reruns updatePaths, so geometry worked out before
 * layout (with zero size) is replaced once the view has real dimensions.
 */
package com.hello.hello.milestones

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.hello.hello.R
import com.hello.hello.enums.FontFace
import com.hello.hello.enums.FontSize
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.models.MilestoneProgressInfo

/**
 * Each of these constants goes through contextTools.toDp before use, TEXT_Y_OFFSET included.
 */
private const val BAR_HEIGHT_DP = 4.0f //bar height
private const val BOX_INSET_DP = 3.0f
private const val RADIUS_DP = 3f
private const val STROKE_WEIGHT_DP = 1.0f
private const val GAP_DP = 4.0f
private const val TEXT_Y_OFFSET = 5.0f

class MilestoneActivityProgressBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val contextTools = ResourceHelper.from(context)

    // Size based values
    private var barHeight: Float = contextTools.toDp(BAR_HEIGHT_DP)
    /**
     * The scaled font sizes are in sp and are turned into pixels for Paint.
     */
    private var labelTextSize: Float = contextTools.toSp(FontSize.X_SMALL.getScaledSize(context))
    private var levelTextSize: Float = contextTools.toSp(FontSize.MEDIUM.getScaledSize(context))
    private var levelBoxInset: Float = contextTools.toDp(BOX_INSET_DP)

    private var strokeWidth: Float = contextTools.toDp(STROKE_WEIGHT_DP)
    private var levelBoxCornerRadius: Float = contextTools.toDp(RADIUS_DP)
    private var labelGap: Float = contextTools.toDp(GAP_DP)

    private var labelOffset: Float = contextTools.toDp(TEXT_Y_OFFSET)

    private val basePaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * All paints start with the same milestoneBarBackground color; setColor later overrides only
     * the level box fill and the progress fill.
     */
    private val levelBorderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = contextTools.resolveColor(R.color.milestoneBarBackground)
        strokeWidth = this@MilestoneActivityProgressBarView.strokeWidth
    }
    private val levelFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = contextTools.resolveColor(R.color.milestoneBarBackground)
    }
    private val levelTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = contextTools.resolveColor(R.color.milestoneBarBackground)
        textAlign = Paint.Align.CENTER
        textSize = levelTextSize
        typeface = FontFace.BOLD.getTypeface(context)
    }
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = contextTools.resolveColor(R.color.milestoneBarBackground) }
    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = contextTools.resolveColor(R.color.milestoneBarBackground) }
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = contextTools.resolveColor(R.color.milestoneBarBackground)
        textAlign = Paint.Align.LEFT
        textSize = labelTextSize
        typeface = FontFace.BOOK.getTypeface(context)
    }
    private var levelIcon: Drawable? = null

    /**
     * This is a var because the pre-Lollipop branch of updatePaths assigns it the path returned by
     * CommonUtils.buildRoundedRectPath.
     */
    private var levelBoxPath: Path = Path()
    private val barBackgroundPath: Path = Path()
    private val barProgressPath: Path = Path()
    /**
     * Holds the measured bounds of levelText; updatePaths uses them to center the tier number
     * vertically.
     */
    private val textBounds: Rect = Rect()

    private var labelText: String = ""
    private var levelText: String = ""

    private var labelX = 0f
    private var labelY = 0f
    private var levelX = 0f
    private var levelY = 0f
    private var progressPercent: Float = 0.0f

    /**
     * Uses the current width and height; before layout both are 0, and onSizeChanged later
     * rebuilds the paths.
     */
    private fun refreshPaths() {
        updatePaths(width, height)
        invalidate()
    }

    /**
     * This measures the old levelText, because setViewData calls it before setLevel; the bounds
     * that count come from the setLevel call.
     */
    private fun setColor(@ColorInt color: Int) {
        levelFillPaint.color = color

        levelTextPaint.getTextBounds(levelText, 0, levelText.length, textBounds)

        progressPaint.color = color
    }

    private fun setLevel(level: Int) {
        levelText = level.toString()
        levelTextPaint.getTextBounds(levelText, 0, levelText.length, textBounds)
    }

    /**
     * Later draws cover earlier ones: the progress covers the bar background, and the box fill
     * sits under its border and the tier text.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(barBackgroundPath, backgroundPaint)
        canvas.drawPath(barProgressPath, progressPaint)

        // The icon fills a square as tall as the canvas, starting at the left edge.
        levelIcon?.setBounds(0, 0, canvas.height, canvas.height)
        levelIcon?.draw(canvas)

        canvas.drawPath(levelBoxPath, levelFillPaint)
        canvas.drawPath(levelBoxPath, levelBorderPaint)
        canvas.drawText(levelText, levelX, levelY, levelTextPaint)
        canvas.drawText(labelText, labelX, labelY, labelPaint)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaths(w, h)
    }

    /**
     * setLevel must run before refreshPaths, so levelY is based on the new tier's text bounds.
     */
    fun setViewData(milestoneProgressInfo: MilestoneProgressInfo) {
        val activityType = milestoneProgressInfo.activityType

        labelText = activityType.progressText
        setColor(contextTools.resolveColor(activityType.color))
        levelIcon = contextTools.getTintedDrawable(activityType.iconImageId)
        setLevel(milestoneProgressInfo.currentTier)
        progressPercent = MilestoneProgressInfo.getPercent(milestoneProgressInfo)
        refreshPaths()
    }

    private fun updatePaths(w: Int, h: Int) {

        // The box at the right is an h by h square, so it starts at w - h. With w=300 and h=40,
        // that is x=260.
        val heightDiff = (w - h).toFloat()

        // The bar runs from halfH to w - halfH, which is exactly w - h long, so a percent of 1
        // fills it. With 0.5 and the 300x40 example, the progress ends at 20 + 130 = 150.
        val progressWidth = progressPercent * heightDiff

        // Rewinding clears the shapes from the previous call; without it, each resize or data
        // update would add more rectangles to the same paths.
        levelBoxPath.rewind()
        barBackgroundPath.rewind()
        barProgressPath.rewind()

        // Path.addRoundRect with float coordinates exists only from API 21, so older devices use
        // the helper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            levelBoxPath.addRoundRect(heightDiff + levelBoxInset, levelBoxInset, w - levelBoxInset, h - levelBoxInset, levelBoxCornerRadius, levelBoxCornerRadius, Path.Direction.CCW)
        } else {
            levelBoxPath = CommonUtils.buildRoundedRectPath(levelBoxPath, heightDiff + levelBoxInset, levelBoxInset, w - levelBoxInset, h - levelBoxInset, levelBoxCornerRadius, levelBoxCornerRadius, false)
        }

        val floatH = h.toFloat()
        val halfH = floatH / 2f
        // Integer division: an odd height such as 41 gives centerY 20 while halfH is 20.5.
        val centerY = (h / 2).toFloat()

        barBackgroundPath.addRect(
                halfH,
                centerY - barHeight / 2,
                w - halfH,
                centerY + barHeight / 2,
                Path.Direction.CCW
        )

        barProgressPath.addRect(
                halfH,
                centerY - barHeight / 2,
                halfH + progressWidth,
                centerY + barHeight / 2,
                Path.Direction.CCW
        )

        // The label starts one gap to the right of the h-wide icon square. Its baseline sits
        // labelOffset above the top of the bar.
        labelX = floatH + labelGap
        labelY = centerY - barHeight / 2 - labelOffset
        levelX = w - halfH
        // textBounds is measured from the baseline, so its center is negative. Bounds from -20 to
        // 0 give -10, and with centerY 20 the baseline lands at 30, which centers the glyphs on
        // the bar.
        levelY = centerY - textBounds.exactCenterY()
    }
}
