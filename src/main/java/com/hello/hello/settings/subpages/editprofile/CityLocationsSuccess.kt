package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise

/**
 * Continuation for when the locations have been read from db-side successfully.
 */
internal class CityLocationsSuccess(private val owner: CityLoadRunnable): Promise.SuccessCallback<LinkedHashMap<String, String>> {

    /**
     * The result is handed through the runnable to its dialog.
     */
    override fun onSuccess(result: LinkedHashMap<String, String>) {
        owner.owner.applyLocations(result)
    }

}
