/*
 * Stores a profile fact as a Realm record, filled from server JSON by mapJson. The fact holds its
 * field type, its ';'-joined option list, its order and its persona id. Static helpers pack and
 * unpack the answer formats: option lists and selected indices joined by ';', and dates written as
 * year-month-day with '-' between the parts. displayString takes a fact and its RProfileFactAnswer
 * and uses the fact's type to pick how the stored answer string is shown.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.FormFieldType;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RProfileFact extends RealmObject {

    private static final String TAG = "RProfileFact";

    /**
     * Used both to build date strings and to split them; the split pattern also strips spaces
     * around each '-'.
     */
    private static String monthYearDayDelimiter = "-";
    private static String optionsDelimiter = ";";

    private String uniqueId;
    private String category;
    private String displayName;
    private String editName;
    /**
     * Packed option labels, joined by ';' and split back by unpackOptions; index answers point
     * into this list.
     */
    private String options;
    /**
     * Raw type string from the server, turned into a FormFieldType by fromNetworkString in
     * displayString.
     */
    private String type;
    private int order;
    private int factId;
    private int personaId;

    // Defaults to 0 when the JSON has no condition.
    private int condition;

    /**
     * Set to true by the constructor; mapJson never changes it.
     */
    private boolean isFactorVisibile;

    public RProfileFact() {
        isFactorVisibile = true;
    }

    /** Requires a valid JSONObject that was a persona fact. */
    public static void mapJson(RProfileFact profileFact, JSONObject jsonObject) throws JSONException {
        // Only options and condition have defaults. Every other key goes through getString or
        // getInt, which throw JSONException when the key is missing, and setters that ran before
        // the throw keep their values.
        profileFact.setOptions(jsonObject.optString("options", ""));
        profileFact.setEditName(jsonObject.getString("editName"));
        profileFact.setDisplayName(jsonObject.getString("displayName"));
        profileFact.setOrder(jsonObject.getInt("order"));
        profileFact.setFactId(jsonObject.getInt("factId"));
        profileFact.setPersonaId(jsonObject.getInt("personaId"));
        profileFact.setCategory(jsonObject.getString("category"));
        profileFact.setType(jsonObject.getString("type"));
        profileFact.setCondition(jsonObject.optInt("condition", 0));
    }

    public static ArrayList<String> unpackOptions(String string) {
        // The regex takes the spaces around each ';' away, so "Red ; Blue;Green" gives [Red, Blue,
        // Green]. String.split drops trailing empty parts, and an empty input gives one empty
        // string. The result is copied into an ArrayList because Arrays.asList returns a
        // fixed-size list.
        List<String> answerList = Arrays.asList(string.split("\\s*" + optionsDelimiter + "\\s*"));
        return new ArrayList<>(answerList);
    }

    public static ArrayList<Integer> unpackIndices(String string) {
        ArrayList<String> strings = unpackOptions(string);
        ArrayList<Integer> indices = new ArrayList<>();
        for (String string1 : strings) {
            // Parts that are not integers are logged and skipped, so "0;x;2" gives [0, 2], and an
            // empty string gives an empty list after one log line.
            try {
                indices.add(Integer.parseInt(string1));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Trying to unpack a non-integer index." + e.toString());
            }
        }
        return indices;
    }

    public static boolean unpackBoolean(RProfileFactAnswer answer) {
        boolean answerBoolean = false;
        if (answer != null) {
            String answerString = answer.getAnswer();
            if (!TextUtils.isEmpty(answerString)) {
                List<Integer> answerList = RProfileFact.unpackIndices(answer.getAnswer());
                // True only when the first stored index is 0. A null answer, an empty answer or no
                // parsable index gives false, and "1" also gives false.
                if (answerList.size() > 0) {
                    answerBoolean = answerList.get(0) == 0;
                }
            }
        }
        return answerBoolean;
    }

    public static Integer unpackYear(String yearMonthDayString) {
        Integer year = null;
        // The year is the first '-' part, and a non-numeric part yields null. Callers that need an
        // int must check for null before unboxing.
        List<String> answerList = Arrays.asList(yearMonthDayString.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        if (answerList.size() > 0) {
            String yearString = answerList.get(0);
            try {
                year = Integer.parseInt(yearString);
            } catch (NumberFormatException e){

            }
        }
        return year;
    }

    public static Integer unpackMonth(String yearMonthDayString) {
        Integer month = null;
        List<String> answerList = Arrays.asList(yearMonthDayString.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        // The month needs at least two parts, so a year-only string returns null. Leading zeros
        // parse away, so "07" gives 7.
        if (answerList.size() > 1) {
            String monthString = answerList.get(1);
            try {
                month = Integer.parseInt(monthString);
            } catch (NumberFormatException e){

            }
        }
        return month;
    }

    public static Integer unpackDay(String yearMonthDayString) {
        Integer day = null;
        List<String> answerList = Arrays.asList(yearMonthDayString.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        // The day needs three parts, so a string from packMonthYear returns null here.
        if (answerList.size() > 2) {
            String dayString = answerList.get(2);
            try {
                day = Integer.parseInt(dayString);
            } catch (NumberFormatException e){

            }
        }
        return day;
    }

    public static String packDate(int day, int month, int year) {
        // The parameters come day, month, year, but the output is year-month-day with no zero
        // padding. So day 9, month 3 and a year Y give "Y-3-9", which the unpack methods read back
        // part by part.
        return year + monthYearDayDelimiter + month + monthYearDayDelimiter + day;
    }

    public static String packMonthYear(int month, int year) {
        // Same layout as packDate without the day part.
        return year + monthYearDayDelimiter + month;
    }

    public static String packOptions(List<String> options){
        // Inverse of unpackOptions, so option labels must not contain ';' or they come back split.
        return TextUtils.join(optionsDelimiter, options);
    }

    /**
     * For example [0, 2] gives "0;2", which unpackIndices turns back into [0, 2].
     */
    public static String packIndices(List<Integer> indices){
        return TextUtils.join(optionsDelimiter, indices);
    }

    public static String displayString(RProfileFact profileFact, RProfileFactAnswer answer) {
        FormFieldType type = FormFieldType.fromNetworkString(profileFact.getType());
        // Checkbox, drop-down and radio answers store option indices, not text.
        boolean usesOptions = type == FormFieldType.CHECKBOX || type == FormFieldType.DROP_DOWN || type == FormFieldType.RADIO;

        if (usesOptions) {
            List<String> options = RProfileFact.unpackOptions(profileFact.getOptions());
            // The answer is dereferenced in every branch, so callers must pass a non-null answer.
            List<Integer> answerList = RProfileFact.unpackIndices(answer.getAnswer());
            List<String> selections = new ArrayList<>();
            for (Integer index : answerList) {
                // Indices at or past the option count are skipped. With options "A;B;C" and answer
                // "2;5" the result is "C".
                if (index < options.size()) {
                    selections.add(options.get(index));
                }
            }
            return TextUtils.join(", ", selections);
        } else if (type == FormFieldType.YEAR_PICKER) {
            // Year answers are stored as plain text and shown unchanged.
            return answer.getAnswer();
        } else if (type == FormFieldType.MONTH_YEAR_PICKER) {
            String[] months = new String[]{"January", "February", "March", "April",
                                           "May", "June", "July", "August", "September",
                                           "October", "November", "December"};
            // The month, counted from 1, indexes the 0-based name array. So "Y-3" renders as
            // "March, Y". The stored month must be present and between 1 and 12.
            return months[RProfileFact.unpackMonth(answer.getAnswer()) - 1] + ", " + RProfileFact.unpackYear(answer.getAnswer());
        } else if (type == FormFieldType.DATE) {
            String[] months = new String[]{"January", "February", "March", "April",
                                           "May", "June", "July", "August", "September",
                                           "October", "November", "December"};
            // Renders "Month day, year", so "Y-3-9" becomes "March 9, Y".
            return months[RProfileFact.unpackMonth(answer.getAnswer()) - 1] + " "
                   + RProfileFact.unpackDay(answer.getAnswer()) + ", "
                   + RProfileFact.unpackYear(answer.getAnswer());
        } else {
            // Free text and any unlisted type are shown as stored.
            return answer.getAnswer();
        }
    }

    ////////////////////////////
    /////      Canned      /////
    ////////////////////////////
    public String getCategory() {
        return category;
    }

    public int getCondition() {
        return condition;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEditName() {
        return editName;
    }

    public int getFactId() {
        return factId;
    }

    public String getOptions() {
        return options;
    }

    public int getOrder() {
        return order;
    }

    public int getPersonaId() {
        return personaId;
    }

    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isFactorVisibile() {
        return isFactorVisibile;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public void setFactId(int factId) {
        this.factId = factId;
    }

    public void setFactorVisibile(boolean isFactorVisibile) {
        this.isFactorVisibile = isFactorVisibile;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the key "personaId,factId", so persona 4 and fact 12 give "4,12".
     */
    public static String getUniqueId(int personaId, int factId) {
        return String.valueOf(personaId) + "," + String.valueOf(factId);
    }
}
