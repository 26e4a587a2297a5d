/*
 * Checks the persona step of community creation when a locked persona is tapped. After setup syncs
 * the persona catalog and waits for persona 5 in Realm, the test lays out the persona list and
 * taps that cell. It then taps the unlock button of the dialog the fragment opens. Success is
 * checked twice: locally through the fragment's selected ids, and on the backend through the
 * eligible persona list.
 */
package com.hello.hello.communities.create_community;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.CommunitySync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The persona step of community creation: a locked persona the user can afford is unlocked and picked. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommunityFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncPersonas()); // as the app syncs its catalogs at start
        // The test taps persona 5, so it polls up to 40 idle passes until that row is in the local
        // Realm.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, 5) == null; i++) TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void unlockedPersonaIsPicked() {
        CreateCommunityActivity activity = Robolectric.buildActivity(CreateCommunityActivity.class).setup().get();
        TestSession.idle();
        CreateCommunityFragment fragment = (CreateCommunityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView personas = activity.findViewById(R.id.create_community_persona_selection_recycler_view);
        // RecyclerView creates child cells only on layout, so it is laid out by hand with enough
        // height for every persona cell to exist as a child.
        personas.measure(0, 0);
        personas.layout(0, 0, 480, 8000);
        for (int i = 0; i < personas.getChildCount(); i++) {
            View cell = personas.getChildAt(i);
            if (cell instanceof PersonaCellView && ((PersonaCellView) cell).getPersonaId() == 5) cell.performClick(); // free to unlock
        }
        TestSession.idle();
        SingleClickKt.setLastClickTime(0); // the next tap comes after the double-tap window
        // The unlock dialog is the one the fragment stored after the cell click, so its button is
        // found through the fragment's field.
        fragment.unlockPersonaDialog.getView().findViewById(R.id.linear_layout_unlock_button).performClick();
        TestSession.idle();

        assertTrue(fragment.selectedPersonaIds.contains(5));
        // Asking the backend again shows the unlock was stored there too, not only in the
        // fragment's selection.
        assertTrue(TestSession.await(CommunitySync.listEligiblePersonas()).contains(5));
    }
}
