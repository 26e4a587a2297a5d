package com.hello.hello.login.auth

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Hands a failed sign-in after a successful password reset to the reset screen.
 */
class LoginSyncFaultHandler(private val fragment: LoginPasswordResetFragment) : Promise.FaultCallback {
    override fun onFault(fault: Fault) {
        fragment.onLoginFault(fault)
    }
}
