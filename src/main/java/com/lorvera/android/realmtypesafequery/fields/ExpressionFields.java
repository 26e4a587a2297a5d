/*
 * Query handles for the fields of RExpression, built once at class load and shared by every query
 * that uses them. Each constant binds RExpression.class to a field name literal that must match
 * the model exactly, and its property type limits which TypeSafeQuery methods accept it.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RExpression;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.IdProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class ExpressionFields {
    /**
     * expressionId uses IdProperty, the same handle type that GiftFields and AchievementFields
     * give their id fields, unlike the StringKeyProperty keys of the other models.
     */
    public static final IdProperty<RExpression> expressionId = new IdProperty<>(RExpression.class, "expressionId");
    public static final StringProperty<RExpression> displayTitle = new StringProperty<>(RExpression.class, "displayTitle");
    public static final StringProperty<RExpression> filename = new StringProperty<>(RExpression.class, "filename");
    /**
     * price and unlockLevel are NumericProperty handles, the same types GiftFields uses for its
     * fields of the same names.
     */
    public static final NumericProperty<RExpression> price = new NumericProperty<>(RExpression.class, "price");
    public static final BooleanProperty<RExpression> purchased = new BooleanProperty<>(RExpression.class, "purchased");
    public static final StringProperty<RExpression> recipientGenderValue = new StringProperty<>(RExpression.class, "recipientGenderValue");
    public static final StringProperty<RExpression> recipientSentence = new StringProperty<>(RExpression.class, "recipientSentence");
    public static final StringProperty<RExpression> senderGenderValue = new StringProperty<>(RExpression.class, "senderGenderValue");
    public static final StringProperty<RExpression> senderSentence = new StringProperty<>(RExpression.class, "senderSentence");
    public static final StringProperty<RExpression> chatSentence = new StringProperty<>(RExpression.class, "chatSentence");
    public static final NumericProperty<RExpression> syncStatusValue = new NumericProperty<>(RExpression.class, "syncStatusValue");
    public static final StringProperty<RExpression> title = new StringProperty<>(RExpression.class, "title");
    public static final NumericProperty<RExpression> unlockLevel = new NumericProperty<>(RExpression.class, "unlockLevel");
    public static final StringProperty<RExpression> videoMd5 = new StringProperty<>(RExpression.class, "videoMd5");
    /**
     * isMature and isSingleUser are BooleanProperty handles; several flag filters can be joined
     * with or() inside beginGroup() and endGroup().
     */
    public static final BooleanProperty<RExpression> isMature = new BooleanProperty<>(RExpression.class, "isMature");
    public static final BooleanProperty<RExpression> isSingleUser = new BooleanProperty<>(RExpression.class, "isSingleUser");
}
