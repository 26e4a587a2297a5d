/*
 * Declares one public static final descriptor for each listed field of the RJot model, each
 * pairing RJot.class with the field's name as a string literal. All entries are initialized when
 * the class is first loaded and are shared afterwards. Their types span key, string, int, float,
 * numeric, boolean and date properties. Several constants share names with constants in the other
 * field classes, such as numHearts, createdByMe and syncStatusValue, but each of those is a
 * separate object tied to its own model class.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RJot;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.FloatProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RJotFields {
    /**
     * jotId is the only StringKeyProperty in this class; every other text field uses
     * StringProperty.
     */
    public static final StringKeyProperty<RJot> jotId = new StringKeyProperty<>(RJot.class, "jotId");
    /**
     * bgColor and textColor are IntProperty, while the counts further down, such as numComments,
     * use NumericProperty. Changing one kind to the other changes which descriptor type callers
     * get back.
     */
    public static final IntProperty<RJot> bgColor = new IntProperty<>(RJot.class, "bgColor");
    public static final StringProperty<RJot> imageId = new StringProperty<>(RJot.class, "imageId");
    public static final StringProperty<RJot> text = new StringProperty<>(RJot.class, "text");
    public static final IntProperty<RJot> textColor = new IntProperty<>(RJot.class, "textColor");
    /**
     * The constructor call continues onto the next line, and the literal there is the second
     * argument. It must still read exactly as the field name, with no whitespace added when the
     * line is wrapped.
     */
    public static final StringProperty<RJot> verticalTextAlignmentValue = new StringProperty<>(RJot.class,
            "verticalTextAlignmentValue");
    /**
     * xPosition and yPosition are the only FloatProperty descriptors across these field classes.
     */
    public static final FloatProperty<RJot> xPosition = new FloatProperty<>(RJot.class, "xPosition");
    public static final FloatProperty<RJot> yPosition = new FloatProperty<>(RJot.class, "yPosition");
    public static final StringProperty<RJot> languageValue = new StringProperty<>(RJot.class, "languageValue");
    public static final StringProperty<RJot> originValue = new StringProperty<>(RJot.class, "originValue");
    public static final BooleanProperty<RJot> isOriginal = new BooleanProperty<>(RJot.class, "isOriginal");
    /**
     * personaIdsCSV, taggedFriendsCSV and the later fields ending in CSV are declared as plain
     * StringProperty, like any other text field.
     */
    public static final StringProperty<RJot> personaIdsCSV = new StringProperty<>(RJot.class, "personaIdsCSV");
    public static final StringProperty<RJot> taggedFriendsCSV = new StringProperty<>(RJot.class, "taggedFriendsCSV");
    public static final NumericProperty<RJot> numComments = new NumericProperty<>(RJot.class, "numComments");
    public static final NumericProperty<RJot> numHearts = new NumericProperty<>(RJot.class, "numHearts");
    public static final StringProperty<RJot> imageThumbnail = new StringProperty<>(RJot.class, "imageThumbnail");
    /**
     * The incognito group mixes types: incognito and incognitoFree are BooleanProperty,
     * incognitoColor and incognitoIcon are NumericProperty, and incognitoGenderValue is
     * StringProperty.
     */
    public static final BooleanProperty<RJot> incognito = new BooleanProperty<>(RJot.class, "incognito");
    public static final NumericProperty<RJot> incognitoColor = new NumericProperty<>(RJot.class, "incognitoColor");
    public static final BooleanProperty<RJot> incognitoFree = new BooleanProperty<>(RJot.class, "incognitoFree");
    public static final StringProperty<RJot> incognitoGenderValue = new StringProperty<>(RJot.class,
            "incognitoGenderValue");
    public static final NumericProperty<RJot> incognitoIcon = new NumericProperty<>(RJot.class, "incognitoIcon");
    /**
     * The literal spells popularisBoostValue exactly as the constant does, and that spelling is
     * what the descriptor carries.
     */
    public static final NumericProperty<RJot> popularisBoostValue = new NumericProperty<>(RJot.class,
            "popularisBoostValue");
    public static final NumericProperty<RJot> popularityLevelValue = new NumericProperty<>(RJot.class,
            "popularityLevelValue");
    public static final StringProperty<RJot> creatorFullName = new StringProperty<>(RJot.class, "creatorFullName");
    public static final StringProperty<RJot> creatorProfileImageId = new StringProperty<>(RJot.class,
            "creatorProfileImageId");
    public static final StringProperty<RJot> creatorUserId = new StringProperty<>(RJot.class, "creatorUserId");
    /**
     * createdDate, modifiedDate, subscribedDate and subscriptionModifiedDate are the four
     * DateProperty entries here.
     */
    public static final DateProperty<RJot> createdDate = new DateProperty<>(RJot.class, "createdDate");
    public static final DateProperty<RJot> modifiedDate = new DateProperty<>(RJot.class, "modifiedDate");
    public static final DateProperty<RJot> subscribedDate = new DateProperty<>(RJot.class, "subscribedDate");
    public static final DateProperty<RJot> subscriptionModifiedDate = new DateProperty<>(RJot.class,
            "subscriptionModifiedDate");
    public static final StringProperty<RJot> topBadgeValue = new StringProperty<>(RJot.class, "topBadgeValue");
    public static final StringProperty<RJot> creatorThumbnailImageId = new StringProperty<>(RJot.class,
            "creatorThumbnailImageId");
    public static final StringProperty<RJot> communityId = new StringProperty<>(RJot.class, "communityId");
    public static final StringProperty<RJot> communityName = new StringProperty<>(RJot.class, "communityName");
    public static final StringProperty<RJot> communityJotTypeValue = new StringProperty<>(RJot.class,
            "communityJotTypeValue");
    public static final StringProperty<RJot> systemJotTypeValue = new StringProperty<>(RJot.class, "systemJotTypeValue");
    public static final StringProperty<RJot> assetName = new StringProperty<>(RJot.class, "assetName");
    public static final StringProperty<RJot> deepLinkValue = new StringProperty<>(RJot.class, "deepLinkValue");
    /**
     * These four ByMe flags are BooleanProperty. createdByMe, flaggedByMe and heartedByMe also
     * appear in RJotCommentFields, bound to RJotComment.class there.
     */
    public static final BooleanProperty<RJot> createdByMe = new BooleanProperty<>(RJot.class, "createdByMe");
    public static final BooleanProperty<RJot> flaggedByMe = new BooleanProperty<>(RJot.class, "flaggedByMe");
    public static final BooleanProperty<RJot> followedByMe = new BooleanProperty<>(RJot.class, "followedByMe");
    public static final BooleanProperty<RJot> heartedByMe = new BooleanProperty<>(RJot.class, "heartedByMe");
    /**
     * spotlightPersonaId is an IntProperty, while the related spotlightUserId next to it is a
     * StringProperty.
     */
    public static final IntProperty<RJot> spotlightPersonaId = new IntProperty<>(RJot.class, "spotlightPersonaId");
    public static final StringProperty<RJot> spotlightUserId = new StringProperty<>(RJot.class, "spotlightUserId");
    public static final StringProperty<RJot> spotlightUserJotsCSV = new StringProperty<>(RJot.class,
            "spotlightUserJotsCSV");
    /**
     * syncStatusValue is declared as NumericProperty here, and likewise in RJotCommentFields,
     * RMessageFields and RNotificationFields.
     */
    public static final NumericProperty<RJot> syncStatusValue = new NumericProperty<>(RJot.class, "syncStatusValue");
    public static final StringProperty<RJot> folioPersonasCSV = new StringProperty<>(RJot.class, "folioPersonasCSV");
    public static final StringProperty<RJot> visitPersonasCSV = new StringProperty<>(RJot.class, "visitPersonasCSV");
    public static final StringProperty<RJot> wallPersonasCSV = new StringProperty<>(RJot.class, "wallPersonasCSV");
    public static final StringProperty<RJot> fullSizeImage = new StringProperty<>(RJot.class, "fullSizeImage");
    public static final StringProperty<RJot> url = new StringProperty<>(RJot.class, "url");
    public static final StringProperty<RJot> linkTitle = new StringProperty<>(RJot.class, "linkTitle");
    public static final StringProperty<RJot> description = new StringProperty<>(RJot.class, "description");
    public static final BooleanProperty<RJot> isDefaultImage = new BooleanProperty<>(RJot.class, "isDefaultImage");
    /**
     * RNotificationFields has a jotType StringProperty with the same literal, but it is bound to
     * RNotification.class.
     */
    public static final StringProperty<RJot> jotType = new StringProperty<>(RJot.class, "jotType");
}
