/*
 * Tests the suggested and received potentials tabs with two users. Setup signs both in, which
 * leaves the second user current, and starts a PotentialsListener on that user's potentials.
 * openCard opens a tab, waits for suggestions, loads their details and lays out the pager to find
 * a card. flip taps the card's icebreaker area and builds the flip screen it starts. The tests
 * dismiss a suggestion, send a hello that shows as flagged once the first user logs in, and answer
 * a received hello, which opens a chat and stores the reply.
 */
package com.hello.hello.potentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.IceBreakerMessage;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.service.listener.PathListener;
import com.hello.hello.service.listener.PotentialsListener;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The suggested and received tabs of potentials: dismissing a card, saying hello, and replying to a hello. */
@RunWith(RobolectricTestRunner.class)
public class PotentialsSuggestedFragmentTest {
    private String ann;
    private String bea;
    /**
     * Only one listener runs at a time: listen stops the previous one, and tearDown stops the
     * last.
     */
    private PotentialsListener listener;
    private PotentialsSuggestedFragment cards;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
        listen();
    }

    @After
    public void tearDown() {
        listener.stopListening();
        TestSession.stopBackend();
    }

    /** Follows my potentials in the database, as ParentActivity does. */
    private void listen() {
        if (listener != null) listener.stopListening();
        // Both callbacks are empty because the tests poll Realm instead of waiting on them.
        listener = new PotentialsListener(new PathListener.PathListenerCallback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(Fault error) {}
        });
        listener.listenForUpdates();
    }

    /** Opens the given tab and returns the card of its first suggestion, brought to the front. */
    private PotentialCardView openCard(PotentialsFragment.TabType tab) {
        PotentialsActivity activity = Robolectric.buildActivity(PotentialsActivity.class,
                PotentialsActivity.createIntent(RuntimeEnvironment.getApplication(), tab)).setup().get();
        PotentialsFragment potentials = (PotentialsFragment) activity.getTopLevelFragment();
        // Each tab has its own fragment; cards keeps the one in use so tests can find its dismiss
        // button.
        cards = tab == PotentialsFragment.TabType.SUGGESTED_TAB
                ? potentials.suggestedFragment : potentials.receivedFragment;
        // Polls for up to 40 idle rounds until the fragment holds at least one suggestion.
        for (int i = 0; i < 40 && (cards.suggestions == null || cards.suggestions.isEmpty()); i++) TestSession.idle();
        TestSession.await(UserSync.getConnectionSuggestionInfos()); // the details the listener asks for, in place
        ViewPager pager = cards.getView().findViewById(R.id.potentials_fragment_view_pager);
        // Jumping to item 1 without animation, then measuring and laying out at 480 by 800,
        // attaches the pager's card views so one can be found among its children.
        pager.setCurrentItem(1, false);
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i) instanceof PotentialCardView) return (PotentialCardView) pager.getChildAt(i);
        throw new AssertionError("no card shown");
    }

    @Test
    public void dismissedSuggestionIsGone() {
        // The first user is the only suggestion the second user gets.
        assertEquals(ann, openCard(PotentialsFragment.TabType.SUGGESTED_TAB).userId);
        cards.getView().findViewById(R.id.potentials_fragment_dismiss_button).performClick();
        // Polls until no unflagged suggestion is left in Realm after the dismiss.
        for (int i = 0; i < 40 && !RealmQueries.forDefaultRealm().queryUnflaggedConnectionSuggestions().isEmpty(); i++) TestSession.idle();

        assertTrue(RealmQueries.forDefaultRealm().queryUnflaggedConnectionSuggestions().isEmpty());
    }

    /** Taps the card's icebreaker area and opens the flip screen it starts. */
    private PotentialFlipActivity flip(PotentialCardView card) {
        // The icebreaker area starts PotentialFlipActivity through the application, so its intent
        // is popped from there.
        card.findViewById(R.id.potential_card_view_create_icebreaker_layout).performClick();
        PotentialFlipActivity flip = Robolectric.buildActivity(PotentialFlipActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestSession.idle();
        // The click guard is reset after building the flip screen, so the test's first tap on it
        // is not dropped.
        SingleClickKt.setLastClickTime(0);
        return flip;
    }

    private void loginAnn() {
        // Logs in as the existing first user rather than signing up, then restarts the listener so
        // it follows that user.
        TestSession.logIn("ann@example.com");
        listen();
    }

    @Test
    public void helloIsSentToSuggestedUser() {
        PotentialFlipActivity flip = flip(openCard(PotentialsFragment.TabType.SUGGESTED_TAB));
        flip.findViewById(R.id.create_icebreaker_fragment_send_button).performClick();
        TestSession.idle();
        // Sending finishes the flip screen.
        assertTrue(flip.isFinishing());

        loginAnn();
        // After switching users, the hello appears as a flagged suggestion whose user id is the
        // sender.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryFlaggedConnectionSuggestions().isEmpty(); i++) TestSession.idle();
        assertEquals(bea, RealmQueries.forDefaultRealm().queryFlaggedConnectionSuggestions().first().getUserId());
    }

    @Test
    public void receivedHelloIsShownAndAnswered() {
        // The current second user sends "Hi Ann" to the first user before switching accounts.
        TestSession.await(UserSync.sendIcebreaker(IceBreakerMessage.forTargetUser(ann).setMessage("Hi Ann")));
        loginAnn();
        PotentialFlipActivity flip = flip(openCard(PotentialsFragment.TabType.RECEIVED_TAB));
        assertEquals("Hi Ann", ((TextView) flip.findViewById(R.id.potentials_icebreaker_message_fragment_message)).getText().toString());
        ((TextView) flip.findViewById(R.id.potentials_icebreaker_message_fragment_reply_text)).setText("Hello back");
        flip.findViewById(R.id.potentials_icebreaker_message_fragment_send).performClick();
        TestSession.idle();

        Intent next;
        // Started intents are popped until the ChatActivity one, whose participant must be the
        // hello's sender.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(ChatActivity.class.getName()));
        assertEquals(bea, next.getStringExtra("participant_user_id"));
        // The unread messages with the sender give the conversation id, and its first stored
        // message must be the reply.
        ConversationHeader header = TestSession.await(ConversationSync.listUnreadMessagesByPartId(bea));
        assertEquals("Hello back", RealmQueries.forDefaultRealm().queryMessages(header.getConversationId()).first().getMessage());
    }
}
