/*
 * Declares five public static final descriptors for the fields of the RProfileFactAnswer model,
 * each pairing RProfileFactAnswer.class with the field's name as a string literal. They are
 * created once, during class initialization, and then shared.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RProfileFactAnswer;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RProfileFactAnswerFields {
    /**
     * uniqueId is a plain StringProperty here, unlike uniqueId in RProfileFactFields, which is a
     * StringKeyProperty.
     */
    public static final StringProperty<RProfileFactAnswer> uniqueId = new StringProperty<>(RProfileFactAnswer.class,
            "uniqueId");
    public static final IntProperty<RProfileFactAnswer> personaId = new IntProperty<>(RProfileFactAnswer.class,
            "personaId");
    /**
     * profileFactUniqueId is a StringProperty, so it has the same property type as answer and
     * userId.
     */
    public static final StringProperty<RProfileFactAnswer> profileFactUniqueId = new StringProperty<>(RProfileFactAnswer.class,
            "profileFactUniqueId");
    public static final StringProperty<RProfileFactAnswer> answer = new StringProperty<>(RProfileFactAnswer.class, "answer");
    public static final StringProperty<RProfileFactAnswer> userId = new StringProperty<>(RProfileFactAnswer.class, "userId");
}
