package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * A [Promise.FaultCallback] used to update other views when an error occurs
 * with selecting a location.
 */
internal class UpdateViewsFaultCallback(private val fragment: CityDialogFragment) : Promise.FaultCallback {
    /**
     * The views refresh after a failure as well as after a success.
     */
    override fun onFault(fault: Fault) = fragment.refreshUi()
}
