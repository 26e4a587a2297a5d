package com.hello.hello.service.sync;

import static org.junit.Assert.assertEquals;

import com.hello.hello.TestSession;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User data from the server lands in Realm: another user's record, and the own name change. */
@RunWith(RobolectricTestRunner.class)
public class UserSyncTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void otherUserAndOwnNameReachRealm() {
        String cy = TestSession.signIn("Cy", "cy@example.com");
        TestSession.signIn("Dee", "dee@example.com");

        TestSession.await(UserSync.getUser(cy));
        TestSession.idle();
        assertEquals("Cy", RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, cy).getFirstName());

        TestSession.await(UserSync.setName("Deedee", "Test"));
        assertEquals("Deedee", UserData.getInstance().getFirstName());
        assertEquals("Deedee", RealmQueries.forDefaultRealm().getCurrentUser().getFirstName());
    }
}
