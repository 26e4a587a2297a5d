/*
 * Hides the given progress bar once a page finishes loading. Returning false from
 * shouldOverrideUrlLoading lets the WebView load each followed link itself.
 */
package com.hello.hello.settings.subpages

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class ProgressWebViewClient(private val progressBar: ProgressBar): WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        progressBar.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

}
