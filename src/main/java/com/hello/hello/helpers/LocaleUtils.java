package com.hello.hello.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.main.HelloApplication;

import java.text.DateFormatSymbols;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods to get and convert localized values
 */
public class LocaleUtils {

    private static final String TAG = "LocaleUtils";
    /**
     * Resolved once when the class loads, so the application object must already exist by then.
     * Later device locale changes show up only after updateMatchedLocale runs again.
     */
    private static UserRegion matchedLocale = updateMatchedLocale();

    /**
     * Formats a phone number for display. Numbers with country code 91 get a hyphen after the
     * fifth digit of the national number; all others use the international format.
     *
     * @return formatted number
     */
    public static String formatDisplayPhoneNumber(@Nullable Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }

        // Only the value 91 takes the custom branch. Every other value goes through the library's
        // international format.
        int countryCode = phoneNumber.getCountryCode();
        switch (countryCode) {
            case 91: {
                String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                String phone = "+" + String.valueOf(phoneNumber.getCountryCode()) + " ";
                nationalNumber = nationalNumber.replace(" ", "");
                // Values of five characters or fewer get no hyphen. If nationalNumber reads
                // 9876543210, the result is "+91 98765-43210".
                if (nationalNumber.length() > 5) {
                    nationalNumber = new StringBuilder(nationalNumber)
                            .insert(5, "-")
                            .toString();
                }
                return phone + nationalNumber;
            }

            default:
                return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
    }

    /**
     * Returns the number in national format, or null if no number is given
     */
    public static String formatDisplayPhoneNumberWithOutCountryCode(Phonenumber.PhoneNumber phoneNumber) {
        // Unlike the sibling formatters, a null number yields null rather than an empty string, so
        // callers must check for it.
        if (phoneNumber != null) {
            return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }
        return null;
    }

