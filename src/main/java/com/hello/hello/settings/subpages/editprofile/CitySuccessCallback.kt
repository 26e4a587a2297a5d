/*
 * Applies the city found from the device location by selecting it and then searching for its name.
 */
package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.LocationAutocompletionInfo

/**
 * Continuation for when the location is found successfully.
 */
internal class CitySuccessCallback(private val owner: CityDialogFragment) : Promise.SuccessCallback<LocationAutocompletionInfo> {

    override fun onSuccess(result: LocationAutocompletionInfo) {
        // Clearing loading first lets the runnable below start a search instead of skipping it.
        owner.loading = false
        owner.selectLocation(result.id, result.name)
        owner.locations.clear()
        owner.searchRunnable.run()
    }

}
