/*
 * Click function that calls the fragment's onUseEmailClickedInternal; the clicked view is ignored.
 */
package com.hello.hello.login

import android.view.View

class InvokeFourthClickFunction(private val fragment: PhoneLoginFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.onUseEmailClickedInternal()
    }
}
