package com.hello.hello.settings.subpages.editprofile

import android.view.View
import com.hello.hello.helpers.PermissionUtils

internal class UseLocationClickHandler(private val fragment: CityDialogFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // The device location is requested only after permission is granted, and the request is
        // bound to the fragment's lifecycleHandler.
        PermissionUtils.requestLocationPermission(fragment.activity)
                .bindTo(fragment.lifecycleHandler)
                .addSuccessCallback { fragment.fetchDeviceLocation() }
    }
}
