package com.hello.hello.potentials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.hello.hello.R;
import com.hello.hello.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search tab of potentials: typing a name lists the users the backend finds. */
@RunWith(RobolectricTestRunner.class)
public class PotentialsSearchFragmentTest {
    private String ann;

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

    @Test
    public void typedNameListsMatchingUsers() {
        PotentialsActivity activity = Robolectric.buildActivity(PotentialsActivity.class, PotentialsActivity.createIntent(
                RuntimeEnvironment.getApplication(), PotentialsFragment.TabType.SEARCH_TAB)).setup().get();
        TestSession.idle();
        PotentialsSearchFragment search = ((PotentialsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigation_container_id)).searchFragment;

        search.searchBar.setText("Ann");
        TestSession.idle();

        assertArrayEquals(new String[]{ann}, search.selectedPersonaIds);
        assertEquals(1, search.adapter.getItemCount());
    }
}
