package com.hello.hello.expressions

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault

/**
 * Callback used to handle the result of a sharing an expression. Will close the activity on completion of sharing.
 */
internal class ExpressionShareCallback(private val activity: ChooseExpressionPagerActivity) : (String?, Fault?) -> Unit {

    /**
     * The method called once either the expression has been shared or there was a failure.
     *
     * @param conversationId The conversation ID of the shared expression.
     * @param fault   Will be null if there were no errors or contain a description of the error.
     */
    override fun invoke(conversationId: String?, fault: Fault?) {
        // Progress is dismissed first, on both the fault and success paths.
        activity.dismissProgress()
        if(fault != null) {
            Log.e("ChooseExpressionPager", "Error sending expression", fault)
            CommonUtils.showToastResource(activity, R.string.common_error_uppercase, 0)
        } else {
            // The toast is shown before finish(), so it is still visible after the activity
            // closes.
            CommonUtils.showToastResource(activity, R.string.common_sent, 0)
            // conversationId may be null, in which case the extra holds null.
            val intent = Intent().putExtra("CONVERSATION_ID", conversationId)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
