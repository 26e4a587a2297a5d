package com.hello.hello.models.realm;

import android.content.Context;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;

import io.realm.com_hello_hello_models_realm_RPersonaRealmProxyInterface;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model representation of a persona.
 */
public class RPersona extends RealmObject implements com_hello_hello_models_realm_RPersonaRealmProxyInterface {

    private static final String TAG = "RPersona";

    /** The persona ID. */
    private int personaId;

    /** The icebreaker message. */
    private String icebreakerMessage;

    /** The female or single word version of the persona name. */
    private String femaleName;

    /** The male version of the persona name. */
    private String maleName;

    /** The female or single word version of the short persona name. */
    private String femaleShortName;

    /** The male version of the short persona name. */
    private String maleShortName;

    /** The title of the persona. */
    private String title;

    /** The female or single version of the persona description. */
    private String femaleDescription;

    /** The male or single version of the persona description. */
    private String maleDescription;

    /** The raw name, possibly male and female names separated by a semicolon. */
    private String rawName;

    /** The raw description, possibly male and female descriptions separated by a semicolon. */
    private String rawDescription;

    /** The persona color. */
    private int color;

    /** The background color. */
    private int backgroundColor;

    /** The primary text color. */
    private int primaryTextColor;

    /** The secondary text color. */
    private int secondaryTextColor;

    /** The text color to use over the background color. */
    private int backgroundTextColor;

    /** The is mature flag. */
    private boolean isMature;

    /**
     * Comma-separated list of the "top contributors"/participants in community-driven personas.
     * Accessed through getTopContributors and setTopContributors.
     */
    private String topContributorsCSV;

    /** The price to unlock this community persona. */
    private int communityUnlockPrice;
    /**
     * Realm needs a public no-argument constructor to create instances, so keep this even though
     * it does nothing.
     */
    public RPersona() {
    }

    /**
     * Gets the drawable resource ID of the persona icon. The special IDs -3 and -2 map to fixed
     * drawables, -1 maps to 0, and any other ID is looked up by name.
     *
     * @param context The context of the view using this method.
     * @param personaId The ID of the persona to find the icon for.
     * @return A drawable resource ID for the persona icon, or 0 for the ID -1.
     */
    public static int getIconId(Context context, int personaId) {
        // The negative IDs are matched before any resource lookup, so they never reach the
        // drawable name built in the default branch.
        switch (personaId) {
            case -2:
                return R.drawable.vector_plus;
            case -3:
                return R.drawable.ico_personas_all;
            case -1:
                return 0;
            default:
                // Any other ID is placed inside a drawable name, e.g. ID 12 gives
                // "ico_persona12_m".
                return ResourceHelper.from(context).getDrawableId("ico_persona" + personaId + "_m");
        }
    }

