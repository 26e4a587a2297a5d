/*
 * Hides the progress bar when the web view finishes a page. It also returns false for every link,
 * so the web view keeps loading links itself.
 */
package com.hello.hello.helpers.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class CommentProgressWebViewClient extends WebViewClient {
    final CommentWebViewActivity activity;
    final ProgressBar progressBar;

    CommentProgressWebViewClient(CommentWebViewActivity activity, ProgressBar progressBar) {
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
        // Returning false lets this web view follow the link in place.
        return false;
    }
}
