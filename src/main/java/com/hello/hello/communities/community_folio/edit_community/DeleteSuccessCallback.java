/*
 * Handles a successful community delete by dismissing the progress dialog, setting result code
 * 7000 on the activity, showing a success toast and finishing the activity.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Promise;

class DeleteSuccessCallback implements Promise.SuccessCallback<Void> {

    final EditCommunityFragment fragment;

    DeleteSuccessCallback(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // The result is set before finish, so it is delivered to the activity that started this
        // one for a result.
        fragment.getActivity().setResult(7000);
        CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_community_delete_success, Toast.LENGTH_LONG);
        fragment.getActivity().finish();
    }

}