    /**
     * Utility method for mapping json to datamodel
     *
     * @param rPersona the realm object to fill
     * @param personaObject the json to get the data from
     * @throws JSONException
     */
    public static void mapJson(RPersona rPersona, JSONObject personaObject) throws JSONException {
        // Every getString, getInt and getBoolean call here throws JSONException when its key is
        // missing, so all those keys are required. Setters that ran before the failing key keep
        // their new values and nothing is rolled back. personaId and topContributorsCSV are never
        // set by this method.
        rPersona.setIcebreakerMessage(personaObject.getString("icebreakerMessage"));
        rPersona.setTitle(personaObject.getString("title"));

        // The raw value is stored next to the split parts so the original text is still available.
        String nameString = personaObject.getString("name");
        rPersona.setRawName(nameString);

        // The male part comes before the female part: "A;B" gives male "A" and female "B". Text
        // after a second semicolon is dropped. String.split removes trailing empty parts, so the
        // text after the semicolon must not be empty.
        if (nameString.contains(";")) {
            String[] names = nameString.split(";");
            rPersona.setMaleName(names[0]);
            rPersona.setFemaleName(names[1]);
        } else {
            // Without a semicolon, both genders get the same text.
            rPersona.setMaleName(nameString);
            rPersona.setFemaleName(nameString);
        }

        rPersona.setFemaleShortName(personaObject.getString("femaleShortName"));
        rPersona.setMaleShortName(personaObject.getString("maleShortName"));

        // The same male;female rule applies to the description: "X;Y" gives male "X" and female
        // "Y", and a single value fills both.
        String descString = personaObject.getString("description");
        rPersona.setRawDescription(descString);
        if (descString.contains(";")) {
            String[] descriptions = descString.split(";");
            rPersona.setMaleDescription(descriptions[0]);
            rPersona.setFemaleDescription(descriptions[1]);
        } else {
            rPersona.setMaleDescription(descString);
            rPersona.setFemaleDescription(descString);
        }

        // The alpha channel from the server is not respected here.
        rPersona.setColor(CommonUtils.withFullAlpha(personaObject.getInt("personaColor")));
        rPersona.setBackgroundColor(CommonUtils.withFullAlpha(personaObject.getInt("backgroundColor")));
        rPersona.setPrimaryTextColor(CommonUtils.withFullAlpha(personaObject.getInt("primaryTextColor")));
        rPersona.setSecondaryTextColor(CommonUtils.withFullAlpha(personaObject.getInt("secondaryTextColor")));
        // Unlike the three colors above, this one goes through colorToRgb rather than
        // withFullAlpha, so a change to the alpha handling above does not reach it.
        rPersona.setBackgroundTextColor(CommonUtils.colorToRgb(personaObject.getInt("backgroundTextColor")));
        rPersona.setMature(personaObject.getBoolean("isMature"));

        // communityUnlockPrice may be missing from the JSON; defaults to 0
        rPersona.setCommunityUnlockPrice(personaObject.optInt("communityUnlockPrice", 0));
    }

    // GETTERS AND SETTERS

    /** Gets the persona ID. */
    public int getPersonaId() {
        // All accessors go through realmGet$/realmSet$ so that a managed Realm proxy, which
        // overrides them, reads and writes the database instead of the plain field.
        return realmGet$personaId();
    }

    /** Gets the icebreaker message. */
    public String getIcebreakerMessage() {
        return realmGet$icebreakerMessage();
    }

    /** Sets the icebreaker message. */
    public void setIcebreakerMessage(String icebreakerMessage) {
        realmSet$icebreakerMessage(icebreakerMessage);
    }

    /** Gets the female full name of the persona, regardless of single or dual field. */
    public String getFemaleName() {
        return realmGet$femaleName();
    }

    /** Sets the female full name of the persona. */
    public void setFemaleName(String femaleName) {
        realmSet$femaleName(femaleName);
    }

    /** Gets the male full name of the persona, regardless of single or dual field. */
    public String getMaleName() {
        return realmGet$maleName();
    }

    /** Sets the male full name of the persona. */
    public void setMaleName(String maleName) {
        realmSet$maleName(maleName);
    }

    /** Gets the female short name of the persona. */
    public String getFemaleShortName() {
        return realmGet$femaleShortName();
    }

    /** Sets the female short name of the persona. */
    public void setFemaleShortName(String femaleShortName) {
        realmSet$femaleShortName(femaleShortName);
    }

    /** Gets the male short name of the persona. */
    public String getMaleShortName() {
        return realmGet$maleShortName();
    }

    /** Sets the male short name of the persona. */
    public void setMaleShortName(String maleShortName) {
        realmSet$maleShortName(maleShortName);
    }

    /** Gets the title of the persona. */
    public String getTitle() {
        return realmGet$title();
    }

    /** Sets the title of the persona. */
    public void setTitle(String title) {
        realmSet$title(title);
    }

    /** Gets the female description of the persona, regardless of single or dual field. */
    public String getFemaleDescription() {
        return realmGet$femaleDescription();
    }

    /** Sets the female description of the persona. */
    public void setFemaleDescription(String femaleDescription) {
        realmSet$femaleDescription(femaleDescription);
    }

    /** Gets the male description of the persona, regardless of single or dual field. */
    public String getMaleDescription() {
        return realmGet$maleDescription();
    }

    /** Sets the male description of the persona. */
    public void setMaleDescription(String maleDescription) {
        realmSet$maleDescription(maleDescription);
    }

    /** Gets the raw name, which might contain dual names separated by a semicolon. */
    public String getRawName() {
        return realmGet$rawName();
    }

