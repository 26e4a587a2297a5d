/*
 * Builds a themed, rounded card that shows one of three rate-us screens and reports button taps to
 * a listener. Construction inflates the layout and attaches a handler to the close, positive and
 * negative views. Each handler reads the dialog's listener at tap time, so the listener can be set
 * or replaced after construction. bindState then sets the title, two descriptions, image, button
 * labels and close-button visibility for the given RateUsState. The same dialog can be rebound to
 * another state at any time.
 */
package com.hello.hello.notifications.modals.rateus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification

class RateUsDialog(context: Context,
                   attrs: AttributeSet? = null,
                   defStyleAttr: Int = 0)
    : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks fired by the click handlers. Only onCloseClicked receives the dialog instance; the
     * other two get no arguments.
     */
    interface RateUsListener {
        fun onCloseClicked(dialog: RateUsDialog)
        fun onPositiveClicked()
        fun onNegativeClicked()
    }

    // ***************************************
    // region Variables
    // ***************************************

    var notification: RNotification? = null
    /**
     * The handlers read this on every tap, so taps do nothing while it is null.
     */
    var listener: RateUsListener? = null

    // endregion


    // ***************************************
    // region Lifecycle
    // ***************************************

    init {
        // Used here only to turn the small radius dimension into pixels for the rounded corners.
        val resources = ContextTools.with(context)

        cornerRadius = resources.getDimensionPixelSize(R.dimen.radius_small)
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        // The card fills the parent's width, and its height wraps the inflated content.
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with this view as root, so its views become children that the
        // findViewById calls below can reach. The handlers can only be attached after this
        // inflation.
        inflater.inflate(R.layout.rate_us_dialog_view, this)

        // Each handler implements (View) -> Unit and keeps a reference to this dialog, so it looks
        // up the current listener when tapped instead of capturing it now.
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener(CloseClickHandler(this))
        findViewById<HButton>(R.id.positiveButton).setOnSingleClickListener(PositiveClickHandler(this))
        findViewById<HTextView>(R.id.negativeButton).setOnSingleClickListener(NegativeClickHandler(this))
    }

    // endregion


    // ***************************************
    // region Public Methods
    // ***************************************

    fun bindState(state: RateUsState) {
        // The branches cover all three sealed subclasses. Each one sets the same seven views, so
        // rebinding fully replaces what the previous state showed.
        when (state) {
            is RateUsState.FeedbackState -> {
                // INVISIBLE rather than GONE keeps the close button's space, so the layout does
                // not shift between states. The feedback screen offers no close button.
                findViewById<HImageView>(R.id.closeButton).visibility = View.INVISIBLE
                findViewById<HTextView>(R.id.titleTextView).setText(R.string.rate_us_module_feedback_hello)
                findViewById<HTextView>(R.id.descriptionTextView1).setText(R.string.rate_us_feedback_detail_text_one)
                findViewById<HTextView>(R.id.descriptionTextView2).setText(R.string.rate_us_feedback_detail_text_two)
                findViewById<HImageView>(R.id.descriptionImageView).setImageResource(R.drawable.rate_us_thumbs_up)
                findViewById<HTextView>(R.id.negativeButton).setText(R.string.rate_us_not_yet)
                findViewById<HButton>(R.id.positiveButton).setText(R.string.rate_us_exclaim)
            }

            is RateUsState.FixState -> {
                findViewById<HImageView>(R.id.closeButton).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.titleTextView).setText(R.string.rate_us_lets_fix_that)
                findViewById<HTextView>(R.id.descriptionTextView1).setText(R.string.rate_us_hear_text)
                findViewById<HTextView>(R.id.descriptionTextView2).setText(R.string.rate_us_hear_text_two)
                findViewById<HImageView>(R.id.descriptionImageView).setImageResource(R.drawable.lets_fix_that_graphic)
                findViewById<HTextView>(R.id.negativeButton).setText(R.string.common_maybe_later)
                findViewById<HButton>(R.id.positiveButton).setText(R.string.rate_us_ok_sure)
            }

            is RateUsState.ThanksState -> {
                findViewById<HImageView>(R.id.closeButton).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.titleTextView).setText(R.string.rate_us_thats_great)
                findViewById<HTextView>(R.id.descriptionTextView1).setText(R.string.rate_us_share_experience)
                findViewById<HTextView>(R.id.descriptionTextView2).setText(R.string.rate_us_share_review)
                findViewById<HImageView>(R.id.descriptionImageView).setImageResource(R.drawable.rate_us_five_stars)
                findViewById<HTextView>(R.id.negativeButton).setText(R.string.common_maybe_later)
                findViewById<HButton>(R.id.positiveButton).setText(R.string.rate_us_lets_do)
            }
        }
    }

    // endregion
}
