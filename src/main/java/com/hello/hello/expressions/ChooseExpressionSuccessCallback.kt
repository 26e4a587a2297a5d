package com.hello.hello.expressions

import com.hello.hello.helpers.promise.Promise

/**
 * A simple callback that reloads the expressions on success.
 */
internal class ChooseExpressionSuccessCallback(private val activity: ChooseExpressionActivity)
    : Promise.SuccessCallback<Void> {

    /**
     * Called upon success, and reloads the expressions.
     *
     * @param result A null value that we ignore.
     */
    override fun onSuccess(result: Void?) {
        // The result is ignored. Any success reloads the expression list.
        activity.loadExpressions()
    }
}