    /** Sets the raw name. */
    public void setRawName(String rawName) {
        realmSet$rawName(rawName);
    }

    /** Gets the raw description, which might contain dual descriptions separated by a semicolon. */
    public String getRawDescription() {
        return realmGet$rawDescription();
    }

    /** Sets the raw description. */
    public void setRawDescription(String rawDescription) {
        realmSet$rawDescription(rawDescription);
    }

    /** Gets the color of the persona. */
    public int getColor() {
        return realmGet$color();
    }

    /** Sets the color of the persona. */
    public void setColor(int color) {
        realmSet$color(color);
    }

    /** Gets the background color of the persona. */
    public int getBackgroundColor() {
        return realmGet$backgroundColor();
    }

    /** Sets the background color of the persona. */
    public void setBackgroundColor(int backgroundColor) {
        realmSet$backgroundColor(backgroundColor);
    }

    /** Gets the primary text color of the persona. */
    public int getPrimaryTextColor() {
        return realmGet$primaryTextColor();
    }

    /** Sets the primary text color of the persona. */
    public void setPrimaryTextColor(int primaryTextColor) {
        realmSet$primaryTextColor(primaryTextColor);
    }

    /** Gets the secondary text color of the persona. */
    public int getSecondaryTextColor() {
        return realmGet$secondaryTextColor();
    }

    /** Sets the secondary text color of the persona. */
    public void setSecondaryTextColor(int secondaryTextColor) {
        realmSet$secondaryTextColor(secondaryTextColor);
    }

    /** Gets the text color to use over the background color of the persona. */
    public int getBackgroundTextColor() {
        return realmGet$backgroundTextColor();
    }

    /** Sets the text color to use over the background of the persona. */
    public void setBackgroundTextColor(int backgroundTextColor) {
        realmSet$backgroundTextColor(backgroundTextColor);
    }

    /** Gets whether the persona is mature. */
    public boolean isMature() {
        return realmGet$isMature();
    }

    /** Sets whether the persona is mature. */
    public void setMature(boolean mature) {
        realmSet$isMature(mature);
    }

    /**
     * Gets the price to unlock a community persona.
     */
    public int getCommunityUnlockPrice() {
        return realmGet$communityUnlockPrice();
    }

    /**
     * sets the community unlock price.
     */
    public void setCommunityUnlockPrice(int communityUnlockPrice) {
        realmSet$communityUnlockPrice(communityUnlockPrice);
    }

    /**
     * The list is built from the stored string, so editing the returned list changes nothing
     * stored. Pass it back through setTopContributors to persist it.
     */
    public ArrayList<String> getTopContributors() {
        return CommonUtils.splitCsvToList(getTopContributorsCSV());
    }

    /**
     * Only the joined string in topContributorsCSV is persisted; the list itself is not kept.
     */
    public void setTopContributors(List<String> names) {
        setTopContributorsCSV(CommonUtils.joinList(names));
    }

    public String getTopContributorsCSV() {
        return realmGet$topContributorsCSV();
    }

    public void setTopContributorsCSV(String topContributorsCSV) {
        realmSet$topContributorsCSV(topContributorsCSV);
    }

    /**
     * A wrapper for the getName method that is null-safe for a given Persona object.
     *
     * @param persona The Persona to get the name for, may be null.
     * @param gender The gender to use to get the name.
     * @return The name of the persona for the given gender, or empty string if the Persona is null.
     */
    public static String getName(RPersona persona, Gender gender) {
        return persona == null ? "" : persona.getName(gender);
    }

    /**
     * Gets description based on the user's gender.
     * @param gender the user's gender
     * @return the female description for FEMALE, otherwise the male description
     */
    public String getDescription(Gender gender) {
        return gender == Gender.FEMALE ? getFemaleDescription() : getMaleDescription();
    }

    /**
     * A wrapper for the getDescription method that is null-safe for a given Persona object.
     *
     * @param persona The Persona to get the description for, may be null.
     * @param gender The gender to use to get the description.
     * @return The description of the persona for the given gender, or empty string if the Persona is null.
     */
    public static String getDescription(RPersona persona, Gender gender) {
        return persona == null ? "" : persona.getDescription(gender);
    }

