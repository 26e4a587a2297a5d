/*
 * Base for login form fragments; requireLoginActivity casts the host and throws unless a
 * LoginActivity hosts it.
 */
package com.hello.hello.login

import com.hello.hello.helpers.ui.LoadingFormFragment

abstract class BaseLoginFragment : LoadingFormFragment() {
    fun requireLoginActivity(): LoginActivity = activity as LoginActivity

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
