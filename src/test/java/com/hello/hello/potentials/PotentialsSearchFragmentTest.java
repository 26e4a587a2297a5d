/*
 * Opens PotentialsActivity on its search tab as the second of two signed-in users and checks both
 * search paths. Choosing persona 1 and pressing Search must list a user card whose name is the
 * first user's full name. Typing that user's name must leave exactly that user's id in
 * resultUserIds and one adapter item.
 */
package com.hello.hello.potentials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.potentials.views.PotentialConnectionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search tab of potentials: typing a name, or choosing a persona and Search, lists the users the backend finds. */
@RunWith(RobolectricTestRunner.class)
public class PotentialsSearchFragmentTest {
    /**
     * The first user's id, the only one the name search should return.
     */
    private String ann;
    /**
     * Kept so the persona test can walk this activity's fragments after searching.
     */
    private PotentialsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private PotentialsSearchFragment openSearch() {
        activity = Robolectric.buildActivity(PotentialsActivity.class, PotentialsActivity.createIntent(
                RuntimeEnvironment.getApplication(), PotentialsFragment.TabType.SEARCH_TAB)).setup().get();
        TestSession.idle();
        // The search tab's fragment is reached through the PotentialsFragment held in the
        // navigation container.
        return ((PotentialsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigation_container_id)).searchFragment;
    }

    @Test
    public void personaSearchListsPotentialConnections() {
        PotentialsSearchFragment search = openSearch();
        search.personasView.findViewById(R.id.personas_view_id_1).performClick();
        // Resets the click guard's last time, so the Search tap right after the persona tap is not
        // dropped as a repeat.
        SingleClickKt.setLastClickTime(0);
        search.getView().findViewById(R.id.potentials_search_search_button).performClick();
        TestSession.idle();

        PotentialConnectionsFragment cards = null;
        // If several PotentialConnectionsFragment instances exist, the last one in the list is
        // kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PotentialConnectionsFragment) cards = (PotentialConnectionsFragment) f;
        HeaderRecyclerView list = cards.getView().findViewById(R.id.potentials_search_recycler_view);
        // Results arrive from the backend over time, so this repeats idle, measure and layout up
        // to 40 times until a user cell is bound.
        for (int i = 0; i < 40 && list.findViewById(R.id.user_cell_user_name_id) == null; i++) {
            TestSession.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
        }
        // The first bound cell's name must be the first user's full name.
        assertEquals("Ann Test", ((TextView) list.findViewById(R.id.user_cell_user_name_id)).getText().toString());
    }

    @Test
    public void typedNameListsMatchingUsers() {
        PotentialsSearchFragment search = openSearch();

        // Setting the search bar's text starts the name search without any button press.
        search.searchBar.setText("Ann");
        TestSession.idle();

        assertArrayEquals(new String[]{ann}, search.resultUserIds);
        // Exactly one match gives one adapter item.
        assertEquals(1, search.adapter.getItemCount());
    }
}
