/*
 * Click function that calls the fragment's showHelpDialogInternal and ignores which view was
 * clicked.
 */
package com.hello.hello.login

import android.view.View

class InvokeClickFunction(private val fragment: PhoneLoginFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.showHelpDialogInternal()
    }
}
