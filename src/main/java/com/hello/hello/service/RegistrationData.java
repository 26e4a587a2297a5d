/*
 * Holds the in-progress sign-up form in a private SharedPreferences file, through one lazily
 * created instance bound to the application context. Setters write one key each with apply and
 * return this, so calls can be chained. getProgress scores the saved fields against getMax for a
 * progress bar. When sign-up is submitted, buildRegistrationParams turns the stored values into
 * request parameters and rejects incomplete data. transferToUserData copies credentials, personas
 * and languages into UserData.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.OnboardingStage;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Persistence wrapper around the shared preferences that hold the user's registration data.
 * This data should be accessed through this class.
 */
public class RegistrationData implements ClipDrawableProgressBar.LevelSource {
    private static String TAG = "M";
    
    public static boolean enabled = true;

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized RegistrationData getInstance() {
        if (instance == null) {
            instance = new RegistrationData(HelloApplication.getApplication());
        }
        return instance;
    }
    
    private static RegistrationData instance;
    /**
     * Every getter and setter goes through this one preferences file, opened with mode 0 (private
     * to the app).
     */
    private SharedPreferences preferences;

    private RegistrationData(Context context) {
        preferences = context.getSharedPreferences("LOCAL_REGISTRATION_V3_DATA_KEY", 0);
    }

    /**
     * Ten steps: personas, the seven other profile fields, password and phone.
     */
    @Override
    public int getMax() {
        return 10;
    }

    /**
     * Example: personas saved, first and last names valid, password set, nothing else gives 1 + 2
     * + 1 = 4 of 10.
     */
    @Override
    public int getProgress() {
        int completedSteps = 0;

        if(getPersonaIds().size() > 0){
            completedSteps++;
        }
        // A complete profile adds 7 at once; the persona check above already counts the eighth
        // required field.
        if (isProfileComplete()) {
            completedSteps += 7;
        } else {
            if(InputValidation.TEXT_TINY_NONEMPTY.isValid(getFirstName())){
                completedSteps++;
            }
            if(InputValidation.TEXT_TINY_NONEMPTY.isValid(getLastName())){
                completedSteps++;
            }
            if(getProfileImageId() != null) {
                completedSteps++;
            }
            if(getLocationId() != null){
                completedSteps++;
            }
            if(getBirthday() != null) {
                completedSteps++;
            }
            if(getPrimaryLanguage() != Language.NONE){
                completedSteps++;
            }
            if(getGender() != Gender.NOT_SET){
                completedSteps++;
            }
        }
        if(InputValidation.TEXT_TINY_NONEMPTY.isValid(getPassword())){
            completedSteps++;
        }
        if(getPhone() != null){
            completedSteps++;
        }
        // The result never exceeds getMax: 1 + 7 + 1 + 1 = 10 when everything is set.
        return completedSteps;
    }

    /**
     * All eight fields are required, personas included; a single missing one makes this false.
     */
    public boolean isProfileComplete(){
        return InputValidation.TEXT_TINY_NONEMPTY.isValid(getFirstName()) &&
                InputValidation.TEXT_TINY_NONEMPTY.isValid(getLastName()) &&
                getProfileImageId() != null &&
                getLocationId() != null &&
                getBirthday() != null &&
                getPersonaIds().size() > 0 &&
                getPrimaryLanguage() != Language.NONE &&
                getGender() != Gender.NOT_SET;
    }

    /**
     * True exactly when a guest id is stored, since getUserMode returns GUEST_MODE only in that
     * case.
     */
    public synchronized boolean isGuestMode() {
        return getUserMode() != OnboardingStage.NONE;
    }

    public synchronized RegistrationData clearProfileImage() {
        preferences.edit().remove("profileImage").apply();
        return this;
    }

    /**
     * Reads through the singleton, not through this. isEmail must not be null because it is
     * unboxed; true sends the email, and false sends the formatted phone number.
     */
    public void transferToUserData(Boolean isEmail){
        RegistrationData registrationData = RegistrationData.getInstance();
        UserData userData = UserData.getInstance();

        userData.setEnteredEmailOrPhone(isEmail ? registrationData.getEmail() : LocaleUtils.formatPhoneNumber(registrationData.getPhone()));
        // The stored password is already the transformed value written by setPassword.
        userData.setEnteredHashedPassword(registrationData.getPassword());
        // Personas are passed as the raw comma-joined string, not as a parsed list.
        userData.setPersonaIds(registrationData.getPersonasRaw());
        userData.setAdditionalLanguages(registrationData.getAdditionalLanguages());
        userData.setPrimaryLanguage(registrationData.getPrimaryLanguage());

        Log.e(TAG, "PERSONAS Transferred to UserData: " + userData.getPersonaIds());

    }

    public synchronized RegistrationData setProfileScreenReached(boolean reached){
        preferences.edit().putBoolean("profileScreenReached",reached).apply();
        return this;
    }

    /**
     * Removes every key, including the guest id, so isGuestMode turns false.
     */
    public synchronized void clear() {
        preferences
                .edit()
                .clear()
                .apply();
    }

