/*
 * Lists the app's regions, each with a numeric id, a Locale, a network value and a country flag,
 * and resolves a region from an id, a Locale or a parsed phone number. Locale lookups share
 * findMatch over one of the static arrays and fall back to DEFAULT. fromPhoneNumber turns
 * libphonenumber's region code into a region and then narrows it through fromCountryLocale.
 * getPhoneCountryCode and getDialingPrefix go the other way, from the region's country to a
 * calling code.
 */
package com.hello.hello.enums;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Defines the region for a user.
 */
public enum UserRegion {

    /**
     * NONE has a null locale and flag, so it is left out of every lookup array and skipped in
     * fromPhoneNumber, and code reading its locale must allow for null.
     */
    NONE		(-1, null,						            "",			    null),
    US			(0, Locale.US,					            "en-US",		CountryFlag.US),
    CA			(1, Locale.CANADA,				            "en-US",		CountryFlag.CANADA),
    CA_FR		(2, Locale.CANADA_FRENCH,                   "fr",   		CountryFlag.CANADA),
    UK			(3, Locale.UK,						        "en-GB",		CountryFlag.UK),
    IE			(4, new Locale("en", "IE"),       			"en-GB",		CountryFlag.IRELAND),
    AU			(5, new Locale("en", "AU"),       			"en-GB",		CountryFlag.AUSTRALIA),
    NZ			(6, new Locale("en", "NZ"),       			"en-GB",		CountryFlag.NEW_ZEALAND),
    FR			(7, Locale.FRANCE,				            "fr",			CountryFlag.FRANCE),
    BR_PT		(8, new Locale("pt", "BR"),                 "pt",   		CountryFlag.BRAZIL),
    BR_ES		(8, new Locale("es", "BR"),					"es",   		CountryFlag.BRAZIL),
    PT_PT		(9, new Locale("pt", "PT"),					"pt", 		    CountryFlag.PORTUGAL),
    PT_ES		(12, new Locale("es", "PT"),				"es", 	    	CountryFlag.PORTUGAL),
    ES			(10, new Locale("es", "ES"),				"es",			CountryFlag.SPAIN),
    MX			(11, new Locale("es", "MX"),				"es",			CountryFlag.MEXICO),
    PR_EN		(13, new Locale("en", "PR"),				"en",			CountryFlag.PUERTO_RICO),
    PR_ES		(13, new Locale("es", "PR"),				"es",			CountryFlag.PUERTO_RICO),
    DE			(14, Locale.GERMANY,						"de",			CountryFlag.GERMANY),
    IN		    (15, new Locale("en", "IN"),       			"en-GB",		CountryFlag.INDIA);

    private int id;

    private Locale locale;

    private final String networkValue;

    private CountryFlag flag;

    UserRegion(int id, Locale locale, String networkValue, CountryFlag flag) {
        this.id = id;
        this.locale = locale;
        this.networkValue = networkValue;
        this.flag = flag;
    }

    /** The region used when no matching region is found. */
    public static UserRegion DEFAULT = UserRegion.US;

    /**
     * Scans in declaration order and returns the first hit. The shared ids 8 and 13 therefore give
     * BR_PT and PR_EN, an unknown id such as 99 gives DEFAULT, and -1 gives NONE.
     */
    public static UserRegion fromId(int id) {
        for (UserRegion region : UserRegion.values()) {
            if (region.id == id) {
                return region;
            }
        }
        return DEFAULT;
    }

    /**
     * Any region that's available in the app.
     */
    public static UserRegion[] SUPPORTED = {US, CA, UK, IE, AU, NZ, FR, CA_FR, BR_PT, BR_ES, PT_PT, ES, PT_ES, MX, PR_ES, PR_EN, IN};
    /**
     * Both arrays hold the same twelve regions, which are SUPPORTED without CA_FR, BR_ES, PT_PT,
     * PT_ES and PR_EN. DE is in no array.
     */
    public static UserRegion[] COUNTRY_CODE_SUPPORTED = {US, CA, BR_PT, UK, IE, AU, NZ, FR, ES, PR_ES, MX, IN};
    public static UserRegion[] INVITATION_SUPPORTED = {US, CA, BR_PT, UK, IE, AU, NZ, FR, ES, PR_ES, MX, IN};

    /**
     * No SUPPORTED entry shares language or country with de_DE, so a German locale ends at
     * DEFAULT.
     */
    public static UserRegion forSupportedLocale(Locale Locale) {
        return findMatch(SUPPORTED, Locale);
    }

    public int getId() {
        return id;
    }

    /**
     * The country code with no padding, e.g. 44 gives "+44" and 1 gives "+1".
     */
    @SuppressLint("DefaultLocale")
    public String getDialingPrefix() {
        // libphonenumber reports 0 for a country it does not know, which gives "+0".
        return String.format("+%d", getPhoneCountryCode());
    }

    public CountryFlag getFlag() {
        return flag;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getNetworkValue() {
        return networkValue;
    }

    /**
     * The locale must be non-null here, because equals is called on it before findMatch's null
     * check. Swapping in CA's locale makes fr_CA an exact match for CA.
     */
    public static UserRegion fromCountryLocale(Locale locale) {
        if (locale.equals(CA_FR.getLocale())) {
            // For the purposes of country code detection, Canadian French is treated the same as Canada.
            locale = CA.getLocale();
        }

        return findMatch(COUNTRY_CODE_SUPPORTED, locale);
    }

    /**
     * Returns the first region whose Locale equals the argument. Otherwise it returns the earliest
     * region, in array order, that shares the language or the country; later partial matches never
     * replace it. If neither is found, it returns DEFAULT. Example over COUNTRY_CODE_SUPPORTED:
     * pt_PT has no exact entry and US and CA share neither part, so BR_PT wins on language. Every
     * region passed in needs a non-null locale.
     */
    private static UserRegion findMatch(UserRegion[] regions, Locale locale) {
        if (locale == null) {
            return DEFAULT;
        }

        UserRegion possibleMatch = null;
        for (UserRegion region: regions) {
            if (region.locale.equals(locale)) {
                return region;
            } else if ((possibleMatch == null
                    && region.getLocale().getLanguage().equals(locale.getLanguage()))
                    ||
                    (possibleMatch == null
                            && region.getLocale().getCountry().equals(locale.getCountry()))) {
                possibleMatch = region;
            }
        }
        return possibleMatch == null ? DEFAULT : possibleMatch;
    }

    public static UserRegion fromPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return DEFAULT;
        }

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();

        String countryLocaleString = util.getRegionCodeForNumber(phoneNumber);
        if (TextUtils.isEmpty(countryLocaleString)) {
            return US;
        } else {
            for (UserRegion region: UserRegion.values()) {
                // Scans all values rather than a supported array, then narrows the result through
                // fromCountryLocale. Example: a Portuguese number gives "PT", which PT_PT carries
                // first, and pt_PT then resolves to BR_PT. A German number gives "DE" and ends at
                // DEFAULT.
                if (region != NONE && region.getLocale().getCountry().equals(countryLocaleString)) {
                    return UserRegion.fromCountryLocale(region.getLocale());
                }
            }
            return US;
        }
    }


    public int getPhoneCountryCode() {
        // Only the country is used, so CA and CA_FR, BR_PT and BR_ES, and PR_EN and PR_ES each
        // share a code.
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(locale.getCountry());
    }
}
