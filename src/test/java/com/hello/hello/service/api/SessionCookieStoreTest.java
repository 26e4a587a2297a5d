/*
 * Checks that SessionCookieStore persists through the application context. A store keeps only the
 * latest cookie whose name matches the name it was created with, and a new store with that name
 * reads it back while other cookies are not restored. A store created with a different name finds
 * no session cookie.
 */
package com.hello.hello.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.net.HttpCookie;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session cookie outlives the process, so a restarted app resumes its session. */
@RunWith(RobolectricTestRunner.class)
public class SessionCookieStoreTest {

    private static HttpCookie cookie(String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain("http://127.0.0.1");
        cookie.setPath("/");
        return cookie;
    }

    @Test
    public void sessionCookieIsRestoredByANewStoreAndOthersAreNot() {
        Context context = RuntimeEnvironment.getApplication();
        SessionCookieStore store = new SessionCookieStore(context, "hello_com");
        store.add(URI.create("http://127.0.0.1/user/login"), cookie("hello_com", "first"));
        // A second cookie with the same name is expected to replace the first value rather than
        // sit beside it.
        store.add(URI.create("http://127.0.0.1/user/login"), cookie("hello_com", "second"));
        store.add(URI.create("http://127.0.0.1/user/login"), cookie("other", "x"));

        // A new instance on the same context and name stands in for the store after the app
        // restarts.
        SessionCookieStore restarted = new SessionCookieStore(context, "hello_com");

        assertEquals("second", restarted.getSessionCookie().getValue());
        // Only the session cookie is restored, so the cookie named other is not among the restored
        // cookies.
        assertEquals(1, restarted.getCookies().size());
        // The saved cookie is tied to the name the store was created with, so a store under
        // another name gets none.
        assertNull(new SessionCookieStore(context, "another_name").getSessionCookie());
    }
}
