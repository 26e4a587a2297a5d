/*
 * Query handles for the fields of RGift, created once when the class loads. Each constant pairs
 * RGift.class with a field name literal; TypeSafeQuery methods take these handles instead of raw
 * strings, and the generic parameter keeps them out of queries on other models.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RGift;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.IdProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class GiftFields {
    public static final IdProperty<RGift> giftId = new IdProperty<>(RGift.class, "giftId");
    /**
     * category and quality are plain StringProperty handles, usable with TypeSafeQuery.contains()
     * for text matching.
     */
    public static final StringProperty<RGift> category = new StringProperty<>(RGift.class, "category");
    public static final StringProperty<RGift> filename = new StringProperty<>(RGift.class, "filename");
    public static final StringProperty<RGift> guestSentence = new StringProperty<>(RGift.class, "guestSentence");
    public static final BooleanProperty<RGift> isMature = new BooleanProperty<>(RGift.class, "isMature");
    public static final NumericProperty<RGift> price = new NumericProperty<>(RGift.class, "price");
    public static final StringProperty<RGift> quality = new StringProperty<>(RGift.class, "quality");
    public static final StringProperty<RGift> recipientSentence = new StringProperty<>(RGift.class, "recipientSentence");
    /**
     * sendable and hidden are separate BooleanProperty flags; a query filtering on both adds one
     * condition per handle.
     */
    public static final BooleanProperty<RGift> sendable = new BooleanProperty<>(RGift.class, "sendable");
    public static final StringProperty<RGift> senderSentence = new StringProperty<>(RGift.class, "senderSentence");
    public static final NumericProperty<RGift> syncStatusValue = new NumericProperty<>(RGift.class, "syncStatusValue");
    public static final StringProperty<RGift> title = new StringProperty<>(RGift.class, "title");
    public static final NumericProperty<RGift> unlockLevel = new NumericProperty<>(RGift.class, "unlockLevel");
    /**
     * Adding a field to RGift needs a new constant here whose literal spells that field exactly.
     */
    public static final BooleanProperty<RGift> hidden = new BooleanProperty<>(RGift.class, "hidden");
}
