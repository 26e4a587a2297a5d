/*
 * Tests the all-personas screen against a test backend for a signed-in user whose personas have
 * been synced. One test adds a listed persona the user lacks, and the other taps the remove icon
 * of the first filled top slot. Each then fetches the user's details from the backend and checks
 * the stored RUser's persona ids.
 */
package com.hello.hello.personas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.UserSync;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of all personas: adding one the user does not have yet makes it one of the user's personas. */
@RunWith(RobolectricTestRunner.class)
public class PersonaListAllFragmentTest {
    /**
     * The signed-in user's id, used to reload that user's details from the backend after each
     * change.
     */
    private String ann;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncPersonas());
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void addedPersonaBecomesMine() {
        PersonaListAllActivity activity = Robolectric.buildActivity(PersonaListAllActivity.class).setup().get();
        TestSession.idle();
        ViewGroup list = activity.findViewById(R.id.persona_list_all_fragment_personas_recycler_view);
        // Measuring and laying out the list 4000 px tall makes the RecyclerView attach cells,
        // which the search below needs as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        List<Integer> mine = UserData.getInstance().getPersonaIdsList();
        PersonaListAllCellView picked = null;
        for (int i = 0; i < list.getChildCount() && picked == null; i++) {
            View child = list.getChildAt(i);
            // A cell qualifies only when its persona is bound, is not already among the user's
            // ids, and is not persona 95.
            if (child instanceof PersonaListAllCellView && ((PersonaListAllCellView) child).persona != null
                    && !mine.contains(((PersonaListAllCellView) child).persona.getPersonaId())
                    && ((PersonaListAllCellView) child).persona.getPersonaId() != 95) {
                picked = (PersonaListAllCellView) child;
            }
        }
        assertNotNull("a persona the user has not joined is listed", picked);
        int personaId = picked.persona.getPersonaId();
        // The cell's add icon sends the join, and idling lets the request reach the backend.
        picked.findViewById(R.id.persona_list_all_cell_add_image_id).performClick();
        TestSession.idle();

        // Reloading details from the backend means the check sees the server's persona ids, not
        // only local ones.
        TestSession.await(UserSync.getDetails(ann));
        assertTrue(RUser.getPersonaIds(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann)).contains(personaId));
    }

    @Test
    public void removeIconOnTopSlotDropsPersona() {
        PersonaListAllActivity activity = Robolectric.buildActivity(PersonaListAllActivity.class).setup().get();
        TestSession.idle();
        ViewGroup slots = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.persona_list_all_fragment_personas_view_id)).getChildAt(0);
        int slot = 0;
        while (((PersonaIconView) slots.getChildAt(slot)).getPersonaId() <= 0) slot++;
        int personaId = ((PersonaIconView) slots.getChildAt(slot)).getPersonaId();
        // With the first filled slot at index 0, this clicks child 6.
        slots.getChildAt(6 + slot).performClick(); // the slot's remove icon, added after the six slots
        TestSession.idle();

        TestSession.await(UserSync.getDetails(ann));
        assertFalse(RUser.getPersonaIds(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann)).contains(personaId));
    }
}
