/*
 * Drives the profile step of registration: each edit is written straight into the shared
 * RegistrationData singleton, and onResume rebuilds the view from it through reloadProfile,
 * bindProfile, updatePhotoView and updateContinueButton. Taps on location, birthday and languages
 * leave for other registration steps through the activity, so values set there appear when this
 * fragment resumes. Photo picking goes through PhotoPicker with activityResultListener. While the
 * imageUploading flag is set, popFragment blocks the pop, and the upload success and fault
 * callbacks clear it. The continue handler checks fields in a fixed order and validates both
 * names. It then opens the welcome screen using a registration type taken from UserData or,
 * failing that, from remote config.
 */
package com.hello.hello.registration.onboarding;

import static com.hello.hello.helpers.listeners.SingleClickKt.setOnSingleClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.NameValidationResult;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.layouts.ImageProgressLayout;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.CharacterFilter;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.Image;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.AnalyticsEvents.AbTestProperties;
import com.hello.hello.service.AnalyticsEvents.RegistrationEvents;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.PhotoPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Fragment allowing the user to set up their profile, i.e. add name, picture, etc. that will be displayed
 * to other users.
 */
public class SetupProfileFragment extends RegistrationFragment {
    /**
     * Reassigned on each continue that passes every check, from UserData or from remote config
     * when UserData holds none, then compared against "EMAIL" and "PHONE".
     */
    private String registrationType;
    static final String TAG = "S";
    /**
     * These five fields are package-private rather than private, so other classes in this package
     * can read and write them.
     */
    ClipDrawableProgressBar clipProgressBar;
    ImageProgressLayout photoLayout;
    View addPhotoText;
    HEditText firstNameInput;
    HEditText lastNameInput;
    private HTextView locationInput;
    private HTextView birthdateInput;
    private HTextView languageOptionalText;
    private HTextView languagesInput;
    private View femaleContainer;
    private ImageView femaleImage;
    private View maleContainer;
    private ImageView maleImage;
    private View continueButton;
    /**
     * Stays null until showPhotoDialog runs, then holds the last dialog it showed.
     */
    AlertDialog dialog = null;
    /**
     * While true, popFragment reports the pop as handled without calling the superclass; both
     * upload callbacks set it back to false.
     */
    boolean imageUploading = false;
    /**
     * Set only by uploadSuccessListener and never cleared here; updatePhotoView hides the photo
     * progress only once it is true.
     */
    private boolean photoUploaded = false;

    /**
     * Replaces persona id 53 with 45, e.g. [12, 53] becomes [12, 45]. The new id is appended, so
     * position is lost: [53, 12] becomes [12, 45]. A list without 53 is stored back unchanged.
     */
    private void swapTagToMale(){
        ArrayList<Integer> tempPersonas = RegistrationData.getInstance().getPersonaIds();
        // A boxed Integer makes remove(Object) drop the value; passing the int would call
        // remove(int) and drop the element at index 53 instead.
        Integer tag = new Integer(53);
        if (tempPersonas.contains(tag)) {
            // Only the first occurrence is removed.
            tempPersonas.remove(tag);
            tempPersonas.add(45);
        }
        // Written back even when nothing changed, so the stored personas become this list in every
        // case.
        RegistrationData.getInstance().setPersonas(tempPersonas);
    }


    /**
     * Mirror of swapTagToMale that replaces 45 with 53, e.g. [45, 7] becomes [7, 53].
     */
    private void swapTagToFemale(){
        ArrayList<Integer> tempPersonas = RegistrationData.getInstance().getPersonaIds();
        Integer tag = new Integer(45);
        if (tempPersonas.contains(tag)) {
            tempPersonas.remove(tag);
            tempPersonas.add(53);
        }
        RegistrationData.getInstance().setPersonas(tempPersonas);
    }
    /**
     * Checks whether all the profile fields are filled properly.
     * @return True if the profile is complete, false otherwise.
     */
    private boolean isProfileComplete() {
        // Completeness is decided by RegistrationData, not by this fragment, so it can be false
        // even after every check in continueClickListener passes.
        return RegistrationData.getInstance().isProfileComplete();
    }

