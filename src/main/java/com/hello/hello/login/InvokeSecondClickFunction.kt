package com.hello.hello.login

import android.view.View

/**
 * Click function that forwards a forgot-button click to the fragment.
 */
class InvokeSecondClickFunction(private val fragment: PhoneLoginFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.openForgotPassword()
    }
}
