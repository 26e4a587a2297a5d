package com.hello.hello.models.realm;

import android.util.Log;

import com.facebook.internal.Utility;

import io.realm.com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface;
import io.realm.RealmObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Model for storing categories in which a persona is placed in the Realm DB
 */
public class RPersonaCategories extends RealmObject implements com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface {

    /**
     * The field order follows the JSON array order read in mapJson: index 0 is Art through index
     * 16 is Sports. Adding, removing or reordering a category needs the same change in mapJson and
     * in its size check.
     */
    private String Art;
    private String Beauty;
    private String Education;
    private String Entertainment;
    private String Fitness;
    private String Food;
    private String Funny;
    private String Hobbies;
    private String Lifestyle;
    private String Nature;
    private String Nightlife;
    private String Outdoor;
    private String Professional;
    private String Relationships;
    private String Science;
    private String Service;
    private String Sports;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RPersonaCategories() {
    }

    /**
     * Create RealmObject from json array. The order of the json array needs to be the same as
     * displayed below
     *
     * @param rPCategories object wherein the data will be written
     * @param array        the json array
     */
    public static void mapJson(RPersonaCategories rPCategories, JSONArray array)
    {
        try {
            // The result is cast to an ArrayList of String. The entries are stored as they come,
            // without trimming or any check of their content.
            ArrayList<String> arrayList = (ArrayList<String>) Utility.jsonArrayToStringList(array);
            // Only an array of exactly 17 entries, one per category field, is mapped. Any other
            // length leaves every field as it was, with nothing logged.
            if (arrayList.size() == 17) {
                // Positions are fixed rather than matched by name. An array sent in another order
                // stores values under the wrong categories without any error.
                rPCategories.setArt(arrayList.get(0));
                rPCategories.setBeauty(arrayList.get(1));
                rPCategories.setEducation(arrayList.get(2));
                rPCategories.setEntertainment(arrayList.get(3));
                rPCategories.setFitness(arrayList.get(4));
                rPCategories.setFood(arrayList.get(5));
                rPCategories.setFunny(arrayList.get(6));
                rPCategories.setHobbies(arrayList.get(7));
                rPCategories.setLifestyle(arrayList.get(8));
                rPCategories.setNature(arrayList.get(9));
                rPCategories.setNightlife(arrayList.get(10));
                rPCategories.setOutdoor(arrayList.get(11));
                rPCategories.setProfessional(arrayList.get(12));
                rPCategories.setRelationships(arrayList.get(13));
                rPCategories.setScience(arrayList.get(14));
                rPCategories.setService(arrayList.get(15));
                rPCategories.setSports(arrayList.get(16));
            }
        } catch (JSONException ex) {
            // The JSONException is printed and logged here, not rethrown. No setter has run at
            // that point, so the fields keep the values they had before the call.
            ex.printStackTrace();
            Log.e("RPersonaCategories", "jason parsing error: " + ex);
        }



    }

     /** Gets the persona Art categories. */
    public String getArt() {
        // Getters and setters route through realmGet$/realmSet$ so that a managed Realm proxy,
        // which overrides them, reads and writes the database instead of these fields.
        return realmGet$Art();
    }

    /** Sets the persona Art categories. */
    public void setArt(String category) {
        realmSet$Art(category);
    }
     /** Gets the persona Beauty categories. */
    public String getBeauty() {
        return realmGet$Beauty();
    }

    /** Sets the persona Beauty categories. */
    public void setBeauty(String category) {
        realmSet$Beauty(category);
    }
     /** Gets the persona Education categories. */
    public String getEducation() {
        return realmGet$Education();
    }

    /** Sets the persona Education categories. */
    public void setEducation(String category) {
        realmSet$Education(category);
    }
     /** Gets the persona Entertainment categories. */
    public String getEntertainment() {
        return realmGet$Entertainment();
    }

    /** Sets the persona Entertainment categories. */
    public void setEntertainment(String category) {
        realmSet$Entertainment(category);
    }
     /** Gets the persona Fitness categories. */
    public String getFitness() {
        return realmGet$Fitness();
    }

    /** Sets the persona Fitness categories. */
    public void setFitness(String category) {
        realmSet$Fitness(category);
    }
     /** Gets the persona Food categories. */
    public String getFood() {
        return realmGet$Food();
    }

    /** Sets the persona Food categories. */
    public void setFood(String category) {
        realmSet$Food(category);
    }
     /** Gets the persona Funny categories. */
    public String getFunny() {
        return realmGet$Funny();
    }

    /** Sets the persona Funny categories. */
    public void setFunny(String category) {
        realmSet$Funny(category);
    }
     /** Gets the persona Hobbies categories. */
    public String getHobbies() {
        return realmGet$Hobbies();
    }

    /** Sets the persona Hobbies categories. */
    public void setHobbies(String category) {
        realmSet$Hobbies(category);
    }
     /** Gets the persona Lifestyle categories. */
    public String getLifestyle() {
        return realmGet$Lifestyle();
    }

