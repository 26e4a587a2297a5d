/*
 * Serves WebViewActivity. It hides the progress bar when a page finishes loading and returns false
 * for every link, so links open inside the same web view.
 */
package com.hello.hello.helpers.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressWebViewClient extends WebViewClient {
    final WebViewActivity activity;
    final ProgressBar progressBar;

    ProgressWebViewClient(WebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
