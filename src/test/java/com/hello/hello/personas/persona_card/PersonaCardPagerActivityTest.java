/*
 * Syncs personas after sign-in, opens the card pager for persona 1 with the female gender, and
 * checks that the card's title is "Artist". It then taps Explore and searches the activity's
 * started intents for the PersonaFolioActivity one, whose persona_id extra must be 1.
 */
package com.hello.hello.personas.persona_card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.Gender;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.persona_folio.PersonaFolioActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card of a persona of mine shows it, and its Explore button opens the persona's folio. */
@RunWith(RobolectricTestRunner.class)
public class PersonaCardPagerActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncPersonas());
        // Polls for up to 40 idle rounds until persona 1 is stored in Realm, so the card opened
        // below finds it.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, 1) == null; i++) TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void cardExploresPersonaFolio() {
        // createIntentForPersona is reached through Companion because it is a member of a Kotlin
        // companion object.
        PersonaCardPagerActivity activity = Robolectric.buildActivity(PersonaCardPagerActivity.class,
                PersonaCardPagerActivity.Companion.createIntentForPersona(RuntimeEnvironment.getApplication(), 1, Gender.FEMALE)).setup().get();
        TestSession.idle();

        assertEquals("Artist", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        activity.findViewById(R.id.exploreButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents are popped in start order, and any started before the folio intent are skipped.
        while (next != null && !PersonaFolioActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(activity).getNextStartedActivity(); // past the sign-in modals
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, next.getIntExtra("persona_id", -1));
    }
}
