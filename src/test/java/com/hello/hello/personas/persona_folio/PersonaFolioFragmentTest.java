/*
 * Tests a persona's folio screen using two backend users. Setup has the first user post a jot to
 * persona 1, then signs in a second user, who runs the tests, and syncs personas. One test lays
 * out the folio list and gathers every TextView's text to find the jot. Another mutes persona 3
 * from its options dialog, and the last confirms leaving persona 2 and checks the backend's
 * persona ids afterwards.
 */
package com.hello.hello.personas.persona_folio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.service.UserData;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.FolioSync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A persona's folio: it shows the persona's public jots, a visitor can mute the persona, and a holder can leave it. */
@RunWith(RobolectricTestRunner.class)
public class PersonaFolioFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        // The jot is posted by the first user, so the second user sees it only as content of
        // persona 1.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Who likes jazz?")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.signIn("Bea", "bea@example.com");
        TestSession.await(AssetSyncService.syncPersonas());
        // Polls for up to 40 idle rounds until persona 1 is stored in Realm.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, 1) == null; i++) TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Builds the folio screen from the activity's own intent factory for one persona id, then
     * idles so its data loads.
     */
    private static PersonaFolioActivity open(int personaId) {
        PersonaFolioActivity activity = Robolectric.buildActivity(PersonaFolioActivity.class,
                PersonaFolioActivity.createIntent(RuntimeEnvironment.getApplication(), personaId)).setup().get();
        TestSession.idle();
        return activity;
    }

    /**
     * Depth-first, appends each TextView's text in child order; ViewGroups are walked into but add
     * nothing themselves.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void showsPersonaJots() {
        PersonaFolioActivity activity = open(1);
        View list = activity.findViewById(R.id.persona_folio_recycler_view);
        // Exact 480 by 4000 measure specs give the list room to bind its rows before the text
        // walk.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        // The gathered texts serve as the failure message, so a miss shows everything that was
        // found.
        assertTrue(shown.toString(), shown.contains("Who likes jazz?"));
    }

    @Test
    public void visitorMutesPersona() {
        PersonaFolioActivity activity = open(3);
        activity.findViewById(R.id.persona_folio_options_button).performClick();
        // Clicks the first item in the latest dialog's list, which the assertions below expect to
        // mute the persona.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestSession.idle();

        // The toast uses a custom view, so its text is read from toastTextView.
        assertEquals(activity.getString(R.string.common_persona_muted),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        // Persona 3 must also appear in the current user's muted ids stored in Realm.
        assertTrue(RealmQueries.forDefaultRealm().getCurrentUser().getMutedPersonaIds().contains(3));
    }

    @Test
    public void holderLeavesPersona() {
        PersonaFolioActivity activity = open(2);
        // On a persona the user already holds, the join button opens a confirmation dialog, and
        // its positive button confirms leaving.
        activity.findViewById(R.id.persona_folio_join_button_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        String me = UserData.getInstance().getUserId();
        // The details are refetched from the backend, so the check below reflects the server's
        // state.
        TestSession.await(UserSync.getDetails(me));
        assertFalse(RUser.getPersonaIds(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, me)).contains(2));
    }
}
