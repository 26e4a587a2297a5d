/*
 * Declares one public static final descriptor for each listed field of the RMessage model, each
 * pairing RMessage.class with the field's name as a string literal. They are built once, when the
 * class is first initialized, and then shared. The field types are key, string, date, boolean and
 * numeric.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RMessage;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class RMessageFields {
    /**
     * messageId is the only StringKeyProperty here. RNotificationFields declares its own messageId
     * as a plain StringProperty.
     */
    public static final StringKeyProperty<RMessage> messageId = new StringKeyProperty<>(RMessage.class, "messageId");
    /**
     * conversationId is a StringProperty in this class, whereas RNotificationFields declares
     * conversationId as a StringKeyProperty.
     */
    public static final StringProperty<RMessage> conversationId = new StringProperty<>(RMessage.class, "conversationId");
    public static final DateProperty<RMessage> createdDate = new DateProperty<>(RMessage.class, "createdDate");
    public static final BooleanProperty<RMessage> giftPrivate = new BooleanProperty<>(RMessage.class, "giftPrivate");
    public static final StringProperty<RMessage> imageId = new StringProperty<>(RMessage.class, "imageId");
    public static final StringProperty<RMessage> itemFilename = new StringProperty<>(RMessage.class, "itemFilename");
    /**
     * itemId is the only numeric entry apart from syncStatusValue, and it uses the general
     * NumericProperty type.
     */
    public static final NumericProperty<RMessage> itemId = new NumericProperty<>(RMessage.class, "itemId");
    public static final StringProperty<RMessage> localImageId = new StringProperty<>(RMessage.class, "localImageId");
    public static final StringProperty<RMessage> message = new StringProperty<>(RMessage.class, "message");
    public static final StringProperty<RMessage> openItemText = new StringProperty<>(RMessage.class, "openItemText");
    /**
     * opened and giftPrivate are the two BooleanProperty entries of RMessage.
     */
    public static final BooleanProperty<RMessage> opened = new BooleanProperty<>(RMessage.class, "opened");
    public static final StringProperty<RMessage> senderUserId = new StringProperty<>(RMessage.class, "senderUserId");
    public static final NumericProperty<RMessage> syncStatusValue = new NumericProperty<>(RMessage.class, "syncStatusValue");
    public static final StringProperty<RMessage> typeValue = new StringProperty<>(RMessage.class, "typeValue");
}
