/*
 * Checks the home folio against a test backend, with the first user posting a jot and the second
 * viewing it. openFolio creates the jot, optionally incognito, with one persona, switches to the
 * viewer, and builds and lays out the main activity's folio list. choose opens the first jot's
 * options menu and clicks the item matching a JotOption. refetched reloads that jot from the
 * backend into Realm. The tests cover the jot text, the welcome card, the poster link, turning on
 * notifications and muting an incognito poster.
 */
package com.hello.hello.folio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.JotOption;
import com.hello.hello.folio.jot.cells.WelcomeSystemJotCell;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.locator.RealmQueries;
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
import org.robolectric.shadows.ShadowDialog;

/** The home folio shows others' jots and leads to their posters, and a new account's welcome card; its jot options follow a jot or mute an incognito poster. */
@RunWith(RobolectricTestRunner.class)
public class FolioFragmentTest {
    private ActivityController<ParentActivity> controller;
    /**
     * Set by openFolio and read by refetched and the profile test.
     */
    private String jotId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // Only tests that opened the folio have a controller; those that did not leave it null and
        // skip the pause.
        if (controller != null) controller.pause();
    }

    /** Ann posts a jot; Bea opens the app's main screen and its folio tab. */
    private RecyclerView openFolio(boolean incognito) {
        TestSession.signIn("Ann", "ann@example.com");
        // createJot is awaited so the jot id exists before the viewer signs in.
        jotId = TestSession.await(FolioSync.createJot(new JotBuilder().setText("Who likes jazz?").setIncognito(incognito)
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.signIn("Bea", "bea@example.com");
        ParentActivity parent = (controller = Robolectric.buildActivity(ParentActivity.class,
                ParentActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
        RecyclerView list = parent.findViewById(R.id.folio_recycler_view);
        list.measure(0, 0);
        // Laying out the list creates its rows, which findViewById and child iteration below
        // depend on.
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static void choose(RecyclerView list, JotOption option) {
        // findViewById returns the first options icon in the list, which the tests take as the
        // posted jot's.
        list.findViewById(R.id.jot_view_options_image_id).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == option) shadowOf(options).performItemClick(i);
        TestSession.idle();
    }

    private RJot refetched() {
        // Reloading from the backend makes the Realm copy show what the server stored after the
        // option was applied.
        TestSession.await(FolioSync.getJotAndListComments(jotId));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
    }

    @Test
    public void showsOthersJot() {
        RecyclerView list = openFolio(false);

        assertEquals("Who likes jazz?", ((TextView) list.findViewById(R.id.jot_text_view_text)).getText().toString());
    }

    @Test
    public void newAccountsFolioShowsWelcomeCard() {
        RecyclerView list = openFolio(false);

        boolean welcome = false;
        // Each child is checked, and welcome becomes true if any one of them is the welcome cell.
        for (int i = 0; i < list.getChildCount(); i++) welcome |= list.getChildAt(i) instanceof WelcomeSystemJotCell;
        assertTrue(welcome);
    }

    @Test
    public void posterNameOpensPosterProfile() {
        RecyclerView list = openFolio(false);
        list.findViewById(R.id.jot_header_view_poster_name_id).performClick();

        Intent profile = shadowOf(controller.get()).getNextStartedActivity();
        // If no started intent names the profile activity, profile ends null and the test fails on
        // the extra lookup.
        while (profile != null && !ProfileActivity.class.getName().equals(profile.getComponent().getClassName()))
            profile = shadowOf(controller.get()).getNextStartedActivity(); // past the sign-in modals
        // The profile must be opened for the jot's creator, as stored in Realm.
        assertEquals(RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId).getCreatorUserId(),
                profile.getStringExtra("user_id"));
    }

    @Test
    public void notificationsOnFollowsJot() {
        choose(openFolio(false), JotOption.TURN_ON_NOTIFICATIONS);

        // The option must be stored on the server, so the flag is read from the refetched jot.
        assertTrue(refetched().isFollowedByMe());
    }

    @Test
    public void mutedIncognitoPosterLeavesFolio() {
        choose(openFolio(true), JotOption.MUTE_INCOGNITO_POSTER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // A loader built after the mute counts the folio items as they are now, not as shown
        // before.
        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        assertEquals(1, folio.getItemCount()); // only the new account's welcome card is left
    }
}
