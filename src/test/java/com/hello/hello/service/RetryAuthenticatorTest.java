/*
 * Signs in through the test backend, then empties the network cookie store so the next request
 * reaches the server without a session cookie. One test awaits a user fetch and expects a session
 * cookie back in the store. The other first replaces the stored credentials with a wrong password,
 * then polls until UserData reports logged out and the application has started LoginActivity.
 */
package com.hello.hello.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.hello.hello.TestSession;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.service.api.SessionCookieStore;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request the server refuses for want of a session logs in again with the stored credentials, or ends at login. */
@RunWith(RobolectricTestRunner.class)
public class RetryAuthenticatorTest {
    private String me;
    private SessionCookieStore cookies;

    @Before
    public void signIn() throws Exception {
        TestSession.startBackend();
        me = TestSession.signIn("Rita", "rita@example.com");
        cookies = DataStore.getInstance().getNetworkStore().getCookieStore();
        // Removing every cookie is what makes the server refuse the next request for lack of a
        // session.
        cookies.removeAll();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void lostSessionIsRestoredWithStoredCredentials() {
        TestSession.await(UserSync.getUser(me));
        assertNotNull(cookies.getSessionCookie());
    }

    @Test
    public void wrongStoredPasswordLogsOutToLogin() {
        UserData.getInstance().setEnteredCredentials("rita@example.com", "0000");
        // The call is not awaited because its result is not checked, only the logout that follows
        // it.
        UserSync.getUser(me);
        // Polls up to 10 looper passes, stopping early as soon as UserData reports logged out.
        for (int i = 0; i < 10 && UserData.getInstance().isLoggedIn(); i++) TestSession.idle();

        assertFalse(UserData.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
