/*
 * Shows one URL from a comment or link jot in an embedded web view with JavaScript on, plus an
 * overflow dialog to report the comment, copy the URL or open it in a browser. newIntent packs the
 * URL, an optional comment ID and the is_mine and is_link_jot flags into extras. onCreate reads
 * them to set the bar title and load the page, and keeps the URL in webUrl for the overflow
 * actions. The dialog listener sets toastMessage before it dispatches, so copyToClipboard can show
 * that option's success text.
 */
package com.hello.hello.helpers.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.dialog_builder.OptionSelectListener;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.report.ReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a simple activity that delegates the display of a single resource URL to a web view.
 */
public class CommentWebViewActivity extends BaseActivity {
    /**
     * Success text of the last chosen overflow option; null until an option is picked, then set
     * just before its action runs.
     */
    private String toastMessage;
    /**
     * URL loaded in onCreate and reused by the copy and open-in-browser options.
     */
    private String webUrl;

    /**
     * Passes no comment ID, so the report option never appears, and is_link_jot false, so the bar
     * shows the comment-link title.
     */
    public static Intent newIntent(Context context, String url, boolean isMine) {
        return newIntent(context, url, null, isMine, false);
    }

    public static Intent newIntent(Context context, String url, boolean isMine, boolean isLinkJot) {
        return newIntent(context, url, null, isMine, isLinkJot);
    }

    /**
     * The extra keys written here must match the ones read in onCreate and showOverflow; the
     * modal-right transition is stored in the same intent.
     */
    public static Intent newIntent(Context context, String url, String commentId, boolean isMine, boolean isLinkJot) {
        Intent intent = new Intent(context, CommentWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("commentId", commentId);
        intent.putExtra("is_mine", isMine);
        intent.putExtra("is_link_jot", isLinkJot);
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

            // Link jots get an empty title; a missing extra defaults to false and gives the
            // comment-link title.
            if (getIntent().getBooleanExtra("is_link_jot", false)) {
                actionBar.setTitle("");
            } else {
                actionBar.setTitle(R.string.comment_link_title);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The client hides the progress bar once the page finishes and keeps link navigation
        // inside this view.
        webView.setWebViewClient(new CommentProgressWebViewClient(this, progressBar));
        webUrl = getIntent().getStringExtra("web_url");
        webView.loadUrl(webUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.comment_url_overflow, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_overflow_button:
                showOverflow();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOverflow() {
        // A missing is_mine extra defaults to true, which keeps the report option hidden.
        final Boolean isMine = getIntent().getBooleanExtra("is_mine", true);
        final String commentId = getIntent().getStringExtra("commentId");
        List<JotOption> options = new ArrayList<>();

        // Reporting is offered only for someone else's comment with a non-empty ID. For example,
        // ID "c1" with isMine false gives three options, while an intent without a comment ID
        // gives two.
        if (!TextUtils.isEmpty(commentId) && !isMine) {
            options.add(JotOption.REPORT_COMMENT);
        }

        options.add(JotOption.COPY_URL_TO_CLIPBOARD);
        options.add(JotOption.OPEN_IN_BROWSER);

        final DialogFactory dialogFactory = DialogFactory.newInstance(this, R.style.DialogTheme);
        dialogFactory.setOptions(options, (OptionSelectListener) option -> {
            // Set before the switch because copyToClipboard reads it for its toast.
            toastMessage = option.getSuccessToastText(this);
            switch (option) {
                case REPORT_COMMENT: {
                    reportComment(commentId);
                    break;
                }
                case COPY_URL_TO_CLIPBOARD: {
                    copyToClipboard(webUrl);
                    break;
                }
                case OPEN_IN_BROWSER: {
                    openInBrowser(webUrl);
                    // The screen closes after the hand-off even when no browser was found and the
                    // error toast was shown instead.
                    finish();
                    break;
                }
            }
        });
        dialogFactory.show();
    }


    private void copyToClipboard(String urlToCopy) {
        ClipboardManager clipboardManager = (ClipboardManager)
                HelloApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText("COPY", urlToCopy);
            clipboardManager.setPrimaryClip(clipData);
            CommonUtils.showToast(this, toastMessage, Toast.LENGTH_SHORT);
        }
    }

    private void openInBrowser(String urlToOpen) {
        Uri uri = Uri.parse(urlToOpen);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Without this check, startActivity would throw when no app handles ACTION_VIEW for the
        // URI.
        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            this.startActivity(browserIntent);
        } else {
            CommonUtils.showToastResource(getBaseContext(), R.string.common_open_in_browser_error, Toast.LENGTH_SHORT);
        }
    }

    private void reportComment(String commentId) {
        if (TextUtils.isEmpty("commentId")) {
            return;
        }

        ReportActivity.ContentType contentType = ReportActivity.ContentType.COMMUNITY_COMMENT;

        Intent intent = ReportActivity.createIntent(this, commentId, contentType);
        // Opens the report screen for a community comment with request code 106.
        startActivityForResult(intent, 106);
    }
}
