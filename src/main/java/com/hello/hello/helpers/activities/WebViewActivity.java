package com.hello.hello.helpers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.hello.hello.R;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseActivity;

/**
 * This activity simply displays a webpage inside an embedded web view.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Generates a new intent from this activity.
     *
     * @param context The context that is creating the intent.
     * @param webUrl  The URL to display in the web view.
     * @return A new intent.
     */
    public static Intent newIntent(Context context, String webUrl) {
        // The one-argument form passes an empty title, not null, to the action bar.
        return newIntent(context, webUrl, "");
    }

    /**
     * Generates a new intent from this activity.
     *
     * @param context The context that is creating the intent.
     * @param webUrl  The URL to display in the web view.
     * @param title   The title to display in the top of the activity.
     * @return A new intent.
     */
    public static Intent newIntent(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        WebView webView = (WebView) findViewById(R.id.web_view_web_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        // JavaScript is enabled for the displayed page. Link handling and the progress bar are
        // delegated to ProgressWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    /**
     * Home finishes the activity instead of navigating back within the web view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
