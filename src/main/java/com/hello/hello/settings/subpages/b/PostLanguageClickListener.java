/*
 * Continue handler of PrimaryLanguageFragment. It sends the chosen primary language and the
 * reading languages through UserSync and routes the result to the fragment's callbacks. It also
 * shows progress and keeps the button disabled until one of those callbacks runs.
 */
package com.hello.hello.settings.subpages.b;

import android.view.View;

import com.hello.hello.service.sync.UserSync;

class PostLanguageClickListener implements View.OnClickListener {

    final PrimaryLanguageFragment fragment;

    PostLanguageClickListener(PrimaryLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserSync.setLanguages(fragment.primaryLanguage, fragment.readingLanguages)
                .bindTo(fragment.getPromises())
                .addCallbacks(fragment.saveSuccessCallback, fragment.saveFailureCallback);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.continueButton.setEnabled(false);
    }

}
