package com.hello.hello.folio.jot_detail;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Promise;

/**
 * A {@link Promise.SuccessCallback} implementation used to show the fragment's pending toast
 * message once the request succeeded.
 */

class CopyResultCallback implements Promise.SuccessCallback<Void> {

    final JotDetailFragment fragment;

    CopyResultCallback(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        // Reads errorMessage when the request succeeds, so it shows the text set by the most
        // recent option choice.
        CommonUtils.showToast(fragment.getActivity(), fragment.errorMessage, 0);
    }
}
