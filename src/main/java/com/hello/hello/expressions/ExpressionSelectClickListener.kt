package com.hello.hello.expressions

import android.view.View
import com.hello.hello.models.realm.RExpression

/**
 * A click listener for the send expression button.
 */
internal class ExpressionSelectClickListener(private val activity: ChooseExpressionPagerActivity,
                                             private val expression: RExpression) : (View) -> Unit {

    /**
     * Called when the button is clicked. Sends the expression.
     *
     * @param view The button that was pressed.
     */
    override fun invoke(view: View) {
        // The expression is fixed at construction, so each button needs a listener built for the
        // expression it shows.
        activity.sendExpression(expression)
    }
}
