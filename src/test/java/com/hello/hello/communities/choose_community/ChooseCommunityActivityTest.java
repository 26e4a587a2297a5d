/*
 * Ann and Bea become friends and their friend details are loaded, then Hikers is created.
 * ChooseCommunityActivity is opened with Bea as the user to invite. A tap on the first community
 * row opens InviteToCommunityDialog, and its invite action must end in the invite-sent toast.
 */
package com.hello.hello.communities.choose_community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.FriendSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting a friend to one of my communities from her profile's "invite to community". */
@RunWith(RobolectricTestRunner.class)
public class ChooseCommunityActivityTest {
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        String ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.befriend(ann, "ann@example.com");
        TestSession.await(FriendSync.listFriendDetails(ann, (PageControl) null));
        // Hikers is the only community created, so it is the first row in the chooser.
        CommunityTestData.create("Hikers");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void friendIsInvitedToChosenCommunity() {
        ChooseCommunityActivity activity = Robolectric.buildActivity(ChooseCommunityActivity.class,
                ChooseCommunityActivity.createIntentForUser(RuntimeEnvironment.getApplication(), bea)).setup().get();
        TestSession.idle();
        RecyclerView list = activity.findViewById(R.id.choose_community_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Tapping the first row opens the invite dialog; idling lets the fragment transaction run.
        list.getChildAt(0).performClick();
        TestSession.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(InviteToCommunityDialog.TAG);
        // invite_text confirms the invite; idling lets the invite call return.
        dialog.getView().findViewById(R.id.invite_text).performClick();
        TestSession.idle();

        // Success shows a custom toast, whose text view is read by id and must match
        // common_invite_sent.
        assertEquals(activity.getString(R.string.common_invite_sent),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
    }
}
