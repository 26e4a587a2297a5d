/*
 * Validates text the user types in. Each constant pairs a minimum InputLimit with a maximum
 * InputLimit and flags for emoji and digits; validateInput applies them in a fixed order and
 * returns a NameValidationResult, and isValid reduces that to a boolean. Static helpers check
 * email addresses, password length, four-digit verification codes and phone numbers, the last
 * through libphonenumber's PhoneNumberUtil. Test emails and test phone numbers are recognised by
 * pattern, and valid test phone numbers skip the usual phone checks.
 */
package com.hello.hello.enums;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.emoji.util.ThreeByteStripper;

/**
 * An enumeration of basic verification rules for inputted {@link String}s in the application.  The enumeration maintains the the minimum {@link InputLimit} under which a {@link
 * String} will fail validation; the maximum {@link InputLimit} that a {@link String} can extend to before failing validation;
 * whether or not the {@link String} is allowed to contain emoji; and whether or not it is allowed to contain digits.
 *
 */
public enum InputValidation {
    /**
     * The three-argument constructor always allows digits; only USER_NAME uses the four-argument
     * form to forbid them.
     */
    TEXT_TINY_NONEMPTY(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_TINY, true),
    TEXT_SMALL_NONEMPTY(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_SMALL, true),
    TEXT_MEDIUM_NONEMPTY(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_MEDIUM, true),
    TEXT_LARGE_NONEMPTY(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_LARGE, true),
    TEXT_HUGE_NONEMPTY(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_HUGE, true),
    /**
     * NOTEMPTY variants accept null or empty input outright, while NONEMPTY variants reject it,
     * including input that is only whitespace.
     */
    TEXT_TINY_NOTEMPTY(InputLimit.TEXT_NOTEMPTY, InputLimit.TEXT_TINY, true),
    TEXT_SMALL_NOTEMPTY(InputLimit.TEXT_NOTEMPTY, InputLimit.TEXT_SMALL, true),
    TEXT_MEDIUM_NOTEMPTY(InputLimit.TEXT_NOTEMPTY, InputLimit.TEXT_MEDIUM, true),
    TEXT_LARGE_NOTEMPTY(InputLimit.TEXT_NOTEMPTY, InputLimit.TEXT_LARGE, true),
    TEXT_HUGE_NOTEMPTY(InputLimit.TEXT_NOTEMPTY, InputLimit.TEXT_HUGE, true),
    /**
     * At least 3 characters, counted before trimming, and at most 80.
     */
    SEARCH(InputLimit.SEARCH_MIN_LENGTH, InputLimit.TEXT_TINY, true),
    /**
     * Between 4 and 40 characters, with no emoji.
     */
    COMMUNITY_NAME(InputLimit.COMMUNITY_NAME_MIN_LENGTH, InputLimit.COMMUNITY_NAME_MAX_LENGTH, false),
    COMMUNITY_DESCRIPTION(InputLimit.COMMUNITY_DESCRIPTION_MIN_LENGTH, InputLimit.COMMUNITY_DESCRIPTION_MAX_LENGTH, true),
    USER_NAME(InputLimit.TEXT_NONEMPTY, InputLimit.TEXT_TINY, false, false);


    /**
     * Indicates the minimum length under which a number-type value will fail validation.
     */
    public static final int MINIMUM_PHONE_LENGTH = 5;

    private static final String TAG = InputValidation.class.getSimpleName();

    private static final int VERIFICATION_CODE_LENGTH = 4;

    private InputLimit minimumRule;
    private InputLimit maximumRule;
    private boolean emojiAllowed;
    private boolean numbersAllowed;

    InputValidation(InputLimit minimumRule, InputLimit maximumRule, boolean emojiAllowed) {
        this(minimumRule, maximumRule, emojiAllowed, true);
    }

    InputValidation(InputLimit minimumRule, InputLimit maximumRule, boolean emojiAllowed, boolean numbersAllowed) {
        this.minimumRule = minimumRule;
        this.maximumRule = maximumRule;
        this.emojiAllowed = emojiAllowed;
        this.numbersAllowed = numbersAllowed;
    }

    /**
     * Returns true if the given string changes when passed through {@link ThreeByteStripper}.
     */
    public static boolean containsEmoji(String string) {
        // Null or empty input counts as containing no emoji.
        return !TextUtils.isEmpty(string) && !TextUtils.equals(string, ThreeByteStripper.strip(string));
    }

    public static boolean containsDigit(String string) {
        return !TextUtils.isEmpty(string) && Pattern.matches(".*\\d+.*", string);
    }

    public static boolean isTestEmail(String email) {
        if (!isValidEmail(email)) return false;
        Matcher m = Pattern.compile("\\+hellotest[0-9]*\\@").matcher(email);
        return m.find();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPasswordLength(String password) {
        // Both bounds are inclusive, 5 to 80 characters, because PASSWORD_MAX_LENGTH copies
        // TEXT_TINY's length.
        return !TextUtils.isEmpty(password) && password.length() >= InputLimit.PASSWORD_MIN_LENGTH.getLength() && password.length() <= InputLimit.PASSWORD_MAX_LENGTH.getLength();
    }

    public static boolean isValidPhone(String phone) {
        // With no region, a number without a country code is parsed as a US number and then
        // accepted if it is valid for any region.
        return isValidPhoneNumber(phone, null);
    }

    public static boolean isVerificationCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        // Surrounding whitespace is ignored: " 1234 " passes, while "123" and "12a4" fail.
        code = code.trim();
        return TextUtils.isDigitsOnly(code) && (code.length() == VERIFICATION_CODE_LENGTH);
    }

