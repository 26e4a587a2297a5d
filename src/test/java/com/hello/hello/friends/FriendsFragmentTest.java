/*
 * Signs up Ann with no friends, opens FriendsActivity through the createIntent overload that takes
 * no tab index, and expects the pager to land on page 2, the Invite tab.
 */
package com.hello.hello.friends;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends manager opened without a tab: someone with no friends yet lands on Invite. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void withoutFriendsInviteTabOpens() {
        TestSession.signIn("Ann", "ann@example.com");

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                FriendsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();

        // The other tests pass 0 for the friend list and 1 for requests, so 2 is the third page.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.friends_view_pager)).getCurrentItem());
    }
}
