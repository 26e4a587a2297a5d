/*
 * Tests what a guest sees on the folio and where tapping a jot leads. `setUp` signs in Ada and
 * creates two jots, one on persona 1 and one on persona 9. `openFolio` then builds registration,
 * records personas 1 and 2 as the guest's choice, creates the guest, shows guest mode and lays out
 * the folio list. Most tests tap one part of the first jot cell and check the dialog, fragment or
 * started activity that follows. `next()` checks which activity was launched and builds it from
 * the same intent, and `collect()` gathers the text of a view tree for substring checks.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.a_guest_mode.community.GuestCommunityCardPagerActivity;
import com.hello.hello.registration.a_guest_mode.folio.jot_detail.GuestJotDetailActivity;
import com.hello.hello.registration.a_guest_mode.folio.views.GuestFolioCell;
import com.hello.hello.registration.a_guest_mode.profile.GuestProfileCardPagerActivity;
import com.hello.hello.registration.onboarding.SetupProfileFragment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.GuestSync;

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
import org.robolectric.shadows.ShadowDialog;

/** A guest browses the folio of the personas chosen at the start of sign-up, and what its jots lead to. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeFragmentTest {
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // The jots below are posted by this account, which is why "Ada" is later expected on the
        // poster's profile card.
        TestSession.signIn("Ada", "ada@example.com");
        // `await` blocks until the jot exists, so it is on the backend before the folio loads.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jazz tonight")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        // Persona 9 is not among the guest's choices, so this jot must stay off the guest folio.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Tomatoes grow")
                .setPersonaIds(new ArrayList<>(Arrays.asList(9)))));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    /** Opens registration as a guest who chose personas 1 and 2, on the guest folio; returns its list. */
    private View openFolio() {
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        // Personas 1 and 2 are recorded before the guest is created; only the "Jazz tonight" jot
        // matches them.
        RegistrationData.getInstance().setPersonas(Arrays.asList(1, 2));
        TestSession.await(GuestSync.createGuest());
        activity.showGuestModeFragment();
        TestSession.idle();
        TestSession.idle();
        // Laid out so the folio's cells are attached as children for `jotCell` and `collect`.
        return layout(activity.findViewById(R.id.folio_recycler_view));
    }

    private static View layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void guestFolioShowsJotsOfChosenPersonas() {
        StringBuilder texts = new StringBuilder();
        collect(openFolio(), texts);
        // The collected text is passed as the failure message so a miss shows what was rendered.
        assertTrue(texts.toString(), texts.toString().contains("Jazz tonight"));
        assertFalse(texts.toString().contains("Tomatoes grow"));
    }

    @Test
    public void heartPromptLeadsToProfileSetup() {
        // The heart on a guest cell opens the join prompt, and its create-account button moves
        // registration to profile setup.
        click(jotCell(openFolio()).findViewById(R.id.jot_view_hearts_container_id));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.guest_join_hello_create_account_button));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.registration_frame_layout)
                instanceof SetupProfileFragment);
    }

    @Test
    public void jotTapOpensItsDetail() {
        click(jotCell(openFolio()).findViewById(R.id.folio_cell_jot_content_id));
        Activity detail = next(GuestJotDetailActivity.class);

        StringBuilder texts = new StringBuilder();
        // The detail's comment list is laid out and searched, and it must include the jot's own
        // text.
        collect(layout(detail.findViewById(R.id.jot_detail_comment_recycler_view)), texts);
        assertTrue(texts.toString(), texts.toString().contains("Jazz tonight"));
    }

    @Test
    public void posterTapOpensProfileCard() {
        click(jotCell(openFolio()).findViewById(R.id.jot_header_view_poster_name_id));
        Activity cards = next(GuestProfileCardPagerActivity.class);

        StringBuilder texts = new StringBuilder();
        collect(cards.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Ada"));
    }

    @Test
    public void personaTapOpensPersonaCardsWhereExploreAsksToJoin() {
        // The first persona icon in the jot's persona strip opens the persona card pager.
        click(jotCell(openFolio()).findViewById(R.id.jot_view_personas_view_id).findViewById(R.id.personas_view_id_0));
        Activity cards = next(PersonaCardPagerActivity.class);
        // Explore on a persona card asks a guest to join with the same create-account dialog.
        click(cards.findViewById(R.id.exploreButton));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.guest_join_hello_create_account_button) != null);
    }

    @Test
    public void communityNameOnJotOpensCommunityCard() {
        // Created after `setUp`'s jots and on persona 1; the first cell must be this jot, as the
        // contains check on it requires.
        String community = CommunityTestData.create("Jazz Cellar");
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jam at nine").setCommunityId(community)
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        View cell = jotCell(openFolio());
        StringBuilder texts = new StringBuilder();
        collect(cell, texts);
        assertTrue(texts.toString(), texts.toString().contains("Jam at nine"));
        click(cell.findViewById(R.id.jot_view_relationship_id));
        Activity cards = next(GuestCommunityCardPagerActivity.class);

        // Cleared so the community card's text is checked on its own.
        texts.setLength(0);
        collect(cards.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Jazz Cellar"));
    }

    private Activity next(Class<? extends Activity> type) {
        // `getNextStartedActivity` takes the intent off the queue, so each call sees the next
        // start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach the new activity.
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        TestSession.idle();
        return started;
    }

    /**
     * Returns the first child that is a `GuestFolioCell`, skipping any other kind of row, and
     * fails the test if there is none.
     */
    private static View jotCell(View list) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GuestFolioCell) return group.getChildAt(i);
        }
        throw new AssertionError("no jot cell");
    }

    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }

    private static void collect(View view, StringBuilder out) {
        // Each text is followed by `|` so neighbouring views cannot merge into a false match;
        // views are visited depth first.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