    public static boolean isTestPhone(String number) {
        // String.matches needs the whole string to match, so the number must begin with +1555.
        return number != null && number.matches("\\+1555.*");
    }

    public static NameValidationResult validatePassword(String password) {
        // Uses the same bounds as isValidPasswordLength but tells too short from too long; null
        // counts as too short.
        if (TextUtils.isEmpty(password) || password.length() < InputLimit.PASSWORD_MIN_LENGTH.getLength()) {
            return NameValidationResult.MINIMUM_LENGTH_INVALID;
        } else if (password.length() > InputLimit.PASSWORD_MAX_LENGTH.getLength()) {
            return NameValidationResult.MAXIMUM_LENGTH_INVALID;
        }
        return NameValidationResult.VALID;
    }

    public InputLimit getMaximumRule() {
        return maximumRule;
    }

    public boolean isValid(String value) {
        return validateInput(value) == NameValidationResult.VALID;
    }

    public NameValidationResult validateInput(String value) {
        // The trimmed copy serves the TEXT_NONEMPTY emptiness test and the emoji and digit tests,
        // while both length tests use the untrimmed value.
        String valueWhiteSpaceTrimmed = value == null ? null : value.trim();
        switch (minimumRule) {
            case TEXT_NONEMPTY:
                if (value == null || TextUtils.isEmpty(valueWhiteSpaceTrimmed))
                    return NameValidationResult.MINIMUM_LENGTH_INVALID;
                break;
            // Null or empty input is valid here and skips every later check; input that is only
            // whitespace still goes on to them.
            case TEXT_NOTEMPTY:
                if (TextUtils.isEmpty(value))
                    return NameValidationResult.VALID;
                break;
            default:
                // Other minimums compare the raw length, so COMMUNITY_DESCRIPTION rejects 19
                // characters and accepts 20.
                if (value == null || value.length() < minimumRule.getLength())
                    return NameValidationResult.MINIMUM_LENGTH_INVALID;
        }

        // Every branch of the switch returns on null, so value is non-null here. The checks run in
        // this order, so a name that is both too long and full of emoji reports
        // MAXIMUM_LENGTH_INVALID.
        if (value.length() > maximumRule.getLength()) {
            return NameValidationResult.MAXIMUM_LENGTH_INVALID;
        } else if (!emojiAllowed && containsEmoji(valueWhiteSpaceTrimmed)) {
            return NameValidationResult.HAS_EMOJI;
        } else if (!numbersAllowed && containsDigit(valueWhiteSpaceTrimmed)) {
            return NameValidationResult.HAS_NUMBERS;
        } else {
            return NameValidationResult.VALID;
        }
    }

    public InputLimit getMinimumRule() {
        return minimumRule;
    }

    public static boolean isValidPhoneNumber(String phone, UserRegion region) {
        if (TextUtils.isEmpty(phone)) return false;
        // Test numbers are accepted before the length and parse checks.
        if (isTestPhone(phone)) return true;
        if (phone.length() < MINIMUM_PHONE_LENGTH) {
            return false;
        }

        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
        try {
            // The region's country serves as the default region when parsing, which applies to
            // numbers written without a leading + and country code.
            Locale locale = region == null ? Locale.US : region.getLocale();

            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            phoneNumberUtil.parse(phone, locale.getCountry(), phoneNumber);
        } catch (NumberParseException e) {
            return false;
        }

        // Without a region any valid number passes; with one, the number must belong to that
        // region's country.
        if (region == null) {
            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
        } else {
            return PhoneNumberUtil.getInstance().isValidNumberForRegion(phoneNumber, region.getLocale().getCountry());
        }
    }

    public enum InputLimit {
        /**
         * PASSWORD_MAX_LENGTH reads TEXT_TINY.length, which compiles only because TEXT_TINY is
         * declared first. TEXT_NONEMPTY and TEXT_NOTEMPTY get their own cases in validateInput
         * rather than a plain length comparison.
         */
        TEXT_TINY(80), TEXT_SMALL(250), TEXT_MEDIUM(1000), TEXT_LARGE(5000), TEXT_HUGE(20000), TEXT_NONEMPTY(1), TEXT_NOTEMPTY(0), SEARCH_MIN_LENGTH(3), COMMUNITY_NAME_MIN_LENGTH(4), COMMUNITY_NAME_MAX_LENGTH(40), COMMUNITY_DESCRIPTION_MIN_LENGTH(20), COMMUNITY_DESCRIPTION_MAX_LENGTH(250), PHONE_NUMBER_MIN_LENGTH(10), PHONE_NUMBER_MAX_LENGTH(12), PASSWORD_MIN_LENGTH(5), PASSWORD_MAX_LENGTH(TEXT_TINY.length), ;

        private int length;

        InputLimit(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }
}
