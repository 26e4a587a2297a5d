/*
 * Runs AssetSyncService against the test backend after a sign-in and checks the default Realm. One
 * test polls until the last catalog appears, then asserts that each of seven catalog classes has
 * at least one row. Another test awaits only the achievement sync. The last two check that an
 * Indian locale set before a resync is read back from SyncState after the backend stops, and that
 * a failing check leaves the stored asset sync time unchanged.
 */
package com.hello.hello.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.hello.hello.TestSession;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.service.locator.RealmQueries;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The asset check run after login loads every catalog the screens read from the database tree. */
@RunWith(RobolectricTestRunner.class)
public class AssetSyncServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void verifyAllSyncedFillsEveryCatalog() {
        TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.verifyAllSynced());
        Class<?>[] catalogs = {RPersona.class, RGift.class, RExpression.class, RAchievement.class, RProfileFact.class, RHeroClass.class,
                RCompatibilityDescription.class};
        // Waits up to 50 looper passes for RCompatibilityDescription rows, stopping early once
        // they exist, and then runs one more pass.
        for (int i = 0; i < 50 && RealmQueries.forDefaultRealm().queryAll(RCompatibilityDescription.class).isEmpty(); i++) TestSession.idle();
        TestSession.idle();

        for (Class<?> catalog : catalogs) {
            // queryAll is called through a raw Class cast, and the simple class name is the
            // failure message, so a failure names the empty catalog.
            assertFalse(catalog.getSimpleName(), RealmQueries.forDefaultRealm().queryAll((Class) catalog).isEmpty());
        }
    }

    @Test
    public void achievementSyncSettlesOnceTheCatalogIsStored() {
        TestSession.signIn("Ann", "ann@example.com");

        // Awaiting the promise is expected to be enough, because the check follows with no extra
        // looper pass.
        TestSession.await(AssetSyncService.syncAchievements());

        assertFalse(RealmQueries.forDefaultRealm().queryAll(RAchievement.class).isEmpty());
    }

    @Test
    public void indianSystemLocaleIsReadBackAfterRestart() {
        TestSession.signIn("Ann", "ann@example.com");
        // Switches the runtime configuration to the English India locale before the resync is
        // forced.
        RuntimeEnvironment.setQualifiers("en-rIN");
        UserSync.forceAssetResync();
        TestSession.stopBackend(); // the process ends

        // getInstanceFromApp reads stored state, so IN can only appear here if the resync saved it
        // before the stop.
        assertEquals(UserRegion.IN, SyncState.getInstanceFromApp().getSystemLocale());
    }

    @Test
    public void failedCheckKeepsLastSyncTime() {
        TestSession.signIn("Ann", "ann@example.com");
        // The sync time recorded by the sign-in is the value that must survive the failed check.
        Date lastSync = SyncState.getInstanceFromApp().getAssetSyncTime();
        BackendServer.stop(); // the network drops before the check runs

        // awaitFault expects the promise to end in a fault rather than succeed.
        TestSession.awaitFault(AssetSyncService.verifyAllSynced());

        assertEquals(lastSync, SyncState.getInstanceFromApp().getAssetSyncTime());
    }
}