    /**
     * Handles taking the user to the next state if they are ready to continue onboarding.
     */
    private final View.OnClickListener continueClickListener = view -> {
        // Checks run in a fixed order and only the first failure is reported, each with its own
        // logged continue step; with no photo and no name, only the add-photo message appears.
        String errorMessage = null;
        RegistrationData registrationData = RegistrationData.getInstance();

        //Check if name, picture, and location have been set. If not display an error to the user.
        if (registrationData.getProfileImageId() == null) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoPhoto);
            errorMessage = getString(R.string.registration_welcome_add_photo);
        }
        else if (TextUtils.isEmpty(registrationData.getFirstName()) || TextUtils.isEmpty(registrationData.getLastName())) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoName);
            errorMessage = getString(R.string.registration_name_missing_dialog_message);
        }
        else if (TextUtils.isEmpty(registrationData.getLocationId())) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoLocation);
            errorMessage = getString(R.string.registration_location_missing_dialog_message);
        }
        else if (registrationData.getGender() == Gender.NOT_SET) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoGender);
            errorMessage = getString(R.string.registration_gender_missing_dialog_message);
        }
        else if (registrationData.getBirthday() == null) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoBirthday);
            errorMessage = getString(R.string.registration_birthdate_missing_dialog_message);
        }
        else if (registrationData.getPrimaryLanguage() == Language.NONE) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.ContinueStep.NoLanguages);
            errorMessage = getString(R.string.registration_languages_missing_dialog_message);
        }

        // Any missing field stops here with a single OK dialog, so name validation and navigation
        // never run.
        if (errorMessage != null) {
            AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
            dialogBuilder.setMessage(errorMessage);
            dialogBuilder.setPositiveButton(R.string.common_okay, null);
            dialogBuilder.show();
            return;
        }

        // Both names use the same rule, and emoji is checked before numbers: a first name with
        // digits and a last name with an emoji shows the emoji toast.
        InputValidation inputValidation = InputValidation.USER_NAME;
        NameValidationResult firstNameValidation = inputValidation.validateInput(registrationData.getFirstName());
        NameValidationResult lastNameValidation = inputValidation.validateInput(registrationData.getLastName());

        if (firstNameValidation == NameValidationResult.HAS_EMOJI || lastNameValidation == NameValidationResult.HAS_EMOJI) {
            CommonUtils.showToastResource(getActivity(), R.string.registration_name_not_allow_emoji, Toast.LENGTH_SHORT);
        }
        else if (firstNameValidation == NameValidationResult.HAS_NUMBERS || lastNameValidation == NameValidationResult.HAS_NUMBERS) {
            CommonUtils.showToastResource(getActivity(), R.string.registration_name_not_allow_numbers, Toast.LENGTH_SHORT);
        }
        else {
            // This can still be false, which logs a plain continue event and shows the all-fields
            // toast instead of navigating.
            if (isProfileComplete()) {
                //Log analytics event.

                RegistrationEvents.logRegistrationProfileFinished();

                SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);

                // Fall back to the remote config default when no registration type is stored yet
                registrationType = UserData.getInstance().getDefaultRegistrationType();
                Log.e(TAG, "DefaultRegistrationType UserData value: " + registrationType);
                // Only a continue with no stored value reaches remote config. That value is then
                // saved to UserData and logged, so later taps reuse it.
                if(registrationType == null){
                    registrationType = RemoteConfigManager.getInstance().getDefaultRegistrationType();
                    UserData.getInstance().setDefaultRegistrationType(registrationType);
                    RegistrationEvents.logRegistrationDefaultRegistrationType(registrationType);
                    AbTestProperties.logDefaultRegistrationType(registrationType);
                    Log.e(TAG, "FBRC value: " + registrationType);

                }

                // Any value other than "EMAIL" leaves this false, so "PHONE" and unexpected values
                // both call showWelcomeFragment with false.
                boolean isEmailType = false;

                if(registrationType.equals("EMAIL")){
                    isEmailType = true;
                } else if (registrationType.equals("PHONE")){
                    isEmailType = false;
                }

                getRegistrationActivity().showWelcomeFragment(isEmailType);
            } else {
                //Could not be completed. Log analytics event.
                RegistrationEvents.logRegistrationContinue();
                //Display toast indicating profile fields are incomplete.
                CommonUtils.showToastResource(getActivity(), R.string.registration_all_fields_required, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * A fresh PhotoPicker is built for every result and given activityResultListener; when it
     * handles the request, the result is not passed on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoPicker photoPicker = PhotoPicker.forFragment(getRegistrationActivity(), this);
        photoPicker.setCallback(activityResultListener);
        if (photoPicker.onActivityResult(requestCode, resultCode, data)) return;

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handed to setupToolbar in onViewCreated; a click opens the ContinueView dialog through
     * showPhotoDialog.
     */
    private final View.OnClickListener photoDialogListener = view -> showPhotoDialog();

    /**
     * The ContinueView reports its buttons through a DialogDismissCallback built on this fragment,
     * and the shown dialog is kept in the dialog field.
     */
    public void showPhotoDialog() {
        ContinueView contentView = new ContinueView(getContext(), new DialogDismissCallback(this));

        DialogFactory dialogBuilder = DialogFactory.newInstance(getContext());
        dialogBuilder.setFullWidth(true);
        dialogBuilder.setView(contentView);
        dialog = dialogBuilder.show();
        // Make the dialog background transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * One listener instance, attached to the single CharacterFilter that onViewCreated installs on
     * both name inputs.
     */
    private CharacterFilter.FilterListener filterListener = new NameValidationListener(this);

    /**
     * Returns true without calling the superclass while imageUploading is set, so no pop happens
     * during an upload; otherwise the superclass decides.
     */
    @Override
    public boolean popFragment(int count) {
        // Don't let the user escape while the image uploads
        return imageUploading || super.popFragment(count);
    }

    /**
     * Receives photo picker results; onActivityResult attaches it to each new PhotoPicker.
     */
    final PhotoPicker.PhotoPickerCallback activityResultListener = new ImagePickedCallback(this);

    /**
     * imageUploading is cleared and photoUploaded set before updatePhotoView, so its
     * progress-hiding condition can pass. A success that still leaves no image id gets the same
     * toast as a failure.
     */
    final Promise.SuccessCallback<Void> uploadSuccessListener = result -> {
        RegistrationEvents.logRegistrationPhotoSet(true);
        imageUploading = false;
        photoUploaded = true;
        updatePhotoView();
        updateContinueButton();
        if (RegistrationData.getInstance().getProfileImageId() == null) {
            // Some error occurred uploading image. Notify the user
            CommonUtils.showToastResource(getActivity(), R.string.toast_image_access_error, Toast.LENGTH_SHORT);
        }
    };

    /**
     * When the activity handles the fault code itself, this returns at once and leaves the stored
     * image and imageUploading as they were. Otherwise the image is cleared, so updatePhotoView
     * falls back to the placeholder.
     */
    final Promise.FaultCallback uploadFaultListener = fault -> {
        if (getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        RegistrationEvents.logRegistrationPhotoSet(false);
        Log.e(TAG, "Error setting profile image", fault);
        CommonUtils.showToastResource(getActivity(), R.string.toast_image_access_error, Toast.LENGTH_SHORT);
        RegistrationData.getInstance().clearProfileImage();
        imageUploading = false;
        updatePhotoView();
        updateContinueButton();
    };

    /**
     * Called after each change that can affect completeness. The button keeps its click listener
     * in both colours; only the background shows whether RegistrationData reports the profile
     * complete.
     */
    final void updateContinueButton() {
        clipProgressBar.update();
        continueButton.setBackgroundResource(isProfileComplete() ? R.drawable.button_purple_background
                : R.drawable.button_gray_background);
    }

    /**
     * Shows the stored profile image by URI, or the placeholder with the add-photo hint when none
     * is stored.
     */
    final void updatePhotoView() {
        Image image = RegistrationData.getInstance().getProfileImage();
        if (image != null) {
            photoLayout.getImageView().setImageURI(image.getImageUri());
            addPhotoText.setVisibility(View.GONE);
        }
        else {
            photoLayout.getImageView().setImageResource(R.drawable.registration_profile_picture_placeholder);
            addPhotoText.setVisibility(View.VISIBLE);
        }

        // Once the upload has finished and an image is set, show the completed state
        if (!imageUploading && photoUploaded && RegistrationData.getInstance().getProfileImageId() != null) {
            photoLayout.hideProgress();
        }
    }

    // Register the event callbacks to check if the user enters a proper name.
    private final SimpleTextWatcher firstNameWatcher = new FirstNameWatcher(this);
    private final SimpleTextWatcher lastNameWatcher = new LastNameWatcher(this);
    // Install a listener for the first and last name field to help with focus and animation when they're tapped.
    private final View.OnFocusChangeListener firstNameFocusListener = new FirstNameFocusListener(this);
    private final View.OnFocusChangeListener lastNameFocusListener = new LastNameFocusListener(this);


    /**
     * Bound to photoLayout in onViewCreated.
     */
    private final View.OnClickListener photoClickListener = new SubmitClickListener(this);
    /**
     * The keyboard is hidden and both name inputs lose focus before the gender changes, then the
     * persona list is adjusted to match; femaleClickListener does the same for FEMALE.
     */
    private final View.OnClickListener maleClickListener = view -> {
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        setGender(Gender.MALE);
        swapTagToMale();
        RegistrationEvents.logRegistrationGenderSet(Gender.MALE);
    };

    private final View.OnClickListener femaleClickListener = view -> {
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        setGender(Gender.FEMALE);
        swapTagToFemale();
        RegistrationEvents.logRegistrationGenderSet(Gender.FEMALE);
    };

    /**
     * This and the following step listeners clear focus and hide the keyboard before leaving.
     * Whatever the other step sets is shown when onResume rebinds the profile.
     */
    private View.OnClickListener birthdateClickListener = view -> {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        getRegistrationActivity().showFirstStep();
    };

    private View.OnClickListener locationClickListener = view -> {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        getRegistrationActivity().showLocationStep();
    };

    /**
     * The languages field and the optional-language hint both go to showThirdStep.
     */
    private View.OnClickListener languagesClickListener = view -> {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        getRegistrationActivity().showThirdStep();
    };

    private View.OnClickListener languageOptionalClickListener = view -> {
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
        getRegistrationActivity().showThirdStep();
        // Swaps the hint for the languages field right away instead of waiting for bindProfile's
        // check on resume.
        languageOptionalText.setVisibility(View.GONE);
        languagesInput.setVisibility(View.VISIBLE);
    };


    /**
     * Takes no arguments; all profile state lives in RegistrationData.
     */
    public static SetupProfileFragment newInstance() {
        return new SetupProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.registration_setup_profile_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume shows values set in other steps while this fragment was away.
        reloadProfile();
    }

    private void reloadProfile() {
        bindProfile(RegistrationData.getInstance());
        updatePhotoView();
        updateContinueButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        RegistrationEvents.logRegistrationSetupProfile();

        // onStart runs before onResume, so a primary language taken from the current locale is
        // already stored when bindProfile reads it; a language already set is kept.
        if (RegistrationData.getInstance().getPrimaryLanguage() == Language.NONE) {
            RegistrationData.getInstance().setPrimaryLanguage(Language.fromLocale(LocaleUtils.getCurrentLocale()));
        }
    }

    /**
     * Called immediately after onCreateView() has returned, and fragment's view hierarchy has been created.
     * This is where any view variables should be initialized.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState If non-null, this fragment is being re-created from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupToolbar(view, R.string.registration_welcome_set_up_profile, photoDialogListener);

        clipProgressBar = view.findViewById(R.id.clip_drawable_progress_bar);

        photoLayout = (ImageProgressLayout) view.findViewById(R.id.image_progress_layout);
        addPhotoText = view.findViewById(R.id.registration_add_photo_text);
        firstNameInput = (HEditText) view.findViewById(R.id.first_name_input);
        lastNameInput = (HEditText) view.findViewById(R.id.last_name_input);
        // A single filter instance serves both name inputs, so its listener sees input from either
        // field.
        CharacterFilter nameFilter = new CharacterFilter();
        firstNameInput.setFilters(new InputFilter[] {nameFilter});
        lastNameInput.setFilters(new InputFilter[] {nameFilter});
        nameFilter.setListener(filterListener);
        locationInput = (HTextView) view.findViewById(R.id.location_input);
        birthdateInput = (HTextView) view.findViewById(R.id.birthdate_input);
        languagesInput = (HTextView) view.findViewById(R.id.languages_input);
        languageOptionalText = (HTextView) view.findViewById(R.id.language_optional_text);
        femaleContainer = view.findViewById(R.id.profile_female_container);
        femaleImage = (ImageView) view.findViewById(R.id.profile_female_image_view);
        maleContainer = view.findViewById(R.id.profile_male_container);
        maleImage = (ImageView) view.findViewById(R.id.profile_male_image_view);
        continueButton = view.findViewById(R.id.continue_button);

        // Listeners are attached once per view creation, after every view is found; the field
        // values are filled in later by bindProfile on resume.
        firstNameInput.addTextChangedListener(firstNameWatcher);
        firstNameInput.setOnFocusChangeListener(firstNameFocusListener);
        lastNameInput.addTextChangedListener(lastNameWatcher);
        lastNameInput.setOnFocusChangeListener(lastNameFocusListener);
        setOnSingleClickListener(photoLayout, photoClickListener);
        setOnSingleClickListener(locationInput, locationClickListener);
        setOnSingleClickListener(maleContainer, maleClickListener);
        setOnSingleClickListener(femaleContainer, femaleClickListener);
        setOnSingleClickListener(birthdateInput, birthdateClickListener);
        setOnSingleClickListener(languageOptionalText, languageOptionalClickListener);
        setOnSingleClickListener(languagesInput, languagesClickListener);
        // The continue button is clickable whatever colour updateContinueButton gave it;
        // continueClickListener does its own checks.
        setOnSingleClickListener(continueButton, continueClickListener);
    }

    // Applies default settings to the visual components that make with the fragment UI.
    public void bindProfile(RegistrationData profile) {
        // The progress bar takes its values from the profile. It is reset before the fields below
        // are filled and updated once the birthday is set.
        clipProgressBar.setValueListener(profile);
        clipProgressBar.reset();

        // If there is already an existing profile image, set it.
        Image image = profile.getProfileImage();
        // The thumbnail arrives through a callback, so it may replace the image that
        // updatePhotoView sets after bindProfile returns.
        if (image != null) {
            image.getThumbnail().addSuccessCallback(bitmap -> photoLayout.getImageView().setImageBitmap(bitmap));
        }
        // setText here also fires the text watchers attached in onViewCreated.
        firstNameInput.setText(profile.getFirstName());
        lastNameInput.setText(profile.getLastName());
        locationInput.setText(profile.getLocationString());
        setGender(profile.getGender());

        Date birthday = profile.getBirthdayOrEpoch();
        // A time of 0 means no birthday and leaves the field as it is. Otherwise the date is split
        // into fields, rebuilt at midnight local time and shown in the device's medium date
        // format.
        if (birthday.getTime() != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(birthday);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dateString = DateFormat.getMediumDateFormat(getActivity()).format(buildBirthdate(year, month, day));
            birthdateInput.setText(dateString);
        }
        clipProgressBar.update();

        List<Language> languages = profile.getAllLanguages();
        Set<Language> primaryLangs = new HashSet<>();
        primaryLangs.add(profile.getPrimaryLanguage());
        String allLangs = Language.joinLocalizedNames(languages, primaryLangs);
        languagesInput.setText(allLangs); // all languages parsed

        // The languages field replaces the optional hint when there are several languages, or a
        // single one that differs from the locale language. For example, only English on an
        // English-locale device keeps the hint. This method only hides the hint and never restores
        // it.
        if (languages.size() > 1 || (languages.size() == 1 && !Objects.equals(profile.getPrimaryLanguage(), Language.fromLocale(LocaleUtils.getCurrentLocale())))) {
            languageOptionalText.setVisibility(View.GONE);
            languagesInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The month is zero-based as in Calendar, matching the value read in bindProfile, and the time
     * part is set to 00:00:00.
     */
    private Date buildBirthdate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // cal month set starting from 0, which makes the current month + 1 on the month returned from the datePicker
        cal.set(year, month, day, 0, 0, 0);
        return cal.getTime();
    }

    /**
     * Stores the gender and lights the icon that matches it. Any other value, such as NOT_SET,
     * leaves both icons inactive. bindProfile calls this too, so a restored gender also refreshes
     * the continue button.
     */
    private void setGender(Gender gender) {
        RegistrationData.getInstance().setGender(gender);
        femaleImage.setImageResource(gender == Gender.FEMALE ? R.drawable.active_f : R.drawable.inactive_f);
        maleImage.setImageResource(gender == Gender.MALE ? R.drawable.active_m : R.drawable.inactive_m);
        updateContinueButton();
    }
}
