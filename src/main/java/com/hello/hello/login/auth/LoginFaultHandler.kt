package com.hello.hello.login.auth

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Hands a failed password reset to the reset screen.
 */
class LoginFaultHandler(private val fragment: LoginPasswordResetFragment) : Promise.FaultCallback {
    override fun onFault(fault: Fault) {
        fragment.onResetFault(fault)
    }
}