    /**
     * Obtains an international display phone number
     *
     * @return formatted number.
     */
    public static String formatInternationalDisplayPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        return PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
    }

    /**
     * Obtains a national display phone number
     *
     * @return formatted number.
     */
    public static String formatNationalDisplayPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    /**
     * Obtains a phone number in E164 format
     *
     * @return formatted number.
     */
    public static String formatPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * Obtains the region matched to the device's locale
     *
     * @return the matched region.
     */
    public static UserRegion getCurrentLocale() {
        return matchedLocale;
    }

    /**
     * Fetch the month names for the current region's locale.
     *
     * @return an array of months
     */
    public static String[] getLocalizedMonths() {
        return new DateFormatSymbols(getCurrentLocale().getLocale()).getMonths();
    }

    /**
     * Obtains the value for the current locale from the given JSONArray.
     *
     * @param jsonArray the JSONArray with the locale-specific values. The locale specific value
     *                  must be inside the JSONObject that looks like this
     *                  { "value" : "some_value", "locale": "some_locale" }
     * @return the value from the JSONObject whose locale matches the
     * return value of {@link LocaleUtils#getCurrentLocale()}, else the default locale's value,
     * else an empty string.
     * @throws JSONException if an entry is not an object or lacks "locale" or "value"
     */
    public static String getLocalizedValueFromJsonArray(JSONArray jsonArray) throws JSONException {
        String defaultValue = "";
        if (jsonArray == null) {
            return defaultValue;
        }
        // An exact locale match wins and stops the scan. A default-locale entry is kept only as a
        // fallback, and a later default entry replaces an earlier one. For example, [{default,
        // "A"}, {device, "B"}] returns "B", [{default, "A"}] alone returns "A", and no match
        // returns "".
        String deviceLocale = getCurrentLocale().getNetworkValue();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String locale = jsonObject.getString("locale");
            if (locale.equals(deviceLocale)) {
                defaultValue = jsonObject.getString("value");
                break;
            }
            // Fall back to the default locale's value
            if (locale.equals(UserRegion.DEFAULT.getNetworkValue())) {
                defaultValue = jsonObject.getString("value");
            }
        }
        return defaultValue;
    }

    /**
     * Parse a string phone number into a {@link Phonenumber.PhoneNumber} object.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(final String phoneNumber) {
        return parsePhoneNumber(phoneNumber, null);
    }

    /**
     * Parse a string phone number into the given {@link Phonenumber.PhoneNumber} and validate it.
     */
    public static boolean parsePhoneNumberWithReusablePhoneNumber(final String phoneNumber, Phonenumber.PhoneNumber reusablePhoneNumber) {
        return parsePhoneNumberWithReusablePhoneNumber(phoneNumber, null, reusablePhoneNumber);
    }

    /**
     * Update the {@link #matchedLocale} value by obtaining the device's current locale and comparing
     * it to the supported {@link UserRegion}s.
     *
     * @return the region matching the device's current locale.
     */
    public static UserRegion updateMatchedLocale() {
        // Also assigns the cached field, so the return value and getCurrentLocale agree until the
        // next call.
        matchedLocale = UserRegion.forSupportedLocale(HelloApplication.getApplication().getResources().getConfiguration().locale);
        return matchedLocale;
    }

    /**
     * Parse a string phone number into a {@link Phonenumber.PhoneNumber} object, using the hint
     * region or else the network country.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(final String phoneNumber, @Nullable UserRegion regionHint) {

        //fail short if we get no phone number, or if the numbers string is too short
        if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() < 5)) {
            return null;
        }
        // Use the hint region when one is given
        if (regionHint != null) {
            try {
                // With a hint, a parse failure returns null at once; the network country is not
                // tried as a second chance.
                return PhoneNumberUtil.getInstance().parse(phoneNumber, regionHint.getLocale().getCountry());
            } catch (final NumberParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        final TelephonyManager telephonyManager =
                (TelephonyManager) HelloApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        // This overload uses the network country, while the validating overload below uses the SIM
        // country. The two can therefore parse the same string differently when the device is
        // roaming.
        final String region = telephonyManager.getNetworkCountryIso().toUpperCase();
        try {
            return PhoneNumberUtil.getInstance().parse(phoneNumber, region);
        } catch (final NumberParseException e) {
            //fail if the number can't be parsed
            e.printStackTrace();
            // Every parse failure ends in null, so callers must handle a null result.
            return null;
        }
    }


    /**
     * Parse a string phone number into the provided {@link Phonenumber.PhoneNumber} and validate it.
     */
    public static boolean parsePhoneNumberWithReusablePhoneNumber(final String phoneNumber, @Nullable UserRegion regionHint, Phonenumber.PhoneNumber reusablePhoneNumber) {
        //fail short if we get no phone number, or if the numbers string is too short
        if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() < 5)) {
            return false;
        }

        // Strings starting with +1555 are accepted before any parsing or checking, and
        // reusablePhoneNumber is left exactly as the caller passed it.
        if (phoneNumber.matches("\\+1555.*")) {
            return true;
        }

        final TelephonyManager telephonyManager =
                (TelephonyManager) HelloApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        final String region = telephonyManager.getSimCountryIso().toUpperCase();
        try {
            // The parsed result is written into reusablePhoneNumber, which the caller owns and
            // reads afterwards.
            PhoneNumberUtil.getInstance().parse(phoneNumber, region, reusablePhoneNumber);
        } catch (final NumberParseException e) {
            //fail if the number can't be parsed
            return false;
        }
        // Validate against the hint region when one is given
        if (regionHint == null) {
            // A successful parse alone does not make the method return true; the check below
            // decides the result.
            return PhoneNumberUtil.getInstance().isValidNumber(reusablePhoneNumber);
        } else {
            return PhoneNumberUtil.getInstance().isValidNumberForRegion(reusablePhoneNumber, regionHint.getLocale().getCountry());
        }
    }

}