    public synchronized RegistrationData setInvitationCode(String invitationCode) {
        preferences
                .edit()
                .putString("invitationCode", invitationCode)
                .apply();

        return this;
    }

    public synchronized RegistrationData setLastName(String lastName) {
        preferences
                .edit()
                .putString("lastName", lastName)
                .apply();

        return this;
    }

    /**
     * Zero is the unset marker, so a stored birthday of exactly epoch millisecond 0 also reads
     * back as null.
     */
    public synchronized Date getBirthday() {
        long birthday = preferences.getLong("birthday", 0);
        return (birthday == 0) ? null : new Date(birthday);
    }

    /**
     * Unlike getBirthday, returns new Date(0) when nothing is stored.
     */
    public synchronized Date getBirthdayOrEpoch() {
        long birthday = preferences.getLong("birthday", 0);
        return new Date(birthday);
    }

    /**
     * Stores the output of CommonUtils.sha1Hex instead of the argument, so getPassword never
     * returns what was passed here.
     */
    public synchronized RegistrationData setPassword(String password) {
        String hashedPassword = CommonUtils.sha1Hex(password);
        preferences
                .edit()
                .putString("password", hashedPassword)
                .apply();

        return this;
    }

    public synchronized String getEmail() {
        return preferences.getString("email", null);
    }

    public synchronized String getFirstName() {
        return preferences.getString("firstName", null);
    }

    public synchronized Gender getGender() {
        String genderRaw = preferences.getString("gender", null);
        return Gender.fromNetworkString(genderRaw);
    }

    public synchronized String getGuestId() {
        return preferences.getString("guestId", null);
    }

    public synchronized String getPassword() {
        return preferences.getString("password", null);
    }

    public synchronized String getInvitationCode() {
        return preferences.getString("invitationCode", null);
    }

    public synchronized String getLastName() {
        return preferences.getString("lastName", null);
    }

    public synchronized String getLocationId() {
        return preferences.getString("locationId", null);
    }

    public synchronized String getLocationString() {
        return preferences.getString("locationString", null);
    }

    /**
     * Parses the string from getPersonasRaw, which is empty rather than null when no personas were
     * saved.
     */
    public synchronized ArrayList<Integer> getPersonaIds() {
        return CommonUtils.parseIntListLenient(getPersonasRaw());
    }

    public synchronized String getPersonasRaw() {
        return preferences.getString("personas", "");
    }

    public synchronized PhoneNumber getPhone() {
        String phoneString = preferences.getString("phone", null);
        return LocaleUtils.parsePhoneNumber(phoneString);
    }

    public synchronized Language getPrimaryLanguage() {
        return Language.fromNetworkString(preferences.getString("primaryLanguage", null));
    }

    /**
     * Missing or empty values give null; otherwise the stored string is turned back into a file
     * Uri.
     */
    public synchronized Image getProfileImage() {
        String rawUri = preferences.getString("profileImage", null);
        if (TextUtils.isEmpty(rawUri)) {
            return null;
        }
        else {
            Uri imageUri = ImageHelper.toFileUri(rawUri);
            return new Image(imageUri);
        }
    }

    public synchronized String getProfileImageId() {
        return preferences.getString("profileImageId", null);
    }

    /**
     * Depends only on whether a guest id is stored.
     */
    public synchronized OnboardingStage getUserMode() {
        return hasGuestId() ? OnboardingStage.GUEST_MODE : OnboardingStage.NONE;
    }

    public synchronized boolean hasGuestId() {
        return getGuestId() != null;
    }

    public synchronized RegistrationData setProfileImageId(String profileImageId) {
        preferences
                .edit()
                .putString("profileImageId", profileImageId)
                .apply();

        return this;
    }

    public synchronized RegistrationData setFirstName(String firstName) {
        preferences
                .edit()
                .putString("firstName", firstName)
                .apply();

        return this;
    }

    public synchronized RegistrationData setGuestId(String guestId) {
        preferences
                .edit()
                .putString("guestId", guestId)
                .apply();

        return this;
    }

    public synchronized List<Language> getAdditionalLanguages() {
        String additionalLanguages = preferences.getString("additionalLanguages", null);
        return additionalLanguages == null ? new ArrayList<>() : Language.parseList(additionalLanguages);
    }

    /**
     * Example: additional languages [A] with primary B gives [A, B]; if the primary is NONE or
     * already listed, the additional list is returned unchanged.
     */
    public synchronized List<Language> getAllLanguages() {
        List<Language> additionalLanguages = getAdditionalLanguages();
        Language primaryLanguage = getPrimaryLanguage();
        if (primaryLanguage != Language.NONE && !additionalLanguages.contains(primaryLanguage)) {
            additionalLanguages.add(primaryLanguage);
        }
        return additionalLanguages;
    }

    public synchronized RegistrationData setLocationId(String locationId) {
        preferences
                .edit()
                .putString("locationId", locationId)
                .apply();

        return this;
    }

    public synchronized RegistrationData setLocationString(String locationString) {
        preferences
                .edit()
                .putString("locationString", locationString)
                .apply();

        return this;
    }

