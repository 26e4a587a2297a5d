/*
 * Query handles for the fields of RAchievement, built once when the class loads and shared by
 * every query that uses them. Each constant pairs the model class with a field name string, and
 * its generic parameter makes the compiler reject the handle in a TypeSafeQuery built for another
 * model.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RAchievement;
import com.lorvera.android.realmtypesafequery.properties.IdProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class AchievementFields {
    /**
     * The string is the field name that queries use, so it must match the RAchievement field
     * exactly; a misspelling still compiles, and renaming that field means editing this literal
     * too.
     */
    public static final IdProperty<RAchievement> achievementId = new IdProperty<>(RAchievement.class, "achievementId");
    public static final StringProperty<RAchievement> iconFemale = new StringProperty<>(RAchievement.class, "iconFemale");
    public static final StringProperty<RAchievement> iconMale = new StringProperty<>(RAchievement.class, "iconMale");
    public static final StringProperty<RAchievement> nameFemale = new StringProperty<>(RAchievement.class, "nameFemale");
    public static final StringProperty<RAchievement> nameMale = new StringProperty<>(RAchievement.class, "nameMale");
    public static final StringProperty<RAchievement> group = new StringProperty<>(RAchievement.class, "group");
    public static final IntProperty<RAchievement> personaId = new IntProperty<>(RAchievement.class, "personaId");
    public static final NumericProperty<RAchievement> rank = new NumericProperty<>(RAchievement.class, "rank");
    public static final NumericProperty<RAchievement> orderIndex = new NumericProperty<>(RAchievement.class, "orderIndex");
}
