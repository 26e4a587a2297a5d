/*
 * Declares one public static final descriptor for each listed field of the RPersona model, each
 * pairing RPersona.class with the field's name as a string literal. The descriptors are
 * initialized once, when the class loads, and are then shared by all callers. Most entries are
 * StringProperty or IntProperty, with one IdProperty for personaId and one BooleanProperty for
 * isMature.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RPersona;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.IdProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RPersonaFields {
    /**
     * personaId is the only IdProperty across these field classes. Elsewhere, personaId is
     * declared as IntProperty.
     */
    public static final IdProperty<RPersona> personaId = new IdProperty<>(RPersona.class, "personaId");
    public static final StringProperty<RPersona> topContributorsCSV = new StringProperty<>(RPersona.class, "topContributorsCSV");
    public static final IntProperty<RPersona> backgroundTextColor = new IntProperty<>(RPersona.class,
            "backgroundTextColor");
    public static final StringProperty<RPersona> icebreakerMessage = new StringProperty<>(RPersona.class,
            "icebreakerMessage");
    /**
     * The description and name fields come in raw, female and male variants, and the short name in
     * female and male only. Each variant is its own StringProperty with its own literal.
     */
    public static final StringProperty<RPersona> rawDescription = new StringProperty<>(RPersona.class, "rawDescription");
    public static final StringProperty<RPersona> femaleDescription = new StringProperty<>(RPersona.class,
            "femaleDescription");
    public static final StringProperty<RPersona> maleDescription = new StringProperty<>(RPersona.class, "maleDescription");
    public static final StringProperty<RPersona> rawName = new StringProperty<>(RPersona.class, "rawName");
    public static final StringProperty<RPersona> femaleName = new StringProperty<>(RPersona.class, "femaleName");
    public static final StringProperty<RPersona> maleName = new StringProperty<>(RPersona.class, "maleName");
    public static final StringProperty<RPersona> femaleShortName = new StringProperty<>(RPersona.class,
            "femaleShortName");
    public static final StringProperty<RPersona> maleShortName = new StringProperty<>(RPersona.class, "maleShortName");
    /**
     * The five color entries, from primaryTextColor to backgroundColor, together with
     * backgroundTextColor above, are all IntProperty.
     */
    public static final IntProperty<RPersona> primaryTextColor = new IntProperty<>(RPersona.class,
            "primaryTextColor");
    public static final IntProperty<RPersona> secondaryTextColor = new IntProperty<>(RPersona.class,
            "secondaryTextColor");
    public static final IntProperty<RPersona> color = new IntProperty<>(RPersona.class, "color");
    public static final IntProperty<RPersona> backgroundColor = new IntProperty<>(RPersona.class,
            "backgroundColor");
    public static final StringProperty<RPersona> title = new StringProperty<>(RPersona.class, "title");
    public static final BooleanProperty<RPersona> isMature = new BooleanProperty<>(RPersona.class, "isMature");
    /**
     * communityUnlockPrice is an IntProperty, the same type as the color entries.
     */
    public static final IntProperty<RPersona> communityUnlockPrice = new IntProperty<>(RPersona.class, "communityUnlockPrice");
}
