/*
 * Query handles for the fields of RComment, created once at class load and shared across all
 * queries. Each constant ties RComment.class to one field name, and its property type decides
 * which TypeSafeQuery methods take it; for instance, the StringProperty constants fit contains()
 * and containsItem(). The model parameter keeps these handles out of queries on other models.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RComment;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.LongProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class CommentFields {
    public static final StringKeyProperty<RComment> commentId = new StringKeyProperty<>(RComment.class, "commentId");
    public static final StringProperty<RComment> commentTypeValue = new StringProperty<>(RComment.class, "commentTypeValue");
    /**
     * commentText is a StringProperty, so TypeSafeQuery.contains() can match text inside it, and
     * the overload with a Case argument controls case handling.
     */
    public static final StringProperty<RComment> commentText = new StringProperty<>(RComment.class, "commentText");
    public static final StringProperty<RComment> imageId = new StringProperty<>(RComment.class, "imageId");
    public static final StringProperty<RComment> imageThumbnail = new StringProperty<>(RComment.class, "imageThumbnail");
    public static final IntProperty<RComment> expressionId = new IntProperty<>(RComment.class, "expressionId");
    public static final StringProperty<RComment> parentId = new StringProperty<>(RComment.class, "parentId");
    public static final StringProperty<RComment> posterId = new StringProperty<>(RComment.class, "posterId");
    /**
     * Each literal must spell the RComment field exactly; a mismatch compiles fine because the
     * name is only a string.
     */
    public static final DateProperty<RComment> createdDate = new DateProperty<>(RComment.class, "createdDate");
    public static final BooleanProperty<RComment> heartedByMe = new BooleanProperty<>(RComment.class, "heartedByMe");
    public static final LongProperty<RComment> numHearts = new LongProperty<>(RComment.class, "numHearts");
    public static final BooleanProperty<RComment> flaggedByMe = new BooleanProperty<>(RComment.class, "flaggedByMe");
    public static final BooleanProperty<RComment> createdByMe = new BooleanProperty<>(RComment.class, "createdByMe");
    public static final StringProperty<RComment> languageValue = new StringProperty<>(RComment.class, "languageValue");
    public static final NumericProperty<RComment> syncStatusValue = new NumericProperty<>(RComment.class, "syncStatusValue");
    public static final StringProperty<RComment> posterProfileImageId = new StringProperty<>(RComment.class, "posterProfileImageId");
    public static final StringProperty<RComment> posterFullname = new StringProperty<>(RComment.class, "posterFullname");
    /**
     * Adding a field to RComment needs a matching constant here before typed queries can name it.
     */
    public static final LongProperty<RComment> timestamp = new LongProperty<>(RComment.class, "timestamp");
}
