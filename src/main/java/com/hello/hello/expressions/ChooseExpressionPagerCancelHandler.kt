package com.hello.hello.expressions

import android.app.Activity
import android.view.View

/**
 * A click listener for the cancel button of an expression chooser view.
 */
internal class ChooseExpressionPagerCancelHandler(private val activity: ChooseExpressionPagerActivity) : (View) -> Unit {

    /**
     * Called when the close button is clicked. Closes the activity with the result code set to
     * canceled.
     *
     * @param view The button that was pressed.
     */
    override fun invoke(view: View) {
        // The result must be set before finish() so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
