/*
 * Checks the profile facts screen against a test backend, with fact definitions synced and stored
 * before each test. One test answers the first fact through its text dialog and reads the answer
 * back from the row. The other stores Ann's answer on the server, signs in as Bea and removes
 * Ann's local answers, then checks that the screen loads the answer for display.
 */
package com.hello.hello.profile.facts;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.ProfileSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile facts: answering my text fact saves it and shows it in its row; another user sees the answer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFactsActivityTest {
    private String ann;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        // Fact definitions for category 0 are synced. Up to 40 idle rounds then wait until at
        // least one RProfileFact row exists.
        TestSession.await(AssetSyncService.syncProfileFacts(0));
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RProfileFact.class).isEmpty(); i++) TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void answeredFactIsShown() {
        // The screen is opened for Ann with the same 0 used for the fact sync.
        ProfileFactsActivity activity = Robolectric.buildActivity(ProfileFactsActivity.class,
                ProfileFactsActivity.ProfileFactsIntentFactory.createIntent(RuntimeEnvironment.getApplication(), ann, 0)).setup().get();
        RecyclerView facts = activity.findViewById(R.id.factsRecyclerView);
        // Measuring and laying out gives the list its children, so child 0 exists before it is
        // tapped.
        facts.measure(0, 0);
        facts.layout(0, 0, 480, 2000);
        facts.getChildAt(0).performClick(); // Hometown, a text fact
        TestSession.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_dialog_field)).setText("Berlin");
        // The toast count is taken just before Save, so any toast shown during the save, such as
        // an upload error, makes the counts differ.
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertEquals("no upload error toast", toasts, ShadowToast.shownToastCount());
        // Laying out again lets the row show the saved text in its answer view.
        facts.layout(0, 0, 480, 2000);
        assertEquals("Berlin", ((TextView) facts.getChildAt(0).findViewById(R.id.answerTextView)).getText().toString());
    }

    @Test
    public void othersAnswersAreShown() {
        RProfileFact fact = RealmQueries.forDefaultRealm().queryProfileFactsByCategory(0).first();
        // Ann stores Berlin on the server as the answer to the first category-0 fact.
        TestSession.await(ProfileSync.setFacts(fact.getFactId(), 0, "Berlin"));
        TestSession.signIn("Bea", "bea@example.com");
        RealmQueries queries = RealmQueries.forDefaultRealm(); // Bea's phone has none of Ann's answers
        queries.realm.beginTransaction();
        queries.queryProfileFactAnswers(0, ann).deleteAllFromRealm();
        queries.realm.commitTransaction();

        ProfileFactsActivity activity = Robolectric.buildActivity(ProfileFactsActivity.class,
                ProfileFactsActivity.ProfileFactsIntentFactory.createIntent(RuntimeEnvironment.getApplication(), ann, 0)).setup().get();
        RecyclerView facts = activity.findViewById(R.id.factsRecyclerView);
        // The answers have to be loaded, so up to 40 rounds idle and lay out again until the list
        // has a child.
        for (int i = 0; i < 40 && facts.getChildCount() == 0; i++) {
            TestSession.idle();
            facts.measure(0, 0);
            facts.layout(0, 0, 480, 2000);
        }
        assertEquals("Berlin", ((TextView) facts.getChildAt(0).findViewById(R.id.answerTextView)).getText().toString());
    }
}
