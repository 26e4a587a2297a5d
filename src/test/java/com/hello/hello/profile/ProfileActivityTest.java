/*
 * Exercises the profile screen against a test backend that setUp starts and tearDown stops. Ann
 * and Bea are both signed up, and Bea, signed in last, is the viewer unless a test logs in as Ann
 * first. Helpers open a profile by user id and wait, pick an entry from the options dialog, and
 * read Ann's visitor count after refetching her details. Each test then taps a view or option and
 * checks the next started intent, the rows stored in Realm, or server data fetched back through
 * the sync calls.
 */
package com.hello.hello.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.achievements.view_achievements.ViewAchievementsActivity;
import com.hello.hello.communities.CommunityTestData;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.Image;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.service.sync.FolioSync;

import java.util.ArrayList;
import java.util.Arrays;
import com.hello.hello.enums.JotOption;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.PersonaSync;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A profile: its action bar, options, headers (communities on the first visit) and jots, as another user (Ann's, seen by Bea) and as the owner (Bea's). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * User ids returned by sign-in. They are used both to open profiles and as primary keys of
     * RUser rows.
     */
    private String ann;
    private String bea;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        bea = TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /**
     * Refetches Ann's details before reading, so the count reflects what the server recorded
     * rather than a stale local row.
     */
    private int visitorsOfAnn() {
        TestSession.await(UserSync.getDetails(ann));
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).getNumUniqueVisitors();
    }

    private ProfileActivity openAnn() {
        return open(ann);
    }

    /**
     * Builds the activity through its own intent factory and runs it to the resumed state with
     * setup. It then waits once, so the first loads started on open can finish before the caller
     * inspects the screen.
     */
    private ProfileActivity open(String userId) {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        TestSession.idle();
        return activity;
    }

    /**
     * Opens the options dialog and taps the row whose adapter item is the given option. The loop
     * does not stop at a match, and a missing option leads to no tap at all.
     */
    private void chooseOption(ProfileActivity activity, JotOption option) {
        activity.findViewById(R.id.optionsButton).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++)
            if (options.getAdapter().getItem(i) == option) shadowOf(options).performItemClick(i);
        TestSession.idle();
    }

    @Test
    public void communitiesShowOnFirstVisit() {
        // Ann logs in to create a community, then Bea logs back in, so the profile is viewed by
        // another user on a first visit.
        TestSession.logIn("ann@example.com");
        CommunityTestData.create("Hikers");
        TestSession.logIn("bea@example.com");

        assertEquals(View.VISIBLE, openAnn().getCommunitiesHeaderView().getVisibility());
    }

    /** Ann's row, committed on another thread as the profile's syncs do, keeps still while her communities are listed, and moves on once the main looper hears of it. */
    @Test
    public void communitiesListWhileUserIsCommittedOnAnotherThread() throws Exception {
        TestSession.logIn("ann@example.com");
        CommunityTestData.create("Hikers");
        CommunityTestData.create("Divers");
        TestSession.logIn("bea@example.com");
        ProfileActivity activity = openAnn();
        // The commit runs on a separate thread without the caller's Realm. The join makes sure it
        // has finished before the header refreshes.
        Thread sync = new Thread(() -> RealmTransaction.withoutRealm().executeOnObjectSafely(RUser.class, ann, (realm, user) -> user.setFirstName("Anna")));
        sync.start();
        sync.join();

        activity.getCommunitiesHeaderView().refreshCommunities();
        TestSession.idle();
        assertEquals("Anna", activity.getUser().getFirstName());
    }

    /** Cat signed up without logging in here, so her profile opens before her row is stored. */
    @Test
    public void userNotStoredIsShownOnceLoaded() {
        // Cat is created by phone sign-up, then Bea logs back in to view her.
        String cat = TestSession.signUpByPhone("Cat", "+16502530003");
        TestSession.logIn("bea@example.com");
        ProfileActivity activity = open(cat);

        // The top bar title is Cat's full name, which the screen has to fetch because her row is
        // not stored when it opens.
        assertEquals("Cat Test", ((TextView) activity.findViewById(R.id.topBarTextView)).getText().toString());
    }

    @Test
    public void heartButtonHeartsUser() {
        // Bea taps the heart on Ann's profile. The check lists Ann's hearts from the server and
        // expects Bea as the only entry.
        openAnn().findViewById(R.id.heartButton).performClick();
        TestSession.idle();

        assertArrayEquals(new String[]{bea}, TestSession.await(UserSync.listHearts(ann, null)).getResponseData());
    }

    @Test
    public void addFriendButtonSendsRequest() {
        openAnn().findViewById(R.id.addFriendButton).performClick();
        TestSession.idle();

        // The request is checked from Ann's side: after logging in as Ann and fetching incoming
        // requests, the first stored request must come from Bea.
        TestSession.logIn("ann@example.com");
        TestSession.await(FriendSync.listIncomingFriends((PageControl) null));
        assertEquals(bea, RealmQueries.forDefaultRealm().queryIncomingFriendRequests().first().getUserId());
    }

    @Test
    public void reportOptionOpensReportForUser() {
        ProfileActivity activity = openAnn();
        chooseOption(activity, JotOption.PROFILE_REPORT);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // The report screen gets Ann's id under the content_id extra.
        assertEquals(ann, next.getStringExtra("content_id"));
    }

    @Test
    public void editedHeadlineIsSaved() {
        ProfileActivity activity = open(bea);
        // The headline row lives in the summary header. Tapping it shows a HeadlineDialog fragment
        // whose AlertDialog holds the text field.
        activity.getSummaryHeaderView().findViewById(R.id.headlineLayout).performClick();
        TestSession.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("HeadlineDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.text_dialog_field)).setText("Hi there");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        // Saving a headline must leave the locally stored first name unchanged.
        assertEquals("Bea", RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea).getFirstName());

        TestSession.await(UserSync.getDetails(bea));
        // After Bea's details are refetched, the headline read with index 0 must be the text that
        // was typed.
        assertEquals("Hi there", RUser.getHeadline(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea), 0));
    }

    @Test
    public void wallShowsUsersJots() {
        // Bea posts a jot with persona id 1 before opening her own profile.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jazz tonight").setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        View jots = open(bea).findViewById(R.id.jotRecyclerView);
        ArrayList<View> found = new ArrayList<>();
        // Rows may arrive late. Up to 40 rounds therefore idle, measure, lay the list out 20000
        // pixels tall so it has room for many rows, and search for the jot's text. The loop ends
        // as soon as a match is found.
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            TestSession.idle();
            jots.measure(0, 0);
            jots.layout(0, 0, 480, 20000);
            jots.findViewsWithText(found, "Jazz tonight", View.FIND_VIEWS_WITH_TEXT);
        }
        // Exactly one view shows the text, so the jot is listed once.
        assertEquals(1, found.size());
    }

    @Test
    public void achievementsTileOpensAchievements() {
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("First").setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        ProfileActivity activity = open(bea);
        activity.getGridsHeaderView().findViewById(R.id.achievementsClickView).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAchievementsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void factsHeaderStaysAfterPersonaCover() {
        ProfileActivity activity = open(bea);
        // Switching to persona 2 and back to 0 must leave the grids header at index 2 and the
        // facts header at index 3 of the list's headers.
        activity.setCurrentPersonaId(2);
        activity.setCurrentPersonaId(0);

        HeaderRecyclerView jots = activity.findViewById(R.id.jotRecyclerView);
        assertEquals(activity.getGridsHeaderView(), jots.getHeaderAt(2));
        assertEquals(activity.getFactsHeaderView(), jots.getHeaderAt(3));
    }

    /** Opens Ann's profile, lays out its cover header and taps the view with this id in it. */
    private ProfileActivity tapInCoverHeader(int viewId) {
        ProfileActivity activity = openAnn();
        // Measuring and laying out at 480 by 800 gives the header's views a size before the tap.
        activity.getCoverHeaderView().measure(0, 0);
        activity.getCoverHeaderView().layout(0, 0, 480, 800);
        activity.getCoverHeaderView().findViewById(viewId).performClick();
        return activity;
    }

    @Test
    public void profilePictureOpensZoom() {
        ProfileActivity activity = tapInCoverHeader(R.id.profileImageView);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), next.getComponent().getClassName());
        // The zoom screen receives Ann's stored profile image id as image_id.
        assertEquals(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).getProfileImageId(), next.getStringExtra("image_id"));
    }

    /**
     * Opens Bea's profile on the given persona and chooses edit cover photo. It runs the picker
     * and cropper through the PickedPhoto helpers in that order, then refetches Bea and returns
     * the cover image id stored for that persona.
     */
    private String coverFromGallery(int personaId) {
        ProfileActivity activity = open(bea);
        activity.setCurrentPersonaId(personaId);
        chooseOption(activity, JotOption.PROFILE_EDIT_COVER_PHOTO);
        PickedPhoto.choose(1);
        PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);
        TestSession.await(UserSync.getUser(bea));
        return RUser.getCoverImageId(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, bea), personaId);
    }

    @Test
    public void coverPhotoIsSet() {
        assertNotEquals("", coverFromGallery(0));
    }

    @Test
    public void personaCoverPhotoIsSet() {
        assertNotEquals("", coverFromGallery(2));
    }

    @Test
    public void coverPictureOpensZoom() {
        // A 600 by 300 bitmap serves as both image and thumbnail for the cover Ann sets on persona
        // 0, so her profile has a cover for Bea to tap.
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        Image cover = new Image(Uri.parse("content://picked/cover"), bitmap);
        cover.setThumbnail(bitmap);
        TestSession.logIn("ann@example.com");
        TestSession.await(UserSync.setCoverImage(0, cover));
        TestSession.logIn("bea@example.com");
        ProfileActivity activity = tapInCoverHeader(R.id.coverImageView);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editProfileOptionOpensSettings() {
        ProfileActivity activity = open(bea);
        chooseOption(activity, JotOption.PROFILE_EDIT_PROFILE);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing page extra fail the comparison with the EDIT_PROFILE
        // ordinal.
        assertEquals(SettingsPage.EDIT_PROFILE.ordinal(), next.getIntExtra("page", -1));
    }

    @Test
    public void addedPersonaWidensPageIndicator() {
        ProfileActivity activity = open(bea);
        View dots = activity.getCoverHeaderView().findViewById(R.id.pageIndicatorView);
        // The width is read before any persona is added. Activating three personas and idling must
        // make the indicator wider, and a zero starting width fails the test.
        int width = dots.getWidth();

        TestSession.await(PersonaSync.activatePersonas(3));
        TestSession.idle();
        assertTrue(width > 0 && dots.getWidth() > width);
    }

    @Test
    public void mutedUserIsMarked() {
        // Muting is checked on Ann's refetched row through isMutedByMe.
        chooseOption(openAnn(), JotOption.PROFILE_MUTE);

        TestSession.await(UserSync.getDetails(ann));
        assertTrue(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann).isMutedByMe());
    }

    @Test
    public void exploringProfileCountsVisit() {
        ProfileActivity activity = openAnn();

        // Tapping the hearts counter alone must not count as a visit. A second action, the facts
        // header tap, must raise Ann's unique visitors to one.
        activity.getSummaryHeaderView().findViewById(R.id.heartsLayout).performClick();
        TestSession.idle();
        assertEquals("one light action is not yet a visit", 0, visitorsOfAnn());

        SingleClickKt.setLastClickTime(0); // the next tap comes after the double-tap window
        activity.getFactsHeaderView().performClick();
        TestSession.idle();
        assertEquals(1, visitorsOfAnn());
    }
}
