/*
 * Tests the edit-profile page for a signed-in user. Each test changes a field through the page's
 * views or dialogs, waits for the backend, and reads the result from UserData, the Realm current
 * user or the screen. Profile fields are confirmed after a UserSync reload rather than from local
 * state. Other tests cover opening the page for a user signed up by phone and picking a city after
 * the activity goes through stop and restart.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HSwitch;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The edit-profile page: gender, birthdate, birthday privacy and languages are saved on the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        userId = TestSession.signIn("Edda", "edda@example.com");
        activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.EDIT_PROFILE))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void photoFromCameraBecomesProfilePhoto() {
        click(activity.findViewById(R.id.image_progress_layout));
        PickedPhoto.choose(0);
        PickedPhoto.takePhoto(activity);
        PickedPhoto.crop(activity);
        click(activity.findViewById(R.id.save_button));

        // Fetches the user from the backend into Realm before its profile image id is compared.
        TestSession.await(UserSync.getUser(userId));
        assertNotEquals("no-photo", RealmQueries.forDefaultRealm().getCurrentUser().getProfileImageId());
    }

    @Test
    public void maleIconSetsGender() {
        click(activity.findViewById(R.id.profile_male_image_view));

        // The local gender is overwritten first, so only the fetch that follows can bring MALE
        // back, proving the backend stored it.
        UserData.getInstance().setGender(Gender.FEMALE);
        TestSession.await(UserSync.getUser(userId));
        assertEquals(Gender.MALE, UserData.getInstance().getGender());
    }

    @Test
    public void birthdateDialogSavesDate() {
        click(activity.findViewById(R.id.birthdate_input));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePickerView)).updateDate(1985, 5, 15);
        // This tap bypasses click, so the test idles explicitly afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        TestSession.await(UserSync.getDetails(userId));
        TestSession.idle();
        // DatePicker months are zero-based, so updateDate(1985, 5, 15) shows as "Jun 15, 1985".
        assertEquals("Jun 15, 1985", ((TextView) activity.findViewById(R.id.birthdate_input)).getText().toString());
    }

    @Test
    public void saveSendsBirthdayPrivacyAndCloses() {
        ((HSwitch) activity.findViewById(R.id.profile_show_birthday_switch)).setChecked(true);
        ((HSwitch) activity.findViewById(R.id.profile_show_age_switch)).setChecked(false);
        click(activity.findViewById(R.id.save_button));

        // A null save button means the page closed after saving.
        assertNull(activity.findViewById(R.id.save_button));
        TestSession.await(UserSync.getDetails(userId));
        // The array holds the two switch values in order, show birthday then show age, so true and
        // false match the switches set above.
        assertArrayEquals(new boolean[] {true, false}, RUser.getBirthdayPrefs(RealmQueries.forDefaultRealm().getCurrentUser()));
    }

    @Test
    public void addedReadingLanguageIsSaved() {
        click(activity.findViewById(R.id.languages_input));
        RecyclerView list = activity.findViewById(R.id.additional_languages_language_list);
        // French's index in the supported-language list is used as its row position, which relies
        // on that row being attached.
        int french = Language.getSupportedLanguages().indexOf(Language.FRENCH);
        ((CheckBox) list.getChildAt(french).findViewById(R.id.additional_language_cell_check_box)).setChecked(true);
        // Adding a language passes through a reading-language step and then a posting-language
        // step.
        click(activity.findViewById(R.id.reading_language_continue_button));
        click(activity.findViewById(R.id.posting_language_continue_button));

        TestSession.await(UserSync.getDetails(userId));
        assertTrue(UserData.getInstance().getAdditionalLanguages().contains(Language.FRENCH));
        assertEquals(Language.ENGLISH, UserData.getInstance().getPrimaryLanguage());
        // The languages field being shown again means the flow returned to the profile page.
        assertTrue(activity.findViewById(R.id.languages_input).isShown());
    }

    /** Types "par" into the city dialog and taps the first city found, Paris. */
    private static void pickParis(AlertDialog dialog) {
        ((EditText) dialog.findViewById(R.id.edit_profile_city_dialog_filter_id)).setText("par");
        // Idles so the typed filter's results reach the list.
        TestSession.idle();
        RecyclerView list = dialog.findViewById(R.id.locationRecyclerView);
        // An explicit measure and layout at a fixed size make the RecyclerView bind rows, so
        // position 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        click(list.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void cityPickedInDialogBecomesHomeLocation() {
        click(activity.findViewById(R.id.location_input));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pickParis(dialog);
        assertEquals("Paris, France", ((TextView) dialog.findViewById(R.id.edit_profile_city_dialog_filter_id)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        TestSession.await(UserSync.getDetails(userId));
        RUser me = RealmQueries.forDefaultRealm().getCurrentUser();
        assertEquals("Paris", me.getCity());
        assertEquals("France", me.getCountry());
    }

    @Test
    public void pageOpensBeforeProfileIsStored() {
        // The first activity is paused before another user signs up, so it does not stay
        // registered with UserData.
        controller.pause();
        // Frames come as the clock moves on, not at once: after the rest of the suite, a running animation asks for its next frame without delay.
        ShadowChoreographer.setPaused(true);
        // A user just signed up by phone opens the page before a full profile is stored.
        TestSession.signUpByPhone("Nell", "+16502530001");
        activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.EDIT_PROFILE))).setup().get();
        TestSession.idle();

        // The save button being shown means the page was built without a stored profile.
        assertTrue(activity.findViewById(R.id.save_button).isShown());
    }

    @Test
    public void cityPickedAfterAppReturnsIsSaved() {
        click(activity.findViewById(R.id.location_input));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the activity through a full background-and-return cycle while the city dialog
        // stays open.
        controller.pause().stop().restart().start().resume();
        pickParis(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        TestSession.await(UserSync.getDetails(userId));
        assertEquals("Paris", RealmQueries.forDefaultRealm().getCurrentUser().getCity());
    }

    /**
     * Clears the click guard so performClick is not dropped, then idles so the click's work
     * finishes.
     */
    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
