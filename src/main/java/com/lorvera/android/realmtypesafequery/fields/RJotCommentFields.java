/*
 * Declares one public static final descriptor for each listed field of the RJotComment model, each
 * built from RJotComment.class and a string literal naming that field. The descriptors are created
 * once, in declaration order, when the class is first initialized, and every caller then shares
 * the same objects. The entries differ only in their property type, constant name and literal.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RJotComment;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RJotCommentFields {
    /**
     * The literal is plain text, so the compiler does not link it to any member of RJotComment.
     * Renaming the model field does not update this string, so the two have to be kept in step by
     * hand.
     */
    public static final StringKeyProperty<RJotComment> commentId = new StringKeyProperty<>(RJotComment.class, "commentId");
    public static final StringProperty<RJotComment> commentText = new StringProperty<>(RJotComment.class, "commentText");
    public static final BooleanProperty<RJotComment> createdByMe = new BooleanProperty<>(RJotComment.class, "createdByMe");
    public static final DateProperty<RJotComment> createdDate = new DateProperty<>(RJotComment.class, "createdDate");
    public static final BooleanProperty<RJotComment> flaggedByMe = new BooleanProperty<>(RJotComment.class, "flaggedByMe");
    public static final StringProperty<RJotComment> posterFullName = new StringProperty<>(RJotComment.class, "posterFullName");
    public static final BooleanProperty<RJotComment> heartedByMe = new BooleanProperty<>(RJotComment.class, "heartedByMe");
    public static final BooleanProperty<RJotComment> incognito = new BooleanProperty<>(RJotComment.class, "incognito");
    /**
     * incognitoColor and incognitoIcon use the general NumericProperty, not a width-specific type.
     * RJotFields, by contrast, declares bgColor and textColor as IntProperty.
     */
    public static final NumericProperty<RJotComment> incognitoColor = new NumericProperty<>(RJotComment.class, "incognitoColor");
    public static final NumericProperty<RJotComment> incognitoIcon = new NumericProperty<>(RJotComment.class, "incognitoIcon");
    /**
     * jotId is a StringKeyProperty, the same type as commentId. The poster's name, image id and
     * user id below are plain StringProperty entries.
     */
    public static final StringKeyProperty<RJotComment> jotId = new StringKeyProperty<>(RJotComment.class, "jotId");
    /**
     * numHearts is also declared in RJotFields, but that is a separate object bound to RJot.class,
     * not to RJotComment.class.
     */
    public static final NumericProperty<RJotComment> numHearts = new NumericProperty<>(RJotComment.class, "numHearts");
    public static final StringProperty<RJotComment> posterFirstName = new StringProperty<>(RJotComment.class, "posterFirstName");
    public static final StringProperty<RJotComment> posterProfileImageId = new StringProperty<>(RJotComment.class, "posterProfileImageId");
    public static final StringProperty<RJotComment> posterUserId = new StringProperty<>(RJotComment.class, "posterUserId");
    public static final NumericProperty<RJotComment> syncStatusValue = new NumericProperty<>(RJotComment.class, "syncStatusValue");
}
