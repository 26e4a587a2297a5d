/*
 * Click function that calls the fragment's signInWithPassword; the clicked view is ignored.
 */
package com.hello.hello.login

import android.view.View

class InvokeThirdClickFunction(private val fragment: PhoneLoginFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.signInWithPassword()
    }
}
