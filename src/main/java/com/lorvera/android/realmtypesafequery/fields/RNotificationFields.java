/*
 * Declares one public static final descriptor for each listed field of the RNotification model,
 * each pairing RNotification.class with the field's name as a string literal. All of them are
 * created in declaration order during class initialization and are shared from then on. This class
 * uses the widest set of property types among these field classes: key, string, date, numeric,
 * int, long and boolean.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RNotification;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.LongProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RNotificationFields {
    /**
     * notificationId, contentId and conversationId are the three StringKeyProperty entries. The
     * other id-like text fields, such as actorId and messageId, are plain StringProperty.
     */
    public static final StringKeyProperty<RNotification> notificationId = new StringKeyProperty<>(RNotification.class, "notificationId");
    public static final StringProperty<RNotification> actorId = new StringProperty<>(RNotification.class, "actorId");
    public static final StringProperty<RNotification> actorProfileImage = new StringProperty<>(RNotification.class, "actorProfileImage");
    public static final StringProperty<RNotification> actorName = new StringProperty<>(RNotification.class, "actorName");
    /**
     * lastName is declared next to actorName with no actor prefix; the literal matches the
     * constant as written.
     */
    public static final StringProperty<RNotification> lastName = new StringProperty<>(RNotification.class, "lastName");
    public static final StringKeyProperty<RNotification> contentId = new StringKeyProperty<>(RNotification.class, "contentId");
    public static final StringKeyProperty<RNotification> conversationId = new StringKeyProperty<>(RNotification.class, "conversationId");
    /**
     * date is the only DateProperty in this class.
     */
    public static final DateProperty<RNotification> date = new DateProperty<>(RNotification.class, "date");
    /**
     * numComments, numHearts, numJots and numMessages use NumericProperty, while numMembers
     * further down uses IntProperty.
     */
    public static final NumericProperty<RNotification> numComments = new NumericProperty<>(RNotification.class, "numComments");
    public static final NumericProperty<RNotification> numHearts = new NumericProperty<>(RNotification.class, "numHearts");
    public static final NumericProperty<RNotification> numJots = new NumericProperty<>(RNotification.class, "numJots");
    public static final NumericProperty<RNotification> numMessages = new NumericProperty<>(RNotification.class, "numMessages");
    public static final StringProperty<RNotification> backgroundImageId = new StringProperty<>(RNotification.class, "backgroundImageId");
    /**
     * oldPersonaCSV and newPersonaCSV are plain StringProperty entries, like userPersonaIds below.
     */
    public static final StringProperty<RNotification> oldPersonaCSV = new StringProperty<>(RNotification.class, "oldPersonaCSV");
    public static final StringProperty<RNotification> newPersonaCSV = new StringProperty<>(RNotification.class, "newPersonaCSV");
    /**
     * sortId is a StringProperty, so the descriptor carries a text field, not a numeric one.
     */
    public static final StringProperty<RNotification> sortId = new StringProperty<>(RNotification.class, "sortId");
    public static final NumericProperty<RNotification> syncStatusValue = new NumericProperty<>(RNotification.class, "syncStatusValue");
    public static final StringProperty<RNotification> typeValue = new StringProperty<>(RNotification.class, "typeValue");
    public static final StringProperty<RNotification> typeGroupValue = new StringProperty<>(RNotification.class, "typeGroupValue");
    public static final BooleanProperty<RNotification> viewed = new BooleanProperty<>(RNotification.class, "viewed");
    public static final StringProperty<RNotification> communityName = new StringProperty<>(RNotification.class, "communityName");
    public static final StringProperty<RNotification> communityImageId = new StringProperty<>(RNotification.class, "communityImageId");
    public static final IntProperty<RNotification> numMembers = new IntProperty<>(RNotification.class, "numMembers");
    public static final StringProperty<RNotification> notificationOnBoardingType = new StringProperty<>(RNotification.class,
            "notificationOnBoardingType");
    /**
     * messageId is a StringProperty here, while in RMessageFields the field of the same name is a
     * StringKeyProperty.
     */
    public static final StringProperty<RNotification> messageId = new StringProperty<>(RNotification.class, "messageId");
    public static final StringProperty<RNotification> userPersonaIds = new StringProperty<>(RNotification.class, "userPersonaIds");
    /**
     * personaId is an IntProperty here, while RPersonaFields declares personaId as an IdProperty.
     */
    public static final IntProperty<RNotification> personaId = new IntProperty<>(RNotification.class, "personaId");
    public static final IntProperty<RNotification> achievementId = new IntProperty<>(RNotification.class, "achievementId");
    /**
     * triggerNum is the only LongProperty in these field classes.
     */
    public static final LongProperty<RNotification> triggerNum = new LongProperty<>(RNotification.class, "triggerNum");
    public static final StringProperty<RNotification> jotType = new StringProperty<>(RNotification.class, "jotType");
    /**
     * bgColor is an IntProperty, matching the type of bgColor in RJotFields.
     */
    public static final IntProperty<RNotification> bgColor = new IntProperty<>(RNotification.class, "bgColor");
}
