/*
 * Handles a failed jot post. It logs the fault, records a compose-failure analytics event, shows a
 * long toast and returns the fragment to a non-posting state. Fault code 1033 also finishes the
 * hosting activity, while any other code leaves the screen open.
 */
package com.hello.hello.folio.jot_composition;

import android.util.Log;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.AnalyticsEvents;

class JotCreateErrorListener implements Promise.FaultCallback {

    final PreviewJotFragment fragment;

    JotCreateErrorListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(PreviewJotFragment.TAG, "Error creating jot", fault);
        AnalyticsEvents.companion.logJotComposeFail();
        if (fault.getCode() == 1033) {
            // the jot was already posted
            CommonUtils.showToastResource(fragment.getActivity(),
                    R.string.toast_jot_already_posted, Toast.LENGTH_LONG);
            fragment.getActivity().finish();
        } else {
            CommonUtils.showToastResource(fragment.getActivity(),
                    R.string.toast_jot_post_error, Toast.LENGTH_LONG);
        }
        // The flag is cleared before updateMenuState, so the menu is rebuilt from the non-posting
        // state. The progress dialog can be null when none was shown.
        fragment.posting = false;

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.updateMenuState();
    }
}
