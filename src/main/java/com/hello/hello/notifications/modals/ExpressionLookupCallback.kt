package com.hello.hello.notifications.modals

import com.hello.hello.enums.Gender
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.locator.RealmQueries

/**
 * Callback that looks up the input expression after expression assets have been synced from server.
 */
internal class ExpressionLookupCallback<R>(private val cell: RewardInfoCell,
                                           private val expressionTitle: String,
                                           private val gender: Gender,
                                           private val targetGender: Gender) : Promise.SuccessCallback<Void> {

    override fun onSuccess(v: Void?) {
        // look up the expression again and apply it only if the cell is still attached
        val expression = RealmQueries.forDefaultRealm().findExpression(expressionTitle, gender, targetGender)
        // If the synced data still has no match, the cell is left unchanged. A detached cell or
        // one without a context is not updated.
        if (expression != null && cell.isAttachedToWindow && cell.context != null) {
            RewardInfoCell.applyExpression(cell, expression)
        }
    }
}
