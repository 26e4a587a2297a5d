package com.hello.hello.settings.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.layouts.ImageProgressLayout;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HSwitch;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.models.Image;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.settings.subpages.editprofile.BirthdateDialogFragment;
import com.hello.hello.settings.subpages.editprofile.CityDialogFragment;
import com.hello.hello.settings.subpages.editprofile.EditNameDialogFragment;
import com.hello.hello.settings.subpages.b.AdditionalLanguagesFragment;

import io.realm.RealmChangeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * A fragment for editing user profile information.
 */
public class EditProfileFragment extends BaseFragment {
    /**
     * Log tag shared with PhotoUploadCallback.
     */
    static final String TAG = "Ha";

    private HTextView firstNameInput;
    private HTextView lastNameInput;
    private HTextView locationInput;
    /**
     * Package-private fields so the helper listener classes in this package can reach the views.
     */
    ImageView femaleImage;
    ImageView maleImage;
    private HTextView birthdateInput;
    HSwitch showAgeSwitch;
    HSwitch showBirthdaySwitch;
    private HTextView languagesInput;
    HButton saveButton;
    ImageProgressLayout imageProgressLayout;
    View editPhotoText;

    /**
     * Saves the currently retrieved RUser object containing the extended demographic details about the user.
     */
    private RUser user;
    /**
     * Refreshes the views when the demographic details of the RUser object change.
     */
    private RealmChangeListener<RUser> userChangeListener = user -> refreshViews();

    /**
     * Saves the photo that is being uploaded to the server.
     */
    Image photo;

    /**
     * A listener that shows the birthdate entry dialog.
     */
    private final View.OnClickListener birthdateClickListener = v ->
            BirthdateDialogFragment.newInstance().show(getFragmentManager(), BirthdateDialogFragment.class.getSimpleName());

    /**
     * A listener that shows the name entry dialog.
     */
    private final View.OnClickListener nameClickListener = v ->
            EditNameDialogFragment.newInstance().show(getFragmentManager(), EditNameDialogFragment.class.getSimpleName());

    /**
     * A listener that handles clicks to the male image.
     */
    private final View.OnClickListener maleClickListener = new MaleGenderClickListener(this);

    /**
     * A listener that handles clicks to the female image.
     */
    private final View.OnClickListener femaleClickListener = new FemaleGenderClickListener(this);

    /**
     * A listener that shows the location selection dialog.
     */
    private final View.OnClickListener locationClickListener = v ->
            CityDialogFragment.newInstance().show(getFragmentManager(), CityDialogFragment.class.getSimpleName());

    /*
     * A listener that shows the photo picker widget.
     */
    private final View.OnClickListener photoClickListener = new PhotoPickClickListener(this);


    /**
     * Handles success and failure of photo picking inside the edit profile fragment.
     */
    final PhotoPicker.PhotoPickerCallback pickerListener = new PhotoPickCallback(this);
    /**
     * Handles success and failure of the photo upload.
     */
    final Promise.ResultCallback<String> uploadCallback = new PhotoUploadCallback(this);

    /**
     * A listener that handles click on languages input.
     */
    private View.OnClickListener languagesClickListener = v ->
            ((BaseActivity) getActivity()).addFragment(AdditionalLanguagesFragment.newInstance());

    /**
     * A listener that is attached to the save profile click listener.
     */
    private View.OnClickListener saveClickListener = new SaveProfileClickListener(this);

    /**
     * This listener handles faults during the save operations by showing a toast.
     */
    final Promise.FaultCallback saveFailureHandler = fault -> {
        // Shared by every save request started from this screen; it only shows a toast and does
        // not log the fault.
        CommonUtils.showToastResource(getActivity(), R.string.failed_to_save_changes, Toast.LENGTH_SHORT);
    };

    /**
     * Refreshes all cell data in this fragment from the managed user profile object underneath.
     */
    private void refreshViews() {
        // Also runs as the realm change listener, so it can fire after the view is gone.
        if (getView() == null) {
            // Avoid getting called when the view has been destroyed.
            return;
        }

        UserData userData = UserData.getInstance();

        // Refresh the profile image view.
        ImageLoader.forContext(imageProgressLayout.getImageView()).
                loadHelloRingWhite(userData.getProfileImageId());

        // Refresh the user bits.
        firstNameInput.setText(userData.getFirstName());
        lastNameInput.setText(userData.getLastName());

        // Refresh the gender image views.
        com.hello.hello.enums.Gender gender = userData.getGender();
        // A gender other than MALE or FEMALE leaves both images inactive.
        maleImage.setImageResource(gender == Gender.MALE ?
                R.drawable.active_m : R.drawable.inactive_m);
        femaleImage.setImageResource(gender == Gender.FEMALE ?
                R.drawable.active_f : R.drawable.inactive_f);

        // With no RUser loaded, the location and birthdate keep their previous text. getDetails
        // only starts the fetch, and this method does not wait for it.
        if (user == null) {
            // We've never retrieved the extended user profile. Grab it now.
            UserSync.getDetails(userData.getUserId());
        } else {
            // Display the user location.
            if (!user.getCity().isEmpty()) {
                // An empty city leaves the location field untouched rather than clearing it.
                String location = RUser.createLocationString(user);
                locationInput.setText(location);
            }

            // Display the user birthdate.
            Date birthdate = user.getBirthday();
            if (birthdate != null) {
                // Gives text such as "Jan 5, 1990" in the current locale. Formatting in GMT makes
                // the shown day the GMT day of the stored instant, whatever the device time zone.
                SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy",
                        LocaleUtils.getCurrentLocale().getLocale());
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                birthdateInput.setText(format.format(birthdate));
            }
        }

