/*
 * A custom layout that shows karma progress through a level with animated fills. showProgress sets
 * the level labels and computes each snapshot's fraction within its level's kp range. It puts the
 * primary progress at the before fraction and animates the secondary progress toward the after
 * fraction, or to 100 when the level changed. Fills animate through
 * TransitionManager.beginDelayedTransition on transitionContainer with a ProgressTransition.
 * animateProgress adds a KarmaTransitionListener, and playSlideOut starts slideOut with a
 * KarmaSlideInListener; both listeners receive this view.
 */
package com.hello.hello.notifications.modals

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import com.hello.hello.R
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.KpProgressInfo
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import kotlin.math.max
import kotlin.math.min

class NewKarmaProgressBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HConstraintLayout(context, attrs, defStyle) {


    /**
     * YOU MUST SET THESE!!!!
     */
    lateinit var kpAfter: KpProgressInfo
    /**
     * Assigned by showProgress; reading kpBefore or kpAfter before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kpBefore: KpProgressInfo
    /**
     * These four are assigned in init right after the layout is inflated, so they are set before
     * any method can use them.
     */
    var transitionContainer: ViewGroup
    var slideOut: Animation
    var slideIn: Animation
    var textSlideIn: Animation

    internal val contextTools = ContextTools.with(context)
    private var beforeProgress: Float = 0.toFloat()
    /**
     * Internal, so code given this view can read the target fraction after showProgress computes
     * it.
     */
    internal var afterProgress: Float = 0.toFloat()
    private var awardedKp: Long? = null

    init {
        val mInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.karma_progress_bar_layout, this)

        transitionContainer = findViewById<ViewGroup>(R.id.karmaProgressbarConstrainLayout)
        slideOut = AnimationUtils.loadAnimation(context, R.anim.progressbar_slide_out_left)
        slideIn = AnimationUtils.loadAnimation(context, R.anim.progressbar_slide_in_right)
        textSlideIn = AnimationUtils.loadAnimation(context, R.anim.text_slide_in_bottom)
    }

    /**
     * Animates the secondary progress over 700 ms, against 1000 ms for animateProgress.
     */
    fun setSecondProgress(progress: Int) {
        val transition = ProgressTransition()

        val set = TransitionSet()
        set.addTransition(transition)
        set.setDuration(700)
        TransitionManager.beginDelayedTransition(transitionContainer, set)

        // Clamps to the bar's 0..100 range; for example 130 becomes 100 and -5 becomes 0.
        val value = max(0, min(100, progress))

        val bar = findViewById<ProgressBar>(R.id.karmaInnerProgressbar)
        bar.setSecondaryProgress(value)
    }


    fun showProgress(kpBefore: KpProgressInfo, kpAfter: KpProgressInfo, awardedKp: Long?) {
        // setup for progress tml
        val bar = findViewById<ProgressBar>(R.id.karmaInnerProgressbar)
        // Stretches the bar vertically six times to make it thicker.
        bar.scaleY = 6f

        val awardedText = findViewById<HTextView>(R.id.karmaValueText)
        awardedText.text = contextTools.formatString(R.string.milestone_awarded_kp_formatted, awardedKp)

        // Stored before the fractions are computed so the listeners started below can read these
        // values from this view.
        this.kpBefore = kpBefore
        this.kpAfter = kpAfter
        this.awardedKp = awardedKp

        // reset secondary progress
        val mBar = findViewById<ProgressBar>(R.id.karmaInnerProgressbar)
        mBar.secondaryProgress = 0

        // set before values
        findViewById<HTextView>(R.id.startLevelTextView).text = contextTools.formatString(R.string.milestone_level_formatted, kpBefore.level!!)
        findViewById<HTextView>(R.id.endTextView).text = contextTools.formatString(R.string.milestone_level_formatted, kpBefore.level!! + 1)
        // The kp position within the level range, for example kp 150 with minKp 100 and maxKp 300
        // gives 50/200 = 0.25. Every !! throws if that field is null, so both snapshots need
        // level, kp, minKp and maxKp.
        this.beforeProgress = (kpBefore.kp!! - kpBefore.minKp!!).toFloat() / (kpBefore.maxKp!! - kpBefore.minKp!!).toFloat()
        this.afterProgress = (kpAfter.kp!! - kpAfter.minKp!!).toFloat() / (kpAfter.maxKp!! - kpAfter.minKp!!).toFloat()

        // do animation
        if (kpBefore.level != kpAfter.level) { // level up
            animateProgress(100, true)
        } else {
            animateProgress((afterProgress * 100).toInt(), false)
        }

        // we set the initial value to the beforeProgress
        val progress = (beforeProgress * 100).toInt()
        val mProgress  = findViewById<ProgressBar>(R.id.karmaInnerProgressbar)
        mProgress.progress = progress

    }


    /**
     * The same transition setup as setSecondProgress, but over 1000 ms and with a listener that
     * gets this view and hideOnEnd.
     */
    fun animateProgress(progress: Int, hideOnEnd: Boolean){
        val transition = ProgressTransition()
        transition.addListener(KarmaTransitionListener(this, hideOnEnd))

        val set = TransitionSet()
        set.addTransition(transition)
        set.setDuration(1000)
        TransitionManager.beginDelayedTransition(transitionContainer, set)

        val value = max(0, min(100, progress))

        val bar = findViewById<ProgressBar>(R.id.karmaInnerProgressbar)
        bar.setSecondaryProgress(value)
    }

    /**
     * The listener is set on the shared slideOut animation before it starts, replacing any
     * listener set on it earlier.
     */
    fun playSlideOut() {
        val listener = KarmaSlideInListener(this)
        slideOut.setAnimationListener(listener)
        this.startAnimation(slideOut)
    }


}
