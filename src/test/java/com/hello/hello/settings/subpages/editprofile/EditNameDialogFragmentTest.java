/*
 * Opens the settings screen on the edit-profile page as the signed-in user Rita, clicks the
 * first-name field to bring up the name dialog, and keeps that dialog for the tests. Each test
 * fills both name fields and presses the positive button through save. It then checks what the app
 * holds in UserData and in the Realm current user, or checks that the dialog stays up when the
 * first name has digits.
 */
package com.hello.hello.settings.subpages.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing the name from the edit-profile page. */
@RunWith(RobolectricTestRunner.class)
public class EditNameDialogFragmentTest {
    private ActivityController<SettingsActivity> controller;
    /**
     * This is the newest dialog Robolectric recorded after the click in setUp; the cast assumes it
     * is an androidx AlertDialog.
     */
    private AlertDialog dialog;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Rita", "rita@example.com");
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.EDIT_PROFILE))).setup().get();
        TestSession.idle();
        SingleClickKt.setLastClickTime(0);
        activity.findViewById(R.id.first_name_input).performClick();
        TestSession.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // A resumed screen would stay registered with UserData for the next test.
        if (controller != null) controller.pause();
    }

    @Test
    public void newNameIsSaved() {
        // The dialog starts filled from the signed-in name, so this also shows that the dialog
        // picked up in setUp is the name dialog.
        assertEquals("Rita", ((TextView) dialog.findViewById(R.id.edit_profile_name_dialog_first_name_id)).getText().toString());
        save("Rosa", "Lind");

        assertEquals("Rosa", UserData.getInstance().getFirstName());
        assertEquals("Lind", UserData.getInstance().getLastName());
        // The name is also read back from the default Realm, so a name changed only in UserData
        // fails here.
        assertEquals("Rosa", RealmQueries.forDefaultRealm().getCurrentUser().getFirstName());
    }

    @Test
    public void nameWithNumbersIsNotSent() {
        // "R2D2" holds digits. The backend stub's setname stores any non-empty first name, so an
        // unchanged "Rita" means the app stopped the name before saving it.
        save("R2D2", "Lind");

        assertEquals("Rita", UserData.getInstance().getFirstName());
    }

    @Test
    public void invalidNameKeepsDialogOpen() {
        save("R2D2", "Lind");

        assertTrue(dialog.isShowing());
    }

    /**
     * Writes both fields, presses the positive button, then idles twice, so that work started by
     * the click and work queued during the first idle have both had a turn before the caller
     * asserts.
     */
    private void save(String first, String last) {
        ((TextView) dialog.findViewById(R.id.edit_profile_name_dialog_first_name_id)).setText(first);
        ((TextView) dialog.findViewById(R.id.edit_profile_name_dialog_last_name_id)).setText(last);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        TestSession.idle();
    }
}
