package com.hello.hello.enums;

import android.text.TextUtils;

import com.hello.hello.helpers.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Network strings are two-letter language codes, matched against Locale.getLanguage() in
 * fromLocale().
 */
public enum Language {
    NONE("", "None", CountryFlag.NONE),
    GERMAN("de", "deutsch", CountryFlag.GERMANY),
    ENGLISH("en", "english", CountryFlag.UK),
    SPANISH("es", "espa\u00f1ol", CountryFlag.SPAIN),
    FRENCH("fr", "fran\u00e7ais", CountryFlag.FRANCE),
    PORTUGUESE("pt", "portugu\u00eas", CountryFlag.BRAZIL),
    HINDI("hi", "\u0939\u093f\u0928\u094d\u0926\u0940", CountryFlag.INDIA),
    BENGALI("bn", "\u09ac\u09be\u0982\u09b2\u09be", CountryFlag.INDIA),
    GUJARATI("gu","\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", CountryFlag.INDIA),
    KANNADA("kn", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", CountryFlag.INDIA),
    MALAYALAM("ml", "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02", CountryFlag.INDIA),
    MARATHI("mr", "\u092e\u0930\u093e\u0920\u0940", CountryFlag.INDIA),
    ODIA("or", "\u0b13\u0b21\u0b3c\u0b3f\u0b06", CountryFlag.INDIA),
    TAMIL("ta", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", CountryFlag.INDIA),
    TELUGU("te", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41", CountryFlag.INDIA),;

    private String networkString;
    private String localizedName;
    private CountryFlag flag;

    Language(String networkString, String localizedName, CountryFlag flag) {
        this.networkString = networkString;
        this.localizedName = localizedName;
        this.flag = flag;
    }

    /**
     * Must stay above the static block. Static initializers run in textual order, so moving this
     * below would leave it null when the sort runs.
     */
    public static final Comparator<Language> languageComparator = new LanguageNameComparator();

    /**
     * Holds only the constants added below, not every enum value. getSupportedLanguages() returns
     * this list itself.
     */
    private static final ArrayList<Language> languages;

    static {
        languages = new ArrayList<>();
        languages.add(ENGLISH);
        languages.add(FRENCH);
        languages.add(PORTUGUESE);
        languages.add(SPANISH);
        languages.add(HINDI);
        languages.add(BENGALI);
        languages.add(GUJARATI);
        languages.add(KANNADA);
        languages.add(MALAYALAM);
        languages.add(ODIA);
        languages.add(TAMIL);
        languages.add(TELUGU);


        // After sorting, insertion order no longer matters. The result is english, español,
        // français, português, then by first code point: Hindi (U+0939) before Bengali (U+09AC)
        // before Gujarati (U+0A97).
        Collections.sort(languages, languageComparator);
    }

    public CountryFlag getFlag() {
        return this.flag;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getNetworkString() {
        return this.networkString;
    }

    /**
     * A null array from splitCsv gives an empty list. Each item goes through
     * fromNetworkString(), so empty items become NONE, unknown codes become ENGLISH, and
     * duplicates are kept.
     */
    public static ArrayList<Language> parseList(String networkString) {
        ArrayList<Language> languages = new ArrayList<>();

        String[] arr = CommonUtils.splitCsv(networkString);

        if (arr == null) return languages;

        for (String lang : arr) {
            languages.add(fromNetworkString(lang));
        }

        return languages;
    }

    public static ArrayList<Language> getSupportedLanguages() {
        return languages;
    }

    /**
     * Null or empty input returns NONE. A non-empty unrecognized code falls back to ENGLISH. The
     * loop does not break, but codes are unique, so at most one constant matches.
     */
    public static Language fromNetworkString(String langStr) {

        Language currentLang = Language.ENGLISH;

        if (TextUtils.isEmpty(langStr)) {
            return NONE;
        }

        for (Language lang : Language.values()) {
            if (lang.getNetworkString().equals(langStr)) {
                currentLang = lang;
            }
        }

        return currentLang;
    }

    /**
     * Converts a list of enums into strings of the network form. Returns an empty list if the list
     * passed in is null.
     */
    public static ArrayList<String> toNetworkStrings(List<Language> languageList) {
        if (languageList == null) {
            return new ArrayList<>();
        }

        ArrayList<String> langList = new ArrayList<>(languageList.size());

        for (Language lang : languageList) {
            langList.add(lang.getNetworkString());
        }

        return langList;
    }

    /**
     * A locale language that is not listed here yields ENGLISH.
     */
    public static Language fromLocale(UserRegion region) {
        return fromNetworkString(region.getLocale().getLanguage());
    }

    /**
     * Joins the strings provided by a list of enums and capitalizes all selected languages
     * @param langs to be joined together
     * @return string that represents the list of enums.
     */
    public static String joinLocalizedNames(List<Language> langs, Set<Language> selectedLanguages) {
        if (langs == null || langs.isEmpty()) return "";

        StringBuilder joinedLangString = new StringBuilder();
        for (int i = 0; i < langs.size(); i++) {
            if (selectedLanguages.contains(langs.get(i))) { // If this language is selected by the user, capitalize it!
                joinedLangString.append(langs.get(i).getLocalizedName().toUpperCase());
            } else {
                joinedLangString.append(langs.get(i).getLocalizedName());
            }

            if (i < langs.size() -1) {
                joinedLangString.append(", ");
            }
        }

        return joinedLangString.toString();
    }

    /**
     * Joins the network strings of a list of enums, separated by commas
     * @param langs to be joined together
     * @return string that represents the list of enums.
     */
    public static String joinNetworkStrings(List<Language> langs) {
        if (langs == null || langs.size() == 0) return "";

        StringBuilder joinedLangString = new StringBuilder();
        for (int i = 0; i < langs.size(); i++) {
            joinedLangString.append(i==0?"":",").append(langs.get(i).getNetworkString());
        }

        return joinedLangString.toString();
    }
}
