package com.hello.hello.expressions

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault

/**
 * Callback used to handle the result of sending an expression.
 */
internal class ExpressionPagerResultCallback(private val activity: ChooseExpressionPagerActivity)
    : (Void?, Fault?) -> Unit {

    /**
     * The method called once either the expression has been sent or there was a failure.
     *
     * @param result A null value that we ignore.
     * @param fault   Will be null if there were no errors or contain a description of the error.
     */
    override fun invoke(result: Void?, fault: Fault?) {
        // Progress is dismissed first, on both the fault and success paths.
        activity.dismissProgress()
        // On a fault the activity stays open, showing only a toast.
        if(fault != null) {
            Log.e("ChooseExpressionPager", "Error sending expression", fault)
            CommonUtils.showToastResource(activity, R.string.common_error_uppercase, 0)
        } else {
            // Success is reported with an empty Intent, with no extras.
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
        }
    }
}
