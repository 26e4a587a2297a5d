package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Continuation for when the device location could not be looked up.
 */
internal class CityErrorCallback(private val owner: CityDialogFragment): Promise.FaultCallback {

    /**
     * Only the flag is cleared. The UI is left as it was.
     */
    override fun onFault(fault: Fault?) {
        owner.loading = false
    }

}