        // Load the switch information.
        boolean[] birthdayPrefs = RUser.getBirthdayPrefs(user);
        showBirthdaySwitch.setChecked(birthdayPrefs[0]);
        showAgeSwitch.setChecked(birthdayPrefs[1]);

        // Update the language list.
        List<Language> languages = userData.getAdditionalLanguages();
        // A missing primary language is inserted at the front. If it is already present, it keeps
        // its position.
        if (!languages.contains(userData.getPrimaryLanguage())) {
            languages.add(0, userData.getPrimaryLanguage());
        }
        // Only the primary language is highlighted.
        Set<Language> highlightedLanguages = new HashSet<>();
        highlightedLanguages.add(userData.getPrimaryLanguage());
        languagesInput.setText(Language.joinLocalizedNames(languages, highlightedLanguages));
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onSetup() {
        super.onSetup();
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh picker is built for each result and given pickerListener. If it consumes the
        // request, the result stops here; otherwise it goes to super.
        PhotoPicker picker = PhotoPicker.forFragment((BaseActivity) getActivity(), this);
        picker.setCallback(pickerListener);
        if (picker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.edit_profile_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_profile_hub, container, false);
    }

    /**
     * user is assigned in onViewCreated. This removes every listener on it, not only
     * userChangeListener.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stop receiving user change events while the fragment is paused.
        if (user != null) {
            user.removeAllChangeListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first so the resumed screen shows current data, then listens for later
        // changes.
        refreshViews();

        // Re-attach the user change listener.
        if (user != null) {
            user.addChangeListener(userChangeListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending photo is saved; onViewCreated reads it back.
        if (photo != null) {
            Image.addToBundle(outState, photo);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageProgressLayout = (ImageProgressLayout) view.findViewById(R.id.image_progress_layout);
        editPhotoText = view.findViewById(R.id.edit_profile_hub_edit_photo_text);

        firstNameInput = (HTextView) view.findViewById(R.id.first_name_input);
        lastNameInput = (HTextView) view.findViewById(R.id.last_name_input);
        locationInput = (HTextView) view.findViewById(R.id.location_input);

        femaleImage = (ImageView) view.findViewById(R.id.profile_female_image_view);
        maleImage = (ImageView) view.findViewById(R.id.profile_male_image_view);

        birthdateInput = (HTextView) view.findViewById(R.id.birthdate_input);

        showAgeSwitch = (HSwitch) view.findViewById(R.id.profile_show_age_switch);
        showBirthdaySwitch = (HSwitch) view.findViewById(R.id.profile_show_birthday_switch);

        languagesInput = (HTextView) view.findViewById(R.id.languages_input);

        saveButton = (HButton) view.findViewById(R.id.save_button);

        // Set up the approriate click listeners.
        SingleClickKt.setOnSingleClickListener(imageProgressLayout, photoClickListener);
        // First and last name share the same name dialog.
        SingleClickKt.setOnSingleClickListener(firstNameInput, nameClickListener);
        SingleClickKt.setOnSingleClickListener(lastNameInput, nameClickListener);
        SingleClickKt.setOnSingleClickListener(birthdateInput, birthdateClickListener);
        SingleClickKt.setOnSingleClickListener(locationInput, locationClickListener);
        SingleClickKt.setOnSingleClickListener(femaleImage, femaleClickListener);
        SingleClickKt.setOnSingleClickListener(maleImage, maleClickListener);
        SingleClickKt.setOnSingleClickListener(languagesInput, languagesClickListener);
        SingleClickKt.setOnSingleClickListener(saveButton, saveClickListener);

        // Restores the photo saved in onSaveInstanceState, so a pending upload survives
        // recreation.
        photo = Image.getFromBundle(savedInstanceState);
        // Must be set before onResume attaches userChangeListener to it.
        user = RealmQueries.forDefaultRealm().getCurrentUser();
    }
}
