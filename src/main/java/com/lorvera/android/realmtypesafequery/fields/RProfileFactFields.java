/*
 * Declares one public static final descriptor for each listed field of the RProfileFact model,
 * each pairing RProfileFact.class with the field's name as a string literal. They are created in
 * declaration order when the class is first initialized and are shared afterwards. The entries use
 * key, int, string and boolean property types.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RProfileFact;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RProfileFactFields {
    /**
     * uniqueId is the only StringKeyProperty in this class.
     */
    public static final StringKeyProperty<RProfileFact> uniqueId = new StringKeyProperty<>(RProfileFact.class,
            "uniqueId");
    public static final IntProperty<RProfileFact> factId = new IntProperty<>(RProfileFact.class, "factId");
    public static final IntProperty<RProfileFact> personaId = new IntProperty<>(RProfileFact.class, "personaId");
    /**
     * factId, personaId, order and condition are all IntProperty entries.
     */
    public static final IntProperty<RProfileFact> order = new IntProperty<>(RProfileFact.class, "order");
    public static final StringProperty<RProfileFact> displayName = new StringProperty<>(RProfileFact.class,
            "displayName");
    public static final StringProperty<RProfileFact> editName = new StringProperty<>(RProfileFact.class, "editName");
    public static final StringProperty<RProfileFact> options = new StringProperty<>(RProfileFact.class, "options");
    public static final StringProperty<RProfileFact> category = new StringProperty<>(RProfileFact.class, "category");
    public static final StringProperty<RProfileFact> type = new StringProperty<>(RProfileFact.class, "type");
    public static final IntProperty<RProfileFact> condition = new IntProperty<>(RProfileFact.class, "condition");
    /**
     * The literal spells isFactorVisibile exactly as the constant does. Changing either spelling
     * alone leaves the constant and its literal out of step.
     */
    public static final BooleanProperty<RProfileFact> isFactorVisibile = new BooleanProperty<>(RProfileFact.class,
            "isFactorVisibile");
}
