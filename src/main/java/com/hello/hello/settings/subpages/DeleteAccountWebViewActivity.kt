/*
 * Shows the web page whose address arrives in the intent, with JavaScript enabled and a progress
 * bar that ProgressWebViewClient hides when the page finishes. createIntent is the entry point: it
 * writes the url under the same key that onCreate reads back, and it adds the MODAL_RIGHT
 * transition. The home action finishes the activity.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseActivity

class DeleteAccountWebViewActivity: BaseActivity() {
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)

        val webView = findViewById<WebView>(R.id.web_view_web_view)
        val progressBar = findViewById<ProgressBar>(R.id.web_view_progress_bar)
        setTitle("")

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webView.webViewClient = ProgressWebViewClient(progressBar)

        // getStringExtra returns null if the activity was started without the extra that
        // createIntent writes.
        url = intent.getStringExtra(webUrlExtraKey)
        webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled here so the up arrow closes the activity; any other item falls through to
        // BaseActivity.
        if (item.itemId == android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val TAG = "DeleteAccountWebViewActivity"

        private var webUrlExtraKey = "web_url"
        private var isMineExtraKey = "is_mine"

        fun createIntent(context: Context, url: String, isMine: Boolean?) : Intent {
            val intent= Intent(context, DeleteAccountWebViewActivity::class.java)

            intent.putExtra(webUrlExtraKey, url)
            intent.putExtra(isMineExtraKey, isMine)
            Transition.MODAL_RIGHT.writeToIntent(intent)

            return intent
        }
    }
}
