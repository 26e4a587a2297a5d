/*
 * Finishes a login promise: a fault goes to the phone fragment's failure handler, and success
 * tells the login activity to launch the app, both reached through source.phoneStep.
 */
package com.hello.hello.login

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

class LoginResultCallback (private val source: SignInTextSuccessListener)
    : Promise.ResultCallback<Void> {
    override fun onComplete(value: Void?, fault: Fault?) {

        if (fault != null) {
            source.phoneStep.fragment.handleLoginFailure(fault)
        }
        else {
            source.phoneStep.fragment.requireLoginActivity().launchApp()
        }
    }
}
