/*
 * Once client prefs arrive, ignores the value and switches the sign-in status text to its second
 * message. It then asks AssetSyncService to verify that all assets are synced and hands the result
 * to LoginResultCallback.
 */
package com.hello.hello.login

import com.hello.hello.R
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.sync.AssetSyncService

class SignInTextSuccessListener(val phoneStep: PhoneNumberSubmitListener) : Promise.SuccessCallback<String> {
    override fun onSuccess(value: String?) {
        phoneStep.fragment.requireView().findViewById<HTextView>(R.id.signInTextView)
            .setText(R.string.splash_page_text_two)

        AssetSyncService.verifyAllSynced().addResultCallback(LoginResultCallback(this))
    }
}
