/*
 * Handles a failed community delete. It logs the fault under the fragment's tag, shows the fault's
 * localized message in a long toast, and dismisses the progress dialog if one is set.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.util.Log;
import android.widget.Toast;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class DeleteFailureCallback implements Promise.FaultCallback {

    final EditCommunityFragment fragment;

    DeleteFailureCallback(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(EditCommunityFragment.TAG, "Error deleting community: " + fault);
        CommonUtils.showToast(fragment.getActivity(), fault.getLocalizedMessage(), Toast.LENGTH_LONG);

        // The null check covers a fault that arrives with no progress dialog stored on the
        // fragment.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

}