    /** Sets the persona Lifestyle categories. */
    public void setLifestyle(String category) {
        realmSet$Lifestyle(category);
    }
     /** Gets the persona Nature categories. */
    public String getNature() {
        return realmGet$Nature();
    }

    /** Sets the persona Nature categories. */
    public void setNature(String category) {
        realmSet$Nature(category);
    }
     /** Gets the persona Nightlife categories. */
    public String getNightlife() {
        return realmGet$Nightlife();
    }

    /** Sets the persona Nightlife categories. */
    public void setNightlife(String category) {
        realmSet$Nightlife(category);
    }
     /** Gets the persona Outdoor categories. */
    public String getOutdoor() {
        return realmGet$Outdoor();
    }

    /** Sets the persona Outdoor categories. */
    public void setOutdoor(String category) {
        realmSet$Outdoor(category);
    }
     /** Gets the persona Professional categories. */
    public String getProfessional() {
        return realmGet$Professional();
    }

    /** Sets the persona Professional categories. */
    public void setProfessional(String category) {
        realmSet$Professional(category);
    }
     /** Gets the persona Relationships categories. */
    public String getRelationships() {
        return realmGet$Relationships();
    }

    /** Sets the persona Relationships categories. */
    public void setRelationships(String category) {
        realmSet$Relationships(category);
    }
     /** Gets the persona Science categories. */
    public String getScience() {
        return realmGet$Science();
    }

    /** Sets the persona Science categories. */
    public void setScience(String category) {
        realmSet$Science(category);
    }
     /** Gets the persona Service categories. */
    public String getService() {
        return realmGet$Service();
    }

    /** Sets the persona Service categories. */
    public void setService(String category) {
        realmSet$Service(category);
    }
     /** Gets the persona Sports categories. */
    public String getSports() {
        return realmGet$Sports();
    }

    /** Sets the persona Sports categories. */
    public void setSports(String category) {
        realmSet$Sports(category);
    }

    /**
     * These plain-field accessors back an unmanaged object. Each category field needs exactly one
     * realmGet$ and one realmSet$.
     */
    @Override
    public String realmGet$Art() {
        return Art;
    }

    @Override
    public String realmGet$Beauty() {
        return Beauty;
    }

    @Override
    public String realmGet$Education() {
        return Education;
    }

    @Override
    public String realmGet$Entertainment() {
        return Entertainment;
    }

    @Override
    public String realmGet$Fitness() {
        return Fitness;
    }

    @Override
    public String realmGet$Food() {
        return Food;
    }

    @Override
    public String realmGet$Funny() {
        return Funny;
    }

    @Override
    public String realmGet$Hobbies() {
        return Hobbies;
    }

    @Override
    public String realmGet$Lifestyle() {
        return Lifestyle;
    }

    @Override
    public String realmGet$Nature() {
        return Nature;
    }

    @Override
    public String realmGet$Nightlife() {
        return Nightlife;
    }

    @Override
    public String realmGet$Outdoor() {
        return Outdoor;
    }

    @Override
    public String realmGet$Professional() {
        return Professional;
    }

    @Override
    public String realmGet$Relationships() {
        return Relationships;
    }

    @Override
    public String realmGet$Science() {
        return Science;
    }

    @Override
    public String realmGet$Service() {
        return Service;
    }

    @Override
    public String realmGet$Sports() {
        return Sports;
    }

    @Override
    public void realmSet$Art(String value) {
        Art = value;
    }

    @Override
    public void realmSet$Beauty(String value) {
        Beauty = value;
    }

    @Override
    public void realmSet$Education(String value) {
        Education = value;
    }

    @Override
    public void realmSet$Entertainment(String value) {
        Entertainment = value;
    }

    @Override
    public void realmSet$Fitness(String value) {
        Fitness = value;
    }

    @Override
    public void realmSet$Food(String value) {
        Food = value;
    }

    @Override
    public void realmSet$Funny(String value) {
        Funny = value;
    }

    @Override
    public void realmSet$Hobbies(String value) {
        Hobbies = value;
    }

    @Override
    public void realmSet$Lifestyle(String value) {
        Lifestyle = value;
    }

    @Override
    public void realmSet$Nature(String value) {
        Nature = value;
    }

    @Override
    public void realmSet$Nightlife(String value) {
        Nightlife = value;
    }

    @Override
    public void realmSet$Outdoor(String value) {
        Outdoor = value;
    }

    @Override
    public void realmSet$Professional(String value) {
        Professional = value;
    }

    @Override
    public void realmSet$Relationships(String value) {
        Relationships = value;
    }

    @Override
    public void realmSet$Science(String value) {
        Science = value;
    }

    @Override
    public void realmSet$Service(String value) {
        Service = value;
    }

    @Override
    public void realmSet$Sports(String value) {
        Sports = value;
    }

}
