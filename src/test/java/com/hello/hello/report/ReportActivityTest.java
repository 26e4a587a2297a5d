package com.hello.hello.report;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reporting a user: pick a reason, send, and the backend takes the report. */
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

    @Test
    public void reportUserIsSentAndCloses() {
        String reported = TestSession.signIn("Rudi", "rudi@example.com");
        TestSession.signIn("Sara", "sara@example.com");
        ReportActivity activity = (controller = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), reported, ReportActivity.ContentType.USER)))
                .setup().get();
        TestSession.idle();

        RecyclerView reasons = activity.findViewById(R.id.recyclerView);
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.abuseTypeCheckBox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.descriptionEditText)).setText("Spam messages");
        TestSession.idle();
        shadowOf(activity).clickMenuItem(R.id.sendReportButton);
        TestSession.idle();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