    /**
     * Gets the correct name of the persona based on the gender (female or male).
     *
     * @param gender The gender to use to get the name.
     * @return The name of the persona as a String.
     */
    public String getName(Gender gender) {
        // Only FEMALE selects the female name. Every other value, including null, gets the male
        // name, and comparing with == means a null gender does not throw.
        return gender == Gender.FEMALE ? getFemaleName() : getMaleName();
    }

    /**
     * Gets the correct short name of the persona based on the gender (female or male).
     *
     * @param gender The gender to use to get the name.
     * @return The short name of the persona as a String.
     */
    public String getShortName(Gender gender) {
        // The same FEMALE-or-male rule applies here. Short names come from their own JSON keys and
        // are never split on semicolons.
        return gender == Gender.FEMALE ? getFemaleShortName() : getMaleShortName();
    }

    public static ArrayList<String> getTopContributors(RPersona persona) {
        // A null persona gives an empty list rather than null, so callers can iterate the result
        // without a check.
        return persona == null ? new ArrayList<String>() : persona.getTopContributors();
    }

    /**
     * These accessors hold the values of an unmanaged object. Each persisted field needs exactly
     * one realmGet$ and one realmSet$ here.
     */
    @Override
    public int realmGet$backgroundColor() {
        return backgroundColor;
    }

    @Override
    public int realmGet$backgroundTextColor() {
        return backgroundTextColor;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public int realmGet$communityUnlockPrice() {
        return communityUnlockPrice;
    }

    @Override
    public String realmGet$femaleDescription() {
        return femaleDescription;
    }

    @Override
    public String realmGet$femaleName() {
        return femaleName;
    }

    @Override
    public String realmGet$femaleShortName() {
        return femaleShortName;
    }

    @Override
    public String realmGet$icebreakerMessage() {
        return icebreakerMessage;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public String realmGet$maleDescription() {
        return maleDescription;
    }

    @Override
    public String realmGet$maleName() {
        return maleName;
    }

    @Override
    public String realmGet$maleShortName() {
        return maleShortName;
    }

    @Override
    public int realmGet$personaId() {
        return personaId;
    }

    @Override
    public int realmGet$primaryTextColor() {
        return primaryTextColor;
    }

    @Override
    public String realmGet$rawDescription() {
        return rawDescription;
    }

    @Override
    public String realmGet$rawName() {
        return rawName;
    }

    @Override
    public int realmGet$secondaryTextColor() {
        return secondaryTextColor;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$topContributorsCSV() {
        return topContributorsCSV;
    }

    @Override
    public void realmSet$backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void realmSet$backgroundTextColor(int backgroundTextColor) {
        this.backgroundTextColor = backgroundTextColor;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$communityUnlockPrice(int communityUnlockPrice) {
        this.communityUnlockPrice = communityUnlockPrice;
    }

    @Override
    public void realmSet$femaleDescription(String femaleDescription) {
        this.femaleDescription = femaleDescription;
    }

    @Override
    public void realmSet$femaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    @Override
    public void realmSet$femaleShortName(String femaleShortName) {
        this.femaleShortName = femaleShortName;
    }

    @Override
    public void realmSet$icebreakerMessage(String icebreakerMessage) {
        this.icebreakerMessage = icebreakerMessage;
    }

    @Override
    public void realmSet$isMature(boolean isMature) {
        this.isMature = isMature;
    }

    @Override
    public void realmSet$maleDescription(String maleDescription) {
        this.maleDescription = maleDescription;
    }

    @Override
    public void realmSet$maleName(String maleName) {
        this.maleName = maleName;
    }

    @Override
    public void realmSet$maleShortName(String maleShortName) {
        this.maleShortName = maleShortName;
    }

    @Override
    public void realmSet$personaId(int personaId) {
        this.personaId = personaId;
    }

    @Override
    public void realmSet$primaryTextColor(int primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    @Override
    public void realmSet$rawDescription(String rawDescription) {
        this.rawDescription = rawDescription;
    }

    @Override
    public void realmSet$rawName(String rawName) {
        this.rawName = rawName;
    }

    @Override
    public void realmSet$secondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$topContributorsCSV(String topContributorsCSV) {
        this.topContributorsCSV = topContributorsCSV;
    }

}
