/*
 * Drives ReportActivity for reports on a user and on a jot. Each test signs two accounts in
 * through TestSession, and the second becomes the reporter. The test builds the activity with the
 * target id and content type, ticks a reason in the RecyclerView and taps the send menu item. The
 * assertions read toasts through ShadowToast and check that the activity is finishing. The third
 * test shrinks the list to one row with no view cache to check that reused rows keep the checked
 * state of their own reason.
 */
package com.hello.hello.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.service.sync.FolioSync;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reporting a user, and hiding a disliked jot. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private ActivityController<ReportActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    /** Sara opens the report screen for Rudi's profile. */
    private ReportActivity openUserReport() {
        // The first sign-in only supplies the id of the account being reported, and the second
        // makes the reporter the current user.
        String reported = TestSession.signIn("Rudi", "rudi@example.com");
        TestSession.signIn("Sara", "sara@example.com");
        ReportActivity activity = (controller = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), reported, ReportActivity.ContentType.USER)))
                .setup().get();
        TestSession.idle();
        return activity;
    }

    @Test
    public void reportUserIsSentAndCloses() {
        ReportActivity activity = openUserReport();

        // The toast count is taken before sending so the check afterwards can show that the user
        // report adds no toast.
        int toasts = ShadowToast.shownToastCount();
        RecyclerView reasons = activity.findViewById(R.id.recyclerView);
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.abuseTypeCheckBox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.descriptionEditText)).setText("Spam messages");
        TestSession.idle();
        shadowOf(activity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        // An unchanged count means the user report was sent without any toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dislikedJotIsOnlyRemovedFromFolio() {
        TestSession.signIn("Jana", "jana@example.com");
        // The jot belongs to the first account, and the second then signs in so the report comes
        // from a different user.
        String jotId = TestSession.await(FolioSync.createJot(new JotBuilder().setText("Pineapple pizza")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.signIn("Kurt", "kurt@example.com");
        ReportActivity activity = (controller = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), jotId, ReportActivity.ContentType.JOT)))
                .setup().get();
        TestSession.idle();

        RecyclerView reasons = activity.findViewById(R.id.recyclerView);
        // The first post reason is "just do not like".
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.abuseTypeCheckBox)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        // The toast uses a custom view, so its text is read from toastTextView inside that view.
        assertEquals(activity.getString(R.string.toast_jot_removed_from_folio),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkedReasonStaysWithItsTypeWhileTheListScrolls() {
        ReportActivity activity = openUserReport();

        RecyclerView reasons = activity.findViewById(R.id.recyclerView);
        // A list one row high whose rows scrolled off go straight back for reuse.
        int rowHeight = reasons.getChildAt(0).getHeight();
        reasons.setItemViewCacheSize(0);
        // Relayouts the list at position 0 with its new one-row height before the first row is
        // ticked.
        scrollTo(reasons, 0, rowHeight);
        CheckBox first = reasons.getChildAt(0).findViewById(R.id.abuseTypeCheckBox);
        first.setChecked(true);
        String checkedReason = first.getText().toString();

        // Visits positions 1 through 4 and then returns to 0, so the view of the ticked row is
        // rebound for other reasons before that reason is shown again.
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            scrollTo(reasons, position, rowHeight);
            CheckBox shown = reasons.getChildAt(0).findViewById(R.id.abuseTypeCheckBox);
            // The row label is the failure message, and each shown row must be checked exactly
            // when its label is the ticked reason, so a check carried over by a reused view fails.
            assertEquals(shown.getText().toString(), shown.getText().toString().equals(checkedReason), shown.isChecked());
        }
    }

    /**
     * scrollToPosition only requests a layout, so the list is measured and laid out by hand at 480
     * wide and the given height, and getChildAt(0) then reflects the new position.
     */
    private static void scrollTo(RecyclerView list, int position, int height) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }
}
