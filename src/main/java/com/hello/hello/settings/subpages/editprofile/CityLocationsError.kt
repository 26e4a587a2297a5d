package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Continuation for when there is an error searching for locations.
 */
internal class CityLocationsError(private val owner: CityLoadRunnable): Promise.FaultCallback {

    override fun onFault(fault: Fault?) {
        // loading is cleared before refreshUi so the progress bar hides. The previous results
        // stay.
        owner.owner.loading = false
        owner.owner.refreshUi()
    }

}
