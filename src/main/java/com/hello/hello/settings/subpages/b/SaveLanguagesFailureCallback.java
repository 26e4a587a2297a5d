/*
 * Handles a failed single-language save from AdditionalLanguagesFragment by logging the fault and
 * showing an error toast. It then re-enables continue and hides the progress bar that the click
 * listener set, so the user can try again.
 */
package com.hello.hello.settings.subpages.b;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class SaveLanguagesFailureCallback implements Promise.FaultCallback {

    final AdditionalLanguagesFragment fragment;

    SaveLanguagesFailureCallback(AdditionalLanguagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(AdditionalLanguagesFragment.TAG, "Error setting languages", fault);
        CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_set_languages_error, Toast.LENGTH_SHORT);
        fragment.continueButton.setEnabled(true);
        fragment.progressBar.setVisibility(View.GONE);
    }

}
