/*
 * Checks that a friend chosen on the tag screen is carried into the posted jot. setUp signs up Ann
 * and Bea, befriends them through TestSession and awaits FriendSync.listFriendDetails for Ann
 * before any test step runs. The test composes a text jot, taps the preview's tag row, captures
 * the intent that tap starts and builds TagFriendsActivity from it. After the first friend row is
 * tapped and tagging is finished, the tag screen's result intent is handed back to the composer
 * with receiveResult. The jot is then posted and read back from the folio.
 */
package com.hello.hello.folio.jot_composition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotInputKind;
import com.hello.hello.folio.FolioDataLoader;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.FriendSync;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A friend picked on the tag screen from the jot preview is tagged in the posted jot. */
@RunWith(RobolectricTestRunner.class)
public class TagFriendsActivityTest {
    /**
     * Bea's user id as signIn returned it; the posted jot's tagged-friend list is compared with
     * it.
     */
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        String ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        TestSession.befriend(ann, "ann@example.com");
        // Awaited in setUp, so the friend details have been fetched before the composer or the tag
        // screen opens.
        TestSession.await(FriendSync.listFriendDetails(ann, (PageControl) null));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void taggedFriendIsPostedWithJot() {
        JotComposeActivityRedesignRedo compose = Robolectric.buildActivity(JotComposeActivityRedesignRedo.class,
                JotComposeActivityRedesignRedo.Companion.buildIntent(RuntimeEnvironment.getApplication(),
                        JotInputKind.TEXT, null, false, null)).setup().get();
        TestSession.idle();
        ((EditText) compose.findViewById(R.id.gestureTextView)).setText("Hiking with Bea");
        shadowOf(compose).clickMenuItem(R.id.nextMenu);
        TestSession.idle();
        compose.findViewById(R.id.preview_jot_tag_friends_layout).performClick();
        // The tag screen is not launched by Robolectric on its own; the intent the tap started is
        // kept so the result can later be matched to it.
        Intent tagIntent = shadowOf(compose).getNextStartedActivity();

        TagFriendsActivity tag = Robolectric.buildActivity(TagFriendsActivity.class, tagIntent).setup().get();
        TestSession.idle();
        RecyclerView friends = tag.findViewById(R.id.friendsRecyclerView);
        // A RecyclerView has no child rows until it is measured and laid out, so without these two
        // calls getChildAt(0) would return null.
        friends.measure(0, 0);
        friends.layout(0, 0, 480, 2000);
        // The first row is tapped; setUp makes Bea the only friend there.
        friends.getChildAt(0).performClick();
        shadowOf(tag).clickMenuItem(R.id.action_finish_tagging_friends_id);
        // receiveResult delivers the tag screen's result intent to the composer as the result of
        // tagIntent, which is how the composer learns the chosen friend.
        shadowOf(compose).receiveResult(tagIntent, Activity.RESULT_OK, shadowOf(tag).getResultIntent());
        TestSession.idle();

        // The click time is reset to 0 so that the persona tap counts as a fresh click after the
        // taps made on the tag screen.
        SingleClickKt.setLastClickTime(0);
        compose.findViewById(R.id.preview_jot_select_personas_id).findViewById(R.id.personas_view_id_1).performClick();
        shadowOf(compose).clickMenuItem(R.id.action_post_jot_id);
        TestSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        // A one-element list, so the jot must carry Bea as its only tagged friend.
        assertEquals(Arrays.asList(bea), folio.getItem(0).getTaggedFriends());
    }
}
