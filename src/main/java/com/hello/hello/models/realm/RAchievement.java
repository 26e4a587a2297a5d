/*
 * Realm model for an achievement's static definition, with separate male and female names and
 * icons and a list of description paragraphs. mapJson fills an existing instance from a server
 * JSON object, and getTitle, getName, getIcon and getDescription read it back. These pick the
 * female variant only for Gender.FEMALE and the male one for every other value, including null.
 * The static helpers accept a null achievement and return an empty string for it.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RAchievement extends RealmObject {

    private static final String TAG = "RAchievement";

    /**
     * Primary key; mapJson sets neither this field nor orderIndex, so both keep whatever value the
     * instance already had.
     */
    @PrimaryKey
    private int achievementId;
    private String group;
    private RealmList<String> descriptionsList;
    private int personaId;
    private String iconMale;
    private String iconFemale;
    private String nameMale;
    private String nameFemale;
    private short rank;
    private short orderIndex;

    public String getGroup() { return this.group;  }
    public void setGroup(String grp) { this.group = grp; }

    // This method maps a JSON achievement to a Realm achievement
    public static void mapJson(Realm realm, final RAchievement achievement, final JSONObject json) throws JSONException {

        // The description array is copied element by element into a new RealmList, which then
        // replaces the achievement's current list as a whole.
        JSONArray descriptions;
        descriptions = json.getJSONArray("description");
        RealmList<String> descriptionsList = new RealmList<String>();
        for (int i = 0 ; i < descriptions.length() ; i++) {
            descriptionsList.add(descriptions.getString(i));
        }
        achievement.setDescriptionsList(descriptionsList);

        achievement.setIconFemale(json.getString("iconFemale"));
        achievement.setIconMale(json.getString("iconMale"));
        achievement.setNameFemale(json.getString("nameFemale"));
        achievement.setNameMale(json.getString("nameMale"));
        // group is the only optional key: optString yields an empty string when it is absent,
        // while each get... call in this method throws JSONException on a missing key.
        achievement.setGroup(json.optString("group"));

        achievement.setPersonaId(json.getInt("personaId"));
        // rank is narrowed to short, so values outside -32768..32767 wrap around, e.g. 70000
        // becomes 4464.
        achievement.setRank((short)json.getInt("rank"));
    }

    public static String getTitle(final RAchievement rAchievement, final Gender gender) {
        if (rAchievement == null)
            return "";
        else
            return gender == Gender.FEMALE ? rAchievement.getNameFemale() : rAchievement.getNameMale();
    }

    public static String getDescription(final RAchievement rAchievement) {
        if (rAchievement == null)
            return "";
        else
            return rAchievement.getDescription();
    }

    public int getAchievementId() {
        return(this.achievementId);
    }

    public String getDescription() {
        // Joins the paragraphs with a blank line between them and none after the last: ["A", "B"]
        // gives "A\n\nB", and an empty list gives an empty string.
        StringBuilder text = new StringBuilder();
        for (int i =0; i < this.descriptionsList.size(); i++) {
            text.append(this.descriptionsList.get(i));
            if (i!= this.descriptionsList.size()-1)
                text.append("\n\n");
        }
        return(text.toString());
    }

    public RealmList<String> getDescriptionsList() {
        return(this.descriptionsList);
    }

    public String getIcon(final Gender gender) {
        return gender == Gender.FEMALE ? getIconFemale() : getIconMale();
    }

    public String getIconFemale() {
        return(this.iconFemale);
    }

    public String getIconMale() {
        return(this.iconMale);
    }

    public String getName(final Gender gender) {
        return gender == Gender.FEMALE ? getNameFemale() : getNameMale();
    }

    public String getNameFemale() {
        return(this.nameFemale);
    }

    public String getNameMale() {
        return(this.nameMale);
    }

    public int getPersonaId() {
        return(this.personaId);
    }

    public short getRank() {
        return (this.rank);
    }

    /**
     * Empties the list currently held, then points the field at the given one; mapJson passes a
     * freshly built list here.
     */
    public void setDescriptionsList(RealmList<String> descriptionsList) throws JSONException {
        this.descriptionsList.clear();
        this.descriptionsList = descriptionsList;
    }

    public void setIconFemale(String iconFemale) {
        this.iconFemale = iconFemale;
    }

    public void setIconMale(String iconMale) {
        this.iconMale = iconMale;
    }

    public void setNameFemale(String nameFemale) {
        this.nameFemale = nameFemale;
    }

    public void setNameMale(String nameMale) {
        this.nameMale = nameMale;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public void setRank(short rank) {
        this.rank = rank;
    }
}
