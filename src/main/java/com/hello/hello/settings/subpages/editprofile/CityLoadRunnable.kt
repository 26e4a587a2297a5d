package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.service.sync.LocationSync

/**
 * Tells the service to start loading locations that match the user's query.
 */
internal class CityLoadRunnable(internal val owner: CityDialogFragment): Runnable {

    /**
     * A query typed while a request is running is dropped, not queued.
     */
    override fun run() {
        // Skip if a load is already running.
        if (!owner.loading) {
            owner.loading = true
            // Stamped when the request starts, not when it finishes. CityQueryWatcher uses this
            // for its 2000 ms check.
            owner.lastQueryTime = System.currentTimeMillis()
            owner.refreshUi()

            // Update the locations from db-side.
            LocationSync.autocompleteLocation(owner.queryEditText.textTrimmed)
                    .bindTo(owner.viewLifecycleBinding())
                    .also { it.addSuccessCallback(CityLocationsSuccess(this)) }
                    .also { it.addFaultCallback(CityLocationsError(this)) }
        }
    }

}
