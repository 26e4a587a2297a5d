/*
 * Applies a reverse-geocoded location from the current-position button. It clears both spinners
 * and the searching flag, puts the result in the field through selectLocation without saving, and
 * logs it.
 */
package com.hello.hello.registration.onboarding;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.LocationAutocompletionInfo;
import com.hello.hello.service.AnalyticsEvents;

import android.view.View;

class LocationSuccessCallback implements Promise.SuccessCallback<LocationAutocompletionInfo> {

    final LocationFragment owner;

    LocationSuccessCallback(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LocationAutocompletionInfo result) {
        // hide loading spinners
        owner.loadingSpinner.setVisibility(View.GONE);
        owner.formProgressBar.setVisibility(View.GONE);
        owner.searching = false;
        owner.selectLocation(result.getId(), result.getName(), false);
        // selectLocation has just set selectedId to result.getId(), so that id is the one logged.
        AnalyticsEvents.registrationEvents.logRegistrationLocationSet(owner.selectedId);
    }
}
