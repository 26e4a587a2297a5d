/*
 * Reaches the fragment through its PhoneNumberSubmitListener and passes each fault to
 * handleLoginFailure.
 */
package com.hello.hello.login

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class PhoneStepFaultListener(private val phoneStep: PhoneNumberSubmitListener) : Promise.FaultCallback {
    override fun onFault(fault: Fault) {
        phoneStep.fragment.handleLoginFailure(fault)
    }
}
