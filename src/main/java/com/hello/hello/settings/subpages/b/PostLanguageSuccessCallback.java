/*
 * After a successful save from PrimaryLanguageFragment, hides the progress bar and pops two
 * back-stack entries. That is one more than SaveLanguagesSuccessCallback, because this picker is
 * opened as a second step from the additional-language list.
 */
package com.hello.hello.settings.subpages.b;

import android.view.View;

import com.hello.hello.helpers.promise.Promise;

class PostLanguageSuccessCallback implements Promise.SuccessCallback<Void> {

    final PrimaryLanguageFragment fragment;

    PostLanguageSuccessCallback(PrimaryLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.getFragmentManager().popBackStack();
        fragment.getFragmentManager().popBackStack();
    }

}
