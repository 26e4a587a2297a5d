package com.hello.hello.expressions

import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.ConversationSync

/**
 * A result callback that, on success, starts the follow-up request matching the type of the
 * containing activity. Takes no parameters since it uses local information of that activity.
 */
internal class ExpressionPagerSendCallback(private val activity: ChooseExpressionPagerActivity)
    : (Void?, Fault?) -> Unit {

    /**
     * On a fault, dismisses the progress indicator and shows an error; otherwise starts the
     * request for the activity's type.
     */
    override fun invoke(value: Void?, fault: Fault?) {
        // On a fault the progress indicator is dismissed here. On success it stays up until the
        // follow-up request's callback runs.
        if(fault != null) {
            activity.dismissProgress()
            CommonUtils.showToastResource(activity, R.string.common_error_uppercase, 0)
        } else {
            // Type 0 uses the conversation request. Any other type uses the community request.
            // The purchased expression is now sent with the request built before the purchase.
            if(activity.type == 0) {
                ConversationSync.addMessage(activity.sendRequest!!)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity.messagePurchaseCallback)
            } else {
                CommunitySync.addExpressionComment(activity.commentRequest!!)
                        .bindTo(activity.promiseTracker)
                        .addResultCallback(activity.commentPurchaseCallback)
            }
        }
    }
}
