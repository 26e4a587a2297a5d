/*
 * Works as a (View) -> Unit click callback: each call shows a long toast explaining public gifts,
 * using the constructor's Context rather than the clicked view's.
 */
package com.hello.hello.chat

import android.content.Context
import android.view.View
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils

/**
 * Click handler to show gift privacy information
 *
 */
class GiftInfoClickHandler(private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        showGiftExplanation(view)
    }

    private fun showGiftExplanation(view: View) {
        CommonUtils.showToastResource(context, R.string.toast_public_gift_explanation, Toast.LENGTH_LONG)
    }
}
