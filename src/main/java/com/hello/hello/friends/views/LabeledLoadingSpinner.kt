package com.hello.hello.friends.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.TintedProgressBar

/**
 * An easy-to-use view used to customize a loading spinner
 *
 * @param context The context for this view.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyle An attribute in the current theme that contains a reference to a style resource that supplies
 *                 default values for the view. Can be 0 to not look for defaults.
 */
class LabeledLoadingSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attrs, defStyle) {

    init {

        // full width, height wrapping the content
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The layout is inflated with this view as root and attached, so its children sit directly
        // inside this ConstraintLayout and the ids used below resolve.
        LayoutInflater.from(context).inflate(R.layout.labeled_loading_spinner, this)
    }


    /**
     * Sets the color of the loading spinner
     *
     * @param color: The color that the loading spinner will be.
     */
    fun setProgressBarColor(color: Int) {
        // The spinner is looked up on every call. The layout must contain loadingProgressSpinner,
        // or this fails on null.
        findViewById<TintedProgressBar>(R.id.loadingProgressSpinner).setTintColor(color)
    }


    /**
     * Sets the text of the label under the loading spinner
     *
     * @param text: The text that will be beneath the loading spinner.
     */
    fun setText(text: String) {
        // The layout must contain loadingProgressLabel, or this fails on null.
        findViewById<HTextView>(R.id.loadingProgressLabel).text = text
    }

}
