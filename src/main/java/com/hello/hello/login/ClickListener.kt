/*
 * Any click on the attached view calls the fragment's goBack.
 */
package com.hello.hello.login

import android.view.View

class ClickListener(private val fragment: PhoneLoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.goBack()
    }
}
