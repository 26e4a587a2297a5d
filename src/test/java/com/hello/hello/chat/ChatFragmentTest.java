package com.hello.hello.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.api.endpoints.ConversationApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.service.sync.ConversationSync;
import com.hello.hello.service.sync.UserSync;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The chat screen: a typed message is sent to the other user and shows in the list; a refused one stays typed. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private String ann;
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // Bea signs in second, so she is the logged-in user who opens the chat with Ann.
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Opens the chat as the logged-in user with Ann as the other participant, then idles so its
     * first load finishes.
     */
    private ChatActivity openChatWithAnn() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        TestSession.idle();
        return activity;
    }

    @Test
    public void recreatedChatShowsOneHeader() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), ann)).setup();
        TestSession.idle();
        // After recreation the header count must still be 1, so a header restored from saved state
        // must not be joined by a second one.
        controller.recreate();
        TestSession.idle();

        assertEquals(1, countHeaders(controller.get().getSupportFragmentManager()));
    }

    /**
     * Counts ChatHeaderFragment instances across the manager and, recursively, every child
     * manager, since a header may sit inside a nested fragment.
     */
    private static int countHeaders(FragmentManager manager) {
        int count = 0;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ChatHeaderFragment) count++;
            count += countHeaders(fragment.getChildFragmentManager());
        }
        return count;
    }

    @Test
    public void sentMessageShowsAndReachesRecipient() {
        ChatActivity activity = openChatWithAnn();

        ((EditText) activity.findViewById(R.id.base_input_bar_input_id)).setText("Hello Ann");
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        RecyclerView list = activity.findViewById(R.id.chat_fragment_chat_recycler_view);
        // The send goes through the backend, so the looper is idled until the list has an item or
        // 40 rounds pass.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) TestSession.idle();

        // A RecyclerView lays out no rows until measured and laid out, so without this
        // findViewById would not find the message cell.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Hello Ann", ((TextView) list.findViewById(R.id.chat_text_cell_message)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.base_input_bar_input_id)).getText().toString());

        // Logging in as Ann, then listing unread messages from Bea, reads the message from the
        // recipient's side.
        TestSession.logIn("ann@example.com");
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        assertEquals("Hello Ann", RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first().getMessage());
    }

    /** Chooses the chat bar's photo item (0 camera, 1 gallery), answers it with an image and crops it; returns Ann's last message's image. */
    private String sendPhoto(int item) {
        ChatActivity activity = openChatWithAnn();
        activity.findViewById(R.id.chat_bar_picture_id).performClick();
        PickedPhoto.choose(item);
        // Camera and gallery take different routes to the same crop step.
        if (item == 0) PickedPhoto.takePhoto(activity);
        else PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);

        // Ann's login lets the read come from the recipient; a non-null image id shows the photo
        // arrived.
        TestSession.logIn("ann@example.com");
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        return RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first().getImageId();
    }

    @Test
    public void photoFromGalleryIsSentToRecipient() {
        assertNotNull(sendPhoto(1));
    }

    @Test
    public void photoFromCameraIsSentToRecipient() {
        assertNotNull(sendPhoto(0));
    }

    @Test
    public void messageRefusedByServerKeepsTextAndToasts() {
        TestSession.logIn("ann@example.com");
        // Ann blocks Bea, then Bea logs back in, so her send to Ann is refused by the backend.
        TestSession.await(UserSync.block(bea));
        TestSession.logIn("bea@example.com");
        ChatActivity activity = openChatWithAnn();

        ((EditText) activity.findViewById(R.id.base_input_bar_input_id)).setText("Hello Ann");
        // The toast count is taken before the click so the wait loop can tell when the error toast
        // arrives.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.comment_bar_send_button).performClick();
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == toasts; i++) TestSession.idle();

        assertEquals(activity.getString(R.string.toast_send_message_text_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
        // After the refusal the typed text stays and the send button is enabled again, so the user
        // can retry.
        assertEquals("Hello Ann", ((EditText) activity.findViewById(R.id.base_input_bar_input_id)).getText().toString());
        assertTrue(activity.findViewById(R.id.comment_bar_send_button).isEnabled());
    }

    @Test
    public void seeEarlierLoadsOlderMessages() {
        // 42 messages from Bea give the screen more than the 40 it shows at first, leaving two
        // older ones for see earlier.
        for (int i = 0; i < 42; i++) TestSession.await(ConversationSync.addMessage(MessageBuilder.forParticipant(ann).setMessage("m" + i)));
        ChatActivity activity = openChatWithAnn();
        RecyclerView list = activity.findViewById(R.id.chat_fragment_chat_recycler_view);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 40; i++) TestSession.idle();
        assertEquals(40, list.getAdapter().getItemCount());

        list.measure(0, 0);
        // A tall layout lays out every row, including the see-earlier view, so it can be found and
        // clicked.
        list.layout(0, 0, 480, 100_000);
        View seeEarlier = activity.findViewById(R.id.see_earlier_msg_view);
        assertEquals(View.VISIBLE, seeEarlier.getVisibility());
        seeEarlier.performClick();
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 42; i++) TestSession.idle();
        assertEquals(42, list.getAdapter().getItemCount());
    }

    /** The conversation list, synced in a transaction on another thread as the app's load does, reaches the chat's query only once that commits. */
    @Test
    public void loadedConversationShowsOnlyOnceCommitted() throws Exception {
        TestSession.await(ConversationSync.addMessage(MessageBuilder.forParticipant(ann).setMessage("Hi Ann")));
        JSONArray page = TestSession.await(AppSettings.getDefaultInstance().getDefaultDataManager()
                .sendRequest(new ConversationApi().listConversations(new PageControl.PageControlBuilder().setPageNum(0).build()))).getJSONArray("conversation");
        CountDownLatch written = new CountDownLatch(1);
        CountDownLatch checked = new CountDownLatch(1);
        // The background thread writes the conversations inside a transaction, signals written,
        // then holds the transaction open until the main thread has checked.
        Thread load = new Thread(() -> RealmTransaction.withoutRealm().executeSafely(realm -> {
            try {
                RealmSync.forRealm(realm).syncConversations(page, false);
                written.countDown();
                checked.await();
            } catch (JSONException | InterruptedException e) {
                throw new AssertionError(e);
            }
            return null;
        }));
        load.start();
        assertTrue(written.await(20, TimeUnit.SECONDS));
        try {
            // While the transaction is uncommitted, the default realm's query must not find the
            // conversation.
            assertNull(RealmQueries.forDefaultRealm().findConversationByParticipantId(ann));
        } finally {
            // Releasing the latch in finally lets the thread commit, so join returns even when the
            // assertion fails.
            checked.countDown();
            load.join();
        }
        TestSession.idle();
        // After the commit and an idle, the conversation is found and has a created date.
        assertNotNull(RealmQueries.forDefaultRealm().findConversationByParticipantId(ann).getCreatedDate());
    }
}
