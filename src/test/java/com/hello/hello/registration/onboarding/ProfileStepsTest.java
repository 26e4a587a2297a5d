/*
 * Tests that the location, language, gender and photo steps reached from the profile step each
 * write their choice into `RegistrationData`. `setUp` builds registration and shows the profile
 * step. Each test taps one field, works the step that opens and asserts the stored value. The
 * class runs in Robolectric's native graphics mode, and `row` lays a list out at 480×2000 so rows
 * at the needed positions exist.
 */
package com.hello.hello.registration.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.image_cropper.PickedPhoto;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.languages.PostingLanguageFragment;
import com.hello.hello.registration.languages.ReadingLanguageFragment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.GuestSync;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The location, languages and gender steps opened from the profile step store their choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileStepsTest {
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        activity.showSetupProfileStep();
        TestSession.idle();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void cityPickedFromAutocompleteIsStored() {
        click(view(SetupProfileFragment.class).findViewById(R.id.location_input));
        View step = view(LocationFragment.class);
        ((EditText) step.findViewById(R.id.registration_location_filter_text)).setText("Berlin");
        TestSession.idle();
        click(row(step.findViewById(R.id.registration_location_location_list), 0));
        click(step.findViewById(R.id.registration_location_continue_button));

        RegistrationData data = RegistrationData.getInstance();
        // Only the prefix of the location id is checked, while the display string must match
        // exactly.
        assertTrue(data.getLocationId().startsWith("loc"));
        assertEquals("Berlin, Germany", data.getLocationString());
    }

    @Test
    public void readingThenPostingLanguagesAreStored() {
        click(view(SetupProfileFragment.class).findViewById(R.id.languages_input));
        // English (the device language) comes preselected; Spanish, next by name, is added.
        click(row(view(ReadingLanguageFragment.class).findViewById(R.id.registration_reading_languages_language_list), 1));
        // Continue on the reading step opens the posting language step.
        click(view(ReadingLanguageFragment.class).findViewById(R.id.registration_reading_languages_continue_button));
        View posting = view(PostingLanguageFragment.class);
        // Row 1 on the posting list becomes the primary language, as the Spanish assertion below
        // requires.
        click(row(posting.findViewById(R.id.registration_posting_language_language_list), 1));
        click(posting.findViewById(R.id.registration_posting_language_continue_button));

        RegistrationData data = RegistrationData.getInstance();
        assertEquals(Language.SPANISH, data.getPrimaryLanguage());
        // The reading choices, English then Spanish, are stored as the additional languages.
        assertEquals(Arrays.asList(Language.ENGLISH, Language.SPANISH), data.getAdditionalLanguages());
    }

    @Test
    public void sixthReadingLanguageIsLeftUnchecked() {
        click(view(SetupProfileFragment.class).findViewById(R.id.languages_input));
        RecyclerView list = view(ReadingLanguageFragment.class).findViewById(R.id.registration_reading_languages_language_list);
        // English comes preselected; four more make the five allowed, and a sixth is refused.
        for (int position = 1; position <= 5; position++) click(row(list, position));

        // Row 5 was the sixth tap, so its checkbox must still be unchecked.
        assertFalse(((CheckBox) row(list, 5).findViewById(R.id.reading_language_cell_check_box)).isChecked());
    }

    @Test
    public void genderTapIsStored() {
        // Each gender tap overwrites the stored value, so female then male ends as male.
        click(view(SetupProfileFragment.class).findViewById(R.id.profile_female_container));
        assertEquals(Gender.FEMALE, RegistrationData.getInstance().getGender());
        click(view(SetupProfileFragment.class).findViewById(R.id.profile_male_container));
        assertEquals(Gender.MALE, RegistrationData.getInstance().getGender());
    }

    @Test
    public void photoFromGalleryIsUploaded() {
        // The guest is created before the photo flow starts.
        TestSession.await(GuestSync.createGuest());
        click(view(SetupProfileFragment.class).findViewById(R.id.image_progress_layout));
        // Chooses a photo, then delivers the pick result and then the crop result to the activity,
        // in that order, before an image id is expected.
        PickedPhoto.choose(1);
        PickedPhoto.pick(activity);
        PickedPhoto.crop(activity);

        assertNotNull(RegistrationData.getInstance().getProfileImageId());
    }

    private View view(Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()).requireView();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Throws an NPE if the position was not laid out within the 2000-pixel height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        SingleClickKt.setLastClickTime(0);
        view.performClick();
        TestSession.idle();
    }
}
