/*
 * Function object that passes each Fault to the phone login fragment's handleLoginFailure, with no
 * handling of its own.
 */
package com.hello.hello.login

import com.hello.hello.helpers.promise.Fault

class NetworkFailureReference(private val fragment: PhoneLoginFragment) : (Fault) -> Unit {
    override fun invoke(fault: Fault) = handleNetworkFailure(fault)
    private fun handleNetworkFailure(fault: Fault) {
        fragment.handleLoginFailure(fault)
    }
}
