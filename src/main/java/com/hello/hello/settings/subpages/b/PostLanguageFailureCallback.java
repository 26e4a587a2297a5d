/*
 * Handles a failed language save from PrimaryLanguageFragment by logging the fault and showing an
 * error toast. It then undoes the click listener's waiting state, re-enabling continue and hiding
 * the progress bar, so the user can retry.
 */
package com.hello.hello.settings.subpages.b;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class PostLanguageFailureCallback implements Promise.FaultCallback {

    final PrimaryLanguageFragment fragment;

    PostLanguageFailureCallback(PrimaryLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(PrimaryLanguageFragment.TAG, "Error setting languages", fault);
        CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_set_languages_error, Toast.LENGTH_SHORT);
        fragment.continueButton.setEnabled(true);
        fragment.progressBar.setVisibility(View.GONE);
    }

}
