package com.hello.hello.folio.jot_composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotInputKind;
import com.hello.hello.folio.FolioDataLoader;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.helpers.listeners.SingleClickKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Composing a text jot, choosing its persona in the preview and posting it puts it in the folio. */
@RunWith(RobolectricTestRunner.class)
public class JotComposeActivityRedesignRedoTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        SingleClickKt.setLastClickTime(0);
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void composedJotIsPostedToFolio() {
        JotComposeActivityRedesignRedo activity = Robolectric.buildActivity(JotComposeActivityRedesignRedo.class,
                JotComposeActivityRedesignRedo.Companion.buildIntent(RuntimeEnvironment.getApplication(),
                        JotInputKind.TEXT, null, false, null)).setup().get();
        TestSession.idle();
        ((EditText) activity.findViewById(R.id.gestureTextView)).setText("Fresh bread in the morning");
        shadowOf(activity).clickMenuItem(R.id.nextMenu);
        TestSession.idle();

        activity.findViewById(R.id.preview_jot_select_personas_id).findViewById(R.id.personas_view_id_1).performClick();
        TestSession.idle();
        shadowOf(activity).clickMenuItem(R.id.action_post_jot_id);
        TestSession.idle();
        // below level 2 the user is warned which personas the jot reaches
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        assertEquals(1, folio.getItemCount());
        assertEquals("Fresh bread in the morning", folio.getItem(0).getText());
    }
}
