package com.hello.hello.expressions

import android.app.Activity
import android.view.View

/**
 * A click listener for the cancel button of an expression chooser
 */
internal class ChooseExpressionCancelHandler(private val activity: ChooseExpressionActivity) : (View) -> Unit {

    /**
     * Called when the cancel button is clicked, sets the result code to canceled and closes the activity.
     *
     * @param view The cancel button that was clicked.
     */
    override fun invoke(view: View) {
        // The result must be set before finish() so the caller receives RESULT_CANCELED when this
        // closes.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
