/*
 * Opens the main screen for a freshly signed-in user and checks the My Hello menu inside it: the
 * level text, which personas fill the three slots, and which activity each button starts. Every
 * click goes through opened, which resets the click state and the record of started activities
 * first. That way each check sees only the activity started by its own click.
 */
package com.hello.hello.levelmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.connections.ConnectionActivity;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.milestones.MilestoneActivity;
import com.hello.hello.personas.PersonaListAllActivity;
import com.hello.hello.personas.persona_folio.PersonaFolioActivity;
import com.hello.hello.potentials.PotentialsActivity;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The My Hello tab: level, persona slots, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuFragmentTest {
    private ActivityController<ParentActivity> controller;
    private ParentActivity parent;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Mira", "mira@example.com");
        parent = (controller = Robolectric.buildActivity(ParentActivity.class,
                ParentActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        // controller stays null only if setUp threw before buildActivity returned, since the field
        // is assigned before setup() runs.
        if (controller != null) controller.pause();
    }

    @Test
    public void showsLevelAndPersonaSlots() {
        // Compared against UserData's current level, so the check does not depend on which level
        // the sign-in leaves.
        assertEquals("Level " + UserData.getInstance().getLevel(),
                ((TextView) parent.findViewById(R.id.levelTextView)).getText().toString());
        assertEquals(1, ((PersonaIconView) parent.findViewById(R.id.persona_1)).getPersonaId());
        assertEquals(2, ((PersonaIconView) parent.findViewById(R.id.persona_2)).getPersonaId());
        // The first two slots hold personas 1 and 2, and the third reports -1;
        // personaSlotsOpenFolioOrPersonaList expects that third slot to open the full list instead
        // of a folio.
        assertEquals(-1, ((PersonaIconView) parent.findViewById(R.id.persona_3)).getPersonaId());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        // buttons and screens are matched by index, so both arrays must keep the same order and
        // length; the loop runs over buttons.length and would index past screens if that array
        // were shorter.
        int[] buttons = {R.id.profileButton, R.id.chatButton, R.id.all_persona_container, R.id.searchButton_container,
                R.id.friend_container, R.id.karma_container, R.id.settingsButton};
        Class<?>[] screens = {ProfileActivity.class, ConnectionActivity.class, PersonaListAllActivity.class,
                PotentialsActivity.class, FriendsActivity.class, MilestoneActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), opened(buttons[i]));
        }
    }

    @Test
    public void personaSlotsOpenFolioOrPersonaList() {
        assertEquals(PersonaFolioActivity.class.getName(), opened(R.id.persona_1));
        assertEquals(PersonaListAllActivity.class.getName(), opened(R.id.persona_3));
    }

    private String opened(int id) {
        // Resetting the stored last-click time to 0 before every click keeps each click in a quick
        // sequence handled the same as a first click.
        SingleClickKt.setLastClickTime(0);
        // Clearing first means the read below returns the activity this click started, not one
        // left from setUp or an earlier click.
        shadowOf(parent).clearNextStartedActivities();
        parent.findViewById(id).performClick();
        // If the click starts nothing, getNextStartedActivity returns null and the chain fails
        // with a NullPointerException instead of an assertion message.
        return shadowOf(parent).getNextStartedActivity().getComponent().getClassName();
    }
}
