/*
 * After a single-language save from AdditionalLanguagesFragment succeeds, hides the progress bar
 * and pops one back-stack entry.
 */
package com.hello.hello.settings.subpages.b;

import android.view.View;

import com.hello.hello.helpers.promise.Promise;

class SaveLanguagesSuccessCallback implements Promise.SuccessCallback<Void> {

    final AdditionalLanguagesFragment fragment;

    SaveLanguagesSuccessCallback(AdditionalLanguagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.getFragmentManager().popBackStack();
    }

}
