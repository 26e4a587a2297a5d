/*
 * Drives the jot composer end to end under Robolectric, with a backend started and Ann signed in
 * before each test and the backend stopped after it. Text and link tests fill the composer's
 * input, reach the preview, and let postFromPreview pick a persona, post and accept the dialog.
 * Photo tests start from the profile's jot menu or from a share into the cropper, and postPhotoJot
 * builds the composer from the intent that opener started. Most checks build a fresh
 * FolioDataLoader for page 0 and read item 0, which the tests expect to be the jot just posted.
 * Each action is followed by TestSession.idle() before the next step reads its effects.
 */
package com.hello.hello.folio.jot_composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.JotInputKind;
import com.hello.hello.folio.FolioDataLoader;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.helpers.image_cropper.ImageCropActivity;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.UserData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Composing a text, link or photo jot, choosing its persona in the preview and posting it puts it in the folio. */
@RunWith(RobolectricTestRunner.class)
public class JotComposeActivityRedesignRedoTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        // JUnit runs @Before and @After around every @Test, so each test gets its own start and
        // stop pair.
        TestSession.stopBackend();
    }

    private static JotComposeActivityRedesignRedo compose(JotInputKind kind) {
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById; buildIntent takes the input kind followed by the arguments null, false,
        // null.
        JotComposeActivityRedesignRedo activity = Robolectric.buildActivity(JotComposeActivityRedesignRedo.class,
                JotComposeActivityRedesignRedo.Companion.buildIntent(RuntimeEnvironment.getApplication(),
                        kind, null, false, null)).setup().get();
        TestSession.idle();
        return activity;
    }

    /** Picks persona 1 in the preview, posts, and confirms the low-level warning. */
    private static void postFromPreview(JotComposeActivityRedesignRedo activity) {
        // The persona view is looked up inside the preview's persona container, so callers must
        // reach the preview first, with nextMenu or, for a link, the fetch button.
        activity.findViewById(R.id.preview_jot_select_personas_id).findViewById(R.id.personas_view_id_1).performClick();
        TestSession.idle();
        // clickMenuItem sends the item id to the activity's options-item handling directly,
        // without a menu being opened.
        shadowOf(activity).clickMenuItem(R.id.action_post_jot_id);
        TestSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
    }

    @Test
    public void linkJotIsPostedWithItsLink() {
        JotComposeActivityRedesignRedo activity = compose(JotInputKind.LINK);
        ((EditText) activity.findViewById(R.id.link_edit_text)).setText("example.org/jazz");
        activity.findViewById(R.id.fetchUrlPreviewButton).performClick();
        TestSession.idle();
        postFromPreview(activity);

        assertTrue(activity.isFinishing());
        // The loader is built only after posting and then idled, so it reads the folio that
        // includes the new jot.
        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        assertEquals("https://example.org/jazz", folio.getItem(0).getUrl());
        assertEquals("example.org", folio.getItem(0).getLinkTitle());
    }

    /** Opens the jot menu on the user's own profile and chooses the photo or camera option. */
    private static ProfileActivity chooseFromJotMenu(int option) {
        // The profile is opened on the signed-in user's own id, which is where the jot menu's
        // photo and camera options are tapped.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), UserData.getInstance().getUserId())).setup().get();
        TestSession.idle();
        PickedPhoto.allow();
        profile.findViewById(option).performClick();
        TestSession.idle();
        return profile;
    }

    /** Composes the photo jot the cropper's result opened, and posts it. */
    private static void postPhotoJot(Activity opener) {
        // getNextStartedActivity returns, and consumes, the intent the opener last started, so the
        // composer is launched with the extras the cropper put on it.
        JotComposeActivityRedesignRedo activity = Robolectric.buildActivity(JotComposeActivityRedesignRedo.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        TestSession.idle();
        // Even with a photo, the composer needs nextMenu before the preview's persona views can be
        // tapped.
        shadowOf(activity).clickMenuItem(R.id.nextMenu);
        TestSession.idle();
        postFromPreview(activity);

        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        // Only the presence of an image id is checked, not the image itself.
        assertNotNull(folio.getItem(0).getImageId());
    }

    @Test
    public void photoJotFromGalleryIsPosted() {
        ProfileActivity profile = chooseFromJotMenu(R.id.photoComposeJotMenuImageView);
        // Pick and then crop are run against the profile, so the profile is the activity that
        // started the composer for postPhotoJot.
        PickedPhoto.pick(profile);
        PickedPhoto.crop(profile);
        postPhotoJot(profile);
    }

    @Test
    public void photoJotFromCameraIsPosted() {
        ProfileActivity profile = chooseFromJotMenu(R.id.takePhotoComposeJotMenuImageView);
        // The camera path differs from the gallery path only in takePhoto; the crop and post steps
        // are the same.
        PickedPhoto.takePhoto(profile);
        PickedPhoto.crop(profile);
        postPhotoJot(profile);
    }

    @Test
    public void imageSharedFromAnotherAppIsPostedAsPhotoJot() {
        ImageCropActivity cropper = PickedPhoto.openCropper(new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, PickedPhoto.file(1200, 1200))).get();
        // A shared image goes straight into the cropper with a 1200 by 1200 file, so pressing crop
        // makes the cropper, not a profile, the activity that opens the composer.
        cropper.findViewById(R.id.image_crop_fragment_crop_button).performClick();
        TestSession.idle();
        postPhotoJot(cropper);
    }

    @Test
    public void textOverTheLimitKeepsTheLimitsLength() {
        JotComposeActivityRedesignRedo activity = compose(JotInputKind.TEXT);
        EditText text = activity.findViewById(R.id.gestureTextView);
        // A 251-character string is built by filling a new char array, whose chars are all '\0',
        // and replacing them with 'a'; this is one character more than the length the field is
        // expected to keep.
        text.setText(new String(new char[251]).replace('\0', 'a'));

        assertEquals(250, text.getText().length());
    }

    @Test
    public void personaSearchShowsOnlyMatchingPersonas() {
        PickAnotherPersonaActivity picker = Robolectric.buildActivity(PickAnotherPersonaActivity.class,
                PickAnotherPersonaActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();
        // The count is taken before filtering, and the first persona's name, read for the user's
        // gender, becomes the search text.
        int all = picker.personaAdapter.getItemCount();
        String name = picker.personaAdapter.getItem(0).getName(UserData.getInstance().getGender());
        ((SearchBarView) picker.findViewById(R.id.pick_another_persona_search)).getEditText().setText(name);

        // A strictly smaller count shows that at least one persona was filtered out, and the next
        // line shows that the match stays first.
        assertTrue(picker.personaAdapter.getItemCount() < all);
        assertEquals(name, picker.personaAdapter.getItem(0).getName(UserData.getInstance().getGender()));
    }

    @Test
    public void composedJotIsPostedToFolio() {
        JotComposeActivityRedesignRedo activity = compose(JotInputKind.TEXT);
        ((EditText) activity.findViewById(R.id.gestureTextView)).setText("Fresh bread in the morning");
        // nextMenu moves the composer from the input to the preview, where personas and posting
        // are offered.
        shadowOf(activity).clickMenuItem(R.id.nextMenu);
        TestSession.idle();

        activity.findViewById(R.id.preview_jot_select_personas_id).findViewById(R.id.personas_view_id_1).performClick();
        TestSession.idle();
        shadowOf(activity).clickMenuItem(R.id.action_post_jot_id);
        TestSession.idle();
        // below level 2 the user is warned which personas the jot reaches
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertTrue(activity.isFinishing());
        // Besides finishing, the composer must hand RESULT_OK back to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FolioDataLoader folio = new FolioDataLoader(0);
        TestSession.idle();
        assertEquals(2, folio.getItemCount()); // with the new account's welcome card
        assertEquals("Fresh bread in the morning", folio.getItem(0).getText());
    }
}
