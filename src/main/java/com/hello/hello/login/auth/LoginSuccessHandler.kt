package com.hello.hello.login.auth

import com.hello.hello.helpers.promise.Promise

/**
 * Finishes the sign-in that follows a successful password reset.
 */
class LoginSuccessHandler(private val fragment: LoginPasswordResetFragment) : Promise.SuccessCallback<Void> {
    override fun onSuccess(value: Void?) {
        fragment.onLoginSuccess()
    }
}
