/*
 * Opens CommentWebViewActivity for a page URL and the comment id "c42", with Ann signed in, and
 * drives its overflow menu through pick. Copy must put the URL on the clipboard; Report must start
 * ReportActivity with the comment id and the community-comment type as extras.
 */
package com.hello.hello.helpers.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotOption;
import com.hello.hello.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A link from someone else's comment, opened in the app: its overflow menu copies the link or reports the comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentWebViewActivityTest {
    /**
     * Built anew in setUp for each test.
     */
    private CommentWebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        activity = Robolectric.buildActivity(CommentWebViewActivity.class, CommentWebViewActivity.newIntent(
                RuntimeEnvironment.getApplication(), "https://example.com/page", "c42", false, false)).setup().get();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Opens the overflow dialog and clicks every row whose item is the given option; with no match
     * nothing is clicked and the test's checks fail.
     */
    private void pick(JotOption option) {
        shadowOf(activity).clickMenuItem(R.id.action_overflow_button);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // Options are enum constants, so comparing with == is an exact match.
            if (options.getItemAtPosition(i) == option) options.performItemClick(null, i, i);
        }
    }

    @Test
    public void copyPutsLinkOnClipboard() {
        pick(JotOption.COPY_URL_TO_CLIPBOARD);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must be the URL passed to newIntent in setUp.
        assertEquals("https://example.com/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportOpensReportScreenForComment() {
        pick(JotOption.REPORT_COMMENT);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // The comment id from setUp comes back as content_id, with COMMUNITY_COMMENT as
        // content_type.
        assertEquals("c42", next.getStringExtra("content_id"));
        assertEquals("COMMUNITY_COMMENT", next.getStringExtra("content_type"));
    }
}
