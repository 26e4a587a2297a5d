/*
 * Query handles for the fields of RConversation, created once when the class loads. Each constant
 * joins RConversation.class with a field name literal; TypeSafeQuery methods accept these in place
 * of raw names, and the model parameter keeps them out of queries on other models.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RConversation;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class ConversationFields {
    public static final StringKeyProperty<RConversation> conversationId = new StringKeyProperty<>(RConversation.class, "conversationId");
    /**
     * createdDate and modifiedDate are distinct fields, each with its own DateProperty handle.
     */
    public static final DateProperty<RConversation> createdDate = new DateProperty<>(RConversation.class, "createdDate");
    public static final BooleanProperty<RConversation> hasUnreadMessages = new BooleanProperty<>(RConversation.class, "hasUnreadMessages");
    public static final StringProperty<RConversation> lastParticipantUserId = new StringProperty<>(RConversation.class, "lastParticipantUserId");
    public static final StringProperty<RConversation> friendStatusValue = new StringProperty<>(RConversation.class, "friendStatusValue");
    public static final DateProperty<RConversation> modifiedDate = new DateProperty<>(RConversation.class, "modifiedDate");
    /**
     * participantRelationValue and syncStatusValue are NumericProperty handles, unlike the
     * StringProperty friendStatusValue beside them.
     */
    public static final NumericProperty<RConversation> participantRelationValue = new NumericProperty<>(RConversation.class, "participantRelationValue");
    public static final StringProperty<RConversation> participantUserId = new StringProperty<>(RConversation.class, "participantUserId");
    public static final StringProperty<RConversation> snippet = new StringProperty<>(RConversation.class, "snippet");
    public static final NumericProperty<RConversation> syncStatusValue = new NumericProperty<>(RConversation.class, "syncStatusValue");
    /**
     * userSearchName is a StringProperty, so contains() with a Case argument such as
     * Case.INSENSITIVE can search it without regard to letter case.
     */
    public static final StringProperty<RConversation> userSearchName = new StringProperty<>(RConversation.class, "userSearchName");
}
