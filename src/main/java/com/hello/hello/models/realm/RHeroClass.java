/*
 * Stores one hero class as a Realm object: a name, an asset key, and first- and third-person
 * descriptions, each split into three paragraphs with an optional female variant. mapJson fills an
 * instance from server JSON. The male description setters also copy their value into the matching
 * female field while that field is still null, so female text falls back to male text whenever the
 * JSON has no female keys. The constructor nulls every female field first so that this fallback
 * starts from an empty state. Icon getters build drawable resource names from the id and resolve
 * them through the application's resources.
 */
package com.hello.hello.models.realm;

import android.content.ContextWrapper;

import com.hello.hello.enums.Gender;
import com.hello.hello.main.HelloApplication;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RHeroClass extends RealmObject {

    public static final int UNKNOWN = -1;

    private static final String TAG = "RHeroClass";
    private static final String AVATAR_MALE_TOP = "m_t";
    private static final String AVATAR_MALE_HEAD = "m_h";
    private static final String AVATAR_FEMALE_TOP = "f_t";
    private static final String AVATAR_FEMALE_HEAD = "f_h";
    private static final String AVATAR_PREFIX = "hero/ava_class";
    private static final String ICON_PREFIX = "ico_class";
    private static final String ICON_MEDIUM = "_m";
    private static final String ICON_SMALL = "_s";
    /**
     * A function to extract a gender specific String from second gender enforced String (if gender is correctly set)
     *
     * @param rawData string which could be single value or two genders separated by ";" sign
     * @param gender  gender of the hero
     * @return a single string value for specified gender
     */
    public static String getGenderSpecificString(String rawData, Gender gender) {
        // The name is stored as "male;female" or as a single value. For example, "Knight;Dame"
        // yields "Knight" for any gender except FEMALE, and "Dame" for FEMALE. Parts after a
        // second ";" are ignored.
        if (rawData.contains(";")) {
            String[] split = rawData.split(";");
            // A null or NOT_SET gender takes the first part. Only FEMALE reads split[1], so the
            // female case needs text after the ";".
            if (gender != Gender.FEMALE)
                rawData = split[0]; //return male (undefined) by default as it is name
            else
                rawData = split[1];
        }
        return rawData;
    }

    /**
     * Male descriptions must be set before female ones, because their setters seed the still-null
     * female fields. The female keys then overwrite those copies where they exist.
     */
    public static void mapJson(RHeroClass item, JSONObject obj) throws JSONException {
        item.setName(obj.getString("name"));
        item.setAssetKey(obj.getString("assetKey"));
        item.setFirstPersonDescriptionP1(obj.getString("firstPersonDescription1"));
        item.setFirstPersonDescriptionP2(obj.getString("firstPersonDescription2"));
        item.setFirstPersonDescriptionP3(obj.getString("firstPersonDescription3"));
        item.setThirdPersonDescriptionP1(obj.getString("thirdPersonDescription1"));
        item.setThirdPersonDescriptionP2(obj.getString("thirdPersonDescription2"));
        item.setThirdPersonDescriptionP3(obj.getString("thirdPersonDescription3"));
        // getString throws on the first missing female key and skips the rest. If only female
        // paragraph 1 is present, paragraph 1 is female text and paragraphs 2 and 3 keep the male
        // copies.
        try {
            item.setFirstPersonDescriptionFemaleP1(obj.getString("firstPersonDescriptionFemale1"));
            item.setFirstPersonDescriptionFemaleP2(obj.getString("firstPersonDescriptionFemale2"));
            item.setFirstPersonDescriptionFemaleP3(obj.getString("firstPersonDescriptionFemale3"));
            item.setThirdPersonDescriptionFemaleP1(obj.getString("thirdPersonDescriptionFemale1"));
            item.setThirdPersonDescriptionFemaleP2(obj.getString("thirdPersonDescriptionFemale2"));
            item.setThirdPersonDescriptionFemaleP3(obj.getString("thirdPersonDescriptionFemale3"));
        } catch (JSONException ex) {
            //female versions are optional; the male ones set above are kept as fallback
        }
    }

    private int id;

    /**
     * May hold both gendered forms separated by ";". Read it through getName rather than raw.
     */
    private String name;
    private String firstPersonDescriptionP1;
    private String firstPersonDescriptionP2;
    private String firstPersonDescriptionP3;
    private String thirdPersonDescriptionP1;
    private String thirdPersonDescriptionP2;
    private String thirdPersonDescriptionP3;
    /**
     * Each female field is null until a male setter or mapJson fills it. Null is what makes the
     * male setters copy their text here.
     */
    private String firstPersonDescriptionFemaleP1;
    private String firstPersonDescriptionFemaleP2;
    private String firstPersonDescriptionFemaleP3;
    private String thirdPersonDescriptionFemaleP1;
    private String thirdPersonDescriptionFemaleP2;
    private String thirdPersonDescriptionFemaleP3;
    private String assetKey;


    /**
     * Clearing the female fields lets the first male setter call copy its text into the female
     * counterpart.
     */
    public RHeroClass() {
        super();
        setFirstPersonDescriptionFemaleP1(null);
        setFirstPersonDescriptionFemaleP2(null);
        setFirstPersonDescriptionFemaleP3(null);
        setThirdPersonDescriptionFemaleP1(null);
        setThirdPersonDescriptionFemaleP2(null);
        setThirdPersonDescriptionFemaleP3(null);
    }

    //GETTERs

    public String getAssetKey() {
        return assetKey;
    }

    /**
     * Joins the three paragraphs with blank lines between them. FEMALE reads the female fields,
     * which hold male copies wherever no female text was mapped. Any other gender, including null,
     * reads the male fields.
     */
    public String getFirstPersonDescription(Gender gender) {
        if (gender == Gender.FEMALE)
            return firstPersonDescriptionFemaleP1 + "\n\n" + firstPersonDescriptionFemaleP2 + "\n\n" + firstPersonDescriptionFemaleP3;
        return firstPersonDescriptionP1 + "\n\n" + firstPersonDescriptionP2 + "\n\n" + firstPersonDescriptionP3;
    }

    public String getFirstPersonDescriptionFemaleP1() {
        return firstPersonDescriptionFemaleP1;
    }

    public String getFirstPersonDescriptionFemaleP2() {
        return firstPersonDescriptionFemaleP2;
    }

    public String getFirstPersonDescriptionFemaleP3() {
        return firstPersonDescriptionFemaleP3;
    }

    public String getFirstPersonDescriptionP1() {
        return firstPersonDescriptionP1;
    }

    public String getFirstPersonDescriptionP2() {
        return firstPersonDescriptionP2;
    }

    public String getFirstPersonDescriptionP3() {
        return firstPersonDescriptionP3;
    }

    public int getId() {
        return id;
    }

    /**
     * For id 3 the name is "ico_class3_m". Android's getIdentifier returns 0 when no drawable has
     * that name in the app package.
     */
    public int getMediumIcon() {
        String resName = ICON_PREFIX + id + ICON_MEDIUM;
        return HelloApplication.getApplication().getResources().
                getIdentifier(resName, "drawable", HelloApplication.getApplication().getPackageName());
    }

    /**
     * Picks the gendered half of the stored name, or returns it unchanged if it has no ";".
     */
    public String getName(Gender gender) {
        return getGenderSpecificString(name, gender);
    }

    /**
     * Same lookup as getMediumIcon with the "_s" suffix, so id 3 resolves "ico_class3_s", or 0 if
     * no such drawable exists.
     */
    public int getSmallIcon() {
        String resName = ICON_PREFIX + id + ICON_SMALL;
        ContextWrapper context = HelloApplication.getApplication();
        return context.getResources()
                .getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * Mirrors getFirstPersonDescription for the third-person paragraphs.
     */
    public String getThirdPersonDescription(Gender gender) {
        if (gender == Gender.FEMALE)
            return thirdPersonDescriptionFemaleP1 + "\n\n" + thirdPersonDescriptionFemaleP2 + "\n\n" + thirdPersonDescriptionFemaleP3;
        return thirdPersonDescriptionP1 + "\n\n" + thirdPersonDescriptionP2 + "\n\n" + thirdPersonDescriptionP3;
    }

    public String getThirdPersonDescriptionFemaleP1() {
        return thirdPersonDescriptionFemaleP1;
    }

    public String getThirdPersonDescriptionFemaleP2() {
        return thirdPersonDescriptionFemaleP2;
    }

    public String getThirdPersonDescriptionFemaleP3() {
        return thirdPersonDescriptionFemaleP3;
    }

    public String getThirdPersonDescriptionP1() {
        return thirdPersonDescriptionP1;
    }

    public String getThirdPersonDescriptionP2() {
        return thirdPersonDescriptionP2;
    }

    public String getThirdPersonDescriptionP3() {
        return thirdPersonDescriptionP3;
    }

    //SETTERs

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    /**
     * Female setters overwrite without any check, so calling one after the male setter replaces
     * the fallback copy.
     */
    public void setFirstPersonDescriptionFemaleP1(String firstPersonDescriptionFemaleP1) {
        this.firstPersonDescriptionFemaleP1 = firstPersonDescriptionFemaleP1;
    }

    public void setFirstPersonDescriptionFemaleP2(String firstPersonDescriptionFemaleP2) {
        this.firstPersonDescriptionFemaleP2 = firstPersonDescriptionFemaleP2;
    }

    public void setFirstPersonDescriptionFemaleP3(String firstPersonDescriptionFemaleP3) {
        this.firstPersonDescriptionFemaleP3 = firstPersonDescriptionFemaleP3;
    }

    /**
     * The copy happens only while the female field is null. Once any value, male copy or female
     * text, is there, later calls change only the male paragraph.
     */
    public void setFirstPersonDescriptionP1(String firstPersonDescriptionP1) {
        this.firstPersonDescriptionP1 = firstPersonDescriptionP1;
        if (this.firstPersonDescriptionFemaleP1 == null)
            this.firstPersonDescriptionFemaleP1 = firstPersonDescriptionP1;
    }

    public void setFirstPersonDescriptionP2(String firstPersonDescriptionP2) {
        this.firstPersonDescriptionP2 = firstPersonDescriptionP2;
        if (this.firstPersonDescriptionFemaleP2 == null)
            this.firstPersonDescriptionFemaleP2 = firstPersonDescriptionP2;
    }

    public void setFirstPersonDescriptionP3(String firstPersonDescriptionP3) {
        this.firstPersonDescriptionP3 = firstPersonDescriptionP3;
        if (this.firstPersonDescriptionFemaleP3 == null)
            this.firstPersonDescriptionFemaleP3 = firstPersonDescriptionP3;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThirdPersonDescriptionFemaleP1(String thirdPersonDescriptionFemaleP1) {
        this.thirdPersonDescriptionFemaleP1 = thirdPersonDescriptionFemaleP1;
    }

    public void setThirdPersonDescriptionFemaleP2(String thirdPersonDescriptionFemaleP2) {
        this.thirdPersonDescriptionFemaleP2 = thirdPersonDescriptionFemaleP2;
    }

    public void setThirdPersonDescriptionFemaleP3(String thirdPersonDescriptionFemaleP3) {
        this.thirdPersonDescriptionFemaleP3 = thirdPersonDescriptionFemaleP3;
    }

    /**
     * Same fallback rule as the first-person setters: a null female paragraph receives this male
     * text.
     */
    public void setThirdPersonDescriptionP1(String thirdPersonDescriptionP1) {
        this.thirdPersonDescriptionP1 = thirdPersonDescriptionP1;
        if (this.thirdPersonDescriptionFemaleP1 == null)
            this.thirdPersonDescriptionFemaleP1 = thirdPersonDescriptionP1;
    }

    public void setThirdPersonDescriptionP2(String thirdPersonDescriptionP2) {
        this.thirdPersonDescriptionP2 = thirdPersonDescriptionP2;
        if (this.thirdPersonDescriptionFemaleP2 == null)
            this.thirdPersonDescriptionFemaleP2 = thirdPersonDescriptionP2;
    }

    public void setThirdPersonDescriptionP3(String thirdPersonDescriptionP3) {
        this.thirdPersonDescriptionP3 = thirdPersonDescriptionP3;
        if (this.thirdPersonDescriptionFemaleP3 == null)
            this.thirdPersonDescriptionFemaleP3 = thirdPersonDescriptionP3;
    }
}
