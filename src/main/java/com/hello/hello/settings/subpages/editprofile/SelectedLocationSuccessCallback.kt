package com.hello.hello.settings.subpages.editprofile

import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.AnalyticsEvents.SettingsEvents

/**
 * A [Promise.SuccessCallback] used to log an event
 * for selecting a location and to update other views.
 */
internal class SelectedLocationSuccessCallback(private val fragment: CityDialogFragment) : Promise.SuccessCallback<Void> {
    override fun onSuccess(result: Void?) {
        // selectedId must already be set when the save succeeds, or this throws.
        SettingsEvents.logSettingsLocationSet(fragment.selectedId!!)
        fragment.refreshUi()
    }
}
