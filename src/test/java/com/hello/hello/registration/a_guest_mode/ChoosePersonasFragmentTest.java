/*
 * Robolectric tests drive the registration activity's persona chooser with real clicks, then check
 * what ends up in the `RegistrationData` and `UserData` singletons and which fragment fills the
 * registration frame. Each test starts the backend in `setUp`, builds the activity through
 * `open()` and works only through the helpers at the bottom. `current()` reads the fragment in the
 * frame, and `item` and `flat` force a fixed-size layout so that list rows exist before they are
 * fetched. `click` resets the click timer and drains pending work after each tap. `tearDown` stops
 * the backend and then pauses the activity if one was built.
 */
package com.hello.hello.registration.a_guest_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.a_guest_mode.feed.GuestModeFragment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserData;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The first sign-up screen: choosing personas (both list types), its options, suggestions and policies. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePersonasFragmentTest {
    /**
     * Null until `open()` assigns it, which is why `tearDown` checks it before pausing.
     */
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so requests made while the chooser opens or on
        // continue have a backend to reach.
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    private void open() {
        // `setup()` takes the activity through create, start and resume, and the controller is
        // kept for the pause in `tearDown`.
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        // Drains work queued during setup so the chooser fragment is in the frame before
        // `current()` is called.
        TestSession.idle();
    }

    @Test
    public void alphabeticalPicksSaveGuestAndOpenFolio() {
        open();
        View chooser = pickFiveAlphabetical();
        click(chooser.findViewById(R.id.registration_choose_personas_continue_button));
        // The guest id arrives asynchronously, so this idles up to ten times and stops as soon as
        // it is set; if it never arrives, the assertions below fail instead of the loop hanging.
        for (int i = 0; i < 10 && RegistrationData.getInstance().getGuestId() == null; i++) TestSession.idle();

        assertEquals(5, RegistrationData.getInstance().getPersonaIds().size());
        assertNotNull(RegistrationData.getInstance().getGuestId());
        assertTrue(current() instanceof GuestModeFragment);
    }

    @Test
    public void categoryPicksSaveGuestAndOpenFolio() {
        // Set before `open()` so the chooser is built with the category list, which is the
        // `ExpandableListView` fetched below instead of the alphabetical `RecyclerView`.
        UserData.getInstance().setPersonaListType("CATEGORY");
        open();
        View chooser = current().requireView();
        ExpandableListView list = chooser.findViewById(R.id.registration_choose_personas_personas_list);
        // Art, Education, Entertainment, Fitness and Food hold one persona each in the stand-in's assets.
        for (int group : new int[] {1, 3, 4, 5, 6}) {
            // Tapping the group header expands it; only then does child 0 exist, and that child
            // holds a horizontal `RecyclerView` whose first persona is tapped.
            click(flat(list, ExpandableListView.getPackedPositionForGroup(group)));
            click(item(flat(list, ExpandableListView.getPackedPositionForChild(group, 0)).findViewById(R.id.personasRecyclerView), 0));
        }
        click(chooser.findViewById(R.id.registration_choose_personas_continue_button));
        for (int i = 0; i < 10 && RegistrationData.getInstance().getGuestId() == null; i++) TestSession.idle();

        assertEquals(5, RegistrationData.getInstance().getPersonaIds().size());
        assertNotNull(RegistrationData.getInstance().getGuestId());
        assertTrue(current() instanceof GuestModeFragment);
    }

    @Test
    public void optionsSortSwitchesToCategoryListAndExplainFiveOpensPrompt() {
        open();
        RecyclerView list = current().requireView().findViewById(R.id.registration_choose_personas_personas_list);
        // The triple-dot button on the first row opens the list options dialog.
        click(item(list, 0).findViewById(R.id.triple_dot));
        // Kept in a variable because the explanation prompt opened next becomes the latest dialog,
        // yet the sort button is still read from this one.
        Dialog options = ShadowDialog.getLatestDialog();
        click(options.findViewById(R.id.explanationButton));
        TextView why = ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView);
        assertEquals(activity.getString(R.string.personas_dialog_why_five_limit_message), why.getText().toString());
        // Sort switches the stored list type to category while the chooser stays in the frame.
        click(options.findViewById(R.id.sortButton));

        assertEquals("CATEGORY", UserData.getInstance().getPersonaListType());
        assertTrue(current() instanceof ChoosePersonasFragment);
    }

    @Test
    public void sixthPersonaIsRefusedWithTheFiveLimitMessage() {
        open();
        RecyclerView list = pickFiveAlphabetical().findViewById(R.id.registration_choose_personas_personas_list);
        // With five already picked, tapping row 7 must show the limit message and leave the count
        // at five.
        click(item(list, 7));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView);
        assertEquals(activity.getString(R.string.personas_dialog_five_limit_message), message.getText().toString());
        assertEquals(5, RegistrationData.getInstance().getPersonaIds().size());
    }

    @Test
    public void suggestedPersonaIsThanked() {
        open();
        RecyclerView list = current().requireView().findViewById(R.id.registration_choose_personas_personas_list);
        // The suggest button sits in the last adapter position, after every persona row.
        click(item(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.to_suggest_button));
        Dialog suggestion = ShadowDialog.getLatestDialog();
        View submit = suggestion.findViewById(R.id.submitButton);
        ((TextView) suggestion.findViewById(R.id.suggestedPersonaText)).setText("  Sailor ");
        assertTrue(submit.isEnabled());
        click(submit);

        // After submitting, the dialog stays open, hides its form and shows the thank-you text.
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.thankYouTextView).getVisibility());
        assertEquals(View.GONE, suggestion.findViewById(R.id.suggestionConstraintView).getVisibility());
    }

    @Test
    public void manPersonaIsAddedOnlyThroughTheAgeGate() {
        open();
        RecyclerView list = current().requireView().findViewById(R.id.registration_choose_personas_personas_list);
        // Row 5 opens the age gate; closing it must add nothing.
        click(item(list, 5));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton));
        assertTrue(RegistrationData.getInstance().getPersonaIds().isEmpty());

        click(item(list, 5));
        Dialog gate = ShadowDialog.getLatestDialog();
        DatePicker picker = gate.findViewById(R.id.matureCardDatePicker);
        // A date ten years back on January 1 (month 0) is under age, so accepting stores no
        // birthday.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        click(gate.findViewById(R.id.acceptButton));
        assertNull(RegistrationData.getInstance().getBirthday());

        // The gate stays open after the refusal, so the same picker is reused; 1990, month 4 is
        // May 6, because `Calendar` months start at 0. Accepting adds persona 45, sets the gender
        // to male and closes the gate.
        picker.updateDate(1990, 4, 6);
        click(gate.findViewById(R.id.acceptButton));
        assertEquals(Arrays.asList(45), RegistrationData.getInstance().getPersonaIds());
        assertEquals(Gender.MALE, RegistrationData.getInstance().getGender());
        assertFalse(gate.isShowing());
    }

    @Test
    public void fullPolicyLinkOpensTermsOfService() {
        open();
        // This text view is tapped on the chooser after five picks; the screen it leads to holds
        // the terms-of-service button tapped next.
        click(pickFiveAlphabetical().findViewById(R.id.registration_update_personas_text));
        click(current().requireView().findViewById(R.id.registration_term_list_terms_of_service_button));

        assertTrue(current() instanceof TermsFragment);
        String text = ((TextView) current().requireView().findViewById(R.id.registration_terms_text)).getText().toString();
        // Only the first 20 characters of part 1 are compared, so that string must be at least 20
        // characters long or `substring` throws.
        assertTrue(text.startsWith(activity.getString(R.string.terms_of_use_text_part1).substring(0, 20)));
    }

    /**
     * Picks five personas from the alphabetical list, asserts that continue is then visible, and
     * returns the chooser's root view for further lookups.
     */
    private View pickFiveAlphabetical() {
        View chooser = current().requireView();
        RecyclerView list = chooser.findViewById(R.id.registration_choose_personas_personas_list);
        // Row 5 is Man, a mature persona behind the age gate.
        for (int position : new int[] {1, 2, 3, 4, 6}) click(item(list, position));
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.registration_choose_personas_continue_button).getVisibility());
        return chooser;
    }

    private Fragment current() {
        // Returns null when the frame is empty, so callers that chain `requireView()` fail with an
        // NPE.
        return activity.getSupportFragmentManager().findFragmentById(R.id.registration_frame_layout);
    }

    private static void layout(ViewGroup list) {
        // An exact 480×4000 measure and layout makes the list create and attach row views; without
        // it, lookups by position find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static View flat(ExpandableListView list, long packedPosition) {
        layout(list);
        // Child views are indexed from the first visible row, so the flat position is shifted by
        // `getFirstVisiblePosition`.
        return list.getChildAt(list.getFlatListPosition(packedPosition) - list.getFirstVisiblePosition());
    }

    private static View item(RecyclerView list, int position) {
        layout(list);
        // `findViewHolderForAdapterPosition` returns null for a row that was not laid out, which
        // surfaces here as an NPE.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        // Resets the last-click time kept by the single-click helper, so taps made back to back
        // within one test are each handled.
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        // Idles after each tap so dialogs, fragment changes and backend replies settle before the
        // next lookup.
        TestSession.idle();
    }
}