    /**
     * No key is written in this class, so this normally returns the time of the call.
     */
    public synchronized Date getCurrentDate() {
        long currentDate = preferences.getLong("currentDate", new Date().getTime());
        return new Date(currentDate);
    }

    /**
     * Stored as a single string built by CommonUtils.joinList and read back leniently by
     * getPersonaIds.
     */
    public synchronized RegistrationData setPersonas(List<Integer> personas) {
        preferences
                .edit()
                .putString("personas", CommonUtils.joinList(personas))
                .apply();

        return this;
    }

    public synchronized RegistrationData setEmail(String email) {
        preferences
                .edit()
                .putString("email", email)
                .apply();

        return this;
    }

    public synchronized RegistrationData setPhone(PhoneNumber phone) {
        preferences
                .edit()
                .putString("phone", LocaleUtils.formatPhoneNumber(phone))
                .apply();

        return this;
    }

    /**
     * Stores only the region's numeric id.
     */
    public synchronized RegistrationData setPhoneCountry(UserRegion phoneCountry) {
        preferences
                .edit()
                .putInt("phoneCountry", phoneCountry.getId())
                .apply();

        return this;
    }

    /**
     * The image's Uri is stored as text and rebuilt by getProfileImage.
     */
    public synchronized RegistrationData setProfileImage(Image profileImage) {
        preferences
                .edit()
                .putString("profileImage", profileImage.getImageUri().toString())
                .apply();

        return this;
    }

    public synchronized RegistrationData setGender(Gender gender) {
        preferences
                .edit()
                .putString("gender", gender.getNetworkString())
                .apply();

        return this;
    }

    /**
     * A null birthday removes the key, so getBirthday returns null instead of the epoch.
     */
    public synchronized RegistrationData setBirthday(Date birthday) {
        if (birthday == null) {
            preferences
                    .edit()
                    .remove("birthday")
                    .apply();
        }
        else {
            preferences
                    .edit()
                    .putLong("birthday", birthday.getTime())
                    .apply();
        }
        return this;
    }

    public synchronized RegistrationData setAdditionalLanguages(List<Language> additionalLanguages) {
        preferences
                .edit()
                .putString("additionalLanguages", Language.joinNetworkStrings(additionalLanguages))
                .apply();

        return this;
    }

    public synchronized RegistrationData setPrimaryLanguage(Language primaryLanguage) {
        preferences
                .edit()
                .putString("primaryLanguage", primaryLanguage.getNetworkString())
                .apply();

        return this;
    }

    /**
     * Throws IllegalStateException when neither email nor phone is stored, and
     * IllegalArgumentException naming the first required key still null. Returns a fresh map on
     * each call.
     */
    public HashMap<String, String> buildRegistrationParams(boolean useEmail) {

        HashMap<String, String> params = new HashMap<>();

        // Either Phone or Email is required for SignUp
        if(getEmail() == null && getPhone() == null){
            throw new IllegalStateException("Either phone or email is required for account creation");
        }
        else if(useEmail){
            // The email and phoneNumber entries are not in nonNullKeys, so the check above is the
            // only one that covers them.
            params.put("email", getEmail());
        } else {
            params.put("phoneNumber", LocaleUtils.formatPhoneNumber(getPhone()));
        }

        params.put("apiVersion", "android.2.9.9");
        params.put("guestUserId", getGuestId());
        params.put("invitationCode", getInvitationCode());
        params.put("password", getPassword());

        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        params.put("firstName", getFirstName());
        params.put("lastName", getLastName());
        params.put("profileImageId", getProfileImageId());
        params.put("gender", getGender().getNetworkString());
        params.put("birthday", getBirthday() == null ? null : dateFormat.format(getBirthday()));
        params.put("locale", LocaleUtils.getCurrentLocale().getNetworkValue());
        params.put("locationId", getLocationId());


        Language primaryLanguage = getPrimaryLanguage();
        params.put("primaryLanguage", primaryLanguage.getNetworkString());

        List<Language> additionalLanguages = getAdditionalLanguages();
        // The primary language is removed so it is not sent twice, and the key is omitted entirely
        // when nothing is left.
        additionalLanguages.remove(primaryLanguage);
        if (additionalLanguages.size() > 0) {
            JSONArray jsonArray = new JSONArray(Language.toNetworkStrings(additionalLanguages));
            params.put("additionalLanguages", jsonArray.toString());
        }

        // Builds a JSON collection under "value" from the parsed persona ids.
        if (getPersonaIds() != null) {
            params.put("personas", CommonUtils.buildJsonCollection("value", getPersonaIds()));
        }

        //Ensure all non-nullable data is ready.
        String[] nonNullKeys = {"apiVersion", "invitationCode", "password", "firstName", "lastName", "profileImageId", "gender", "birthday", "locale", "locationId", "personas", "primaryLanguage"};
        // guestUserId and additionalLanguages are absent from the required list, so either may be
        // null or missing.
        for (String key : nonNullKeys) {
            if (params.get(key) == null) {
                throw new IllegalArgumentException("(" + key + ") must be set to start registration.");
            }
        }
        return params;
    }
}
