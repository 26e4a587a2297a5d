/*
 * Query handles for the RCommunity fields listed here, built once at class load and shared by all
 * queries. Each constant binds RCommunity.class to a field name literal. TypeSafeQuery methods
 * take these handles in place of raw names, and the model parameter makes the compiler reject a
 * handle from this class in a query over another model.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RCommunity;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.LongProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class CommunityFields {
    public static final StringKeyProperty<RCommunity> communityId = new StringKeyProperty<>(RCommunity.class, "communityId");
    public static final StringProperty<RCommunity> name = new StringProperty<>(RCommunity.class, "name");
    public static final StringProperty<RCommunity> languageValue = new StringProperty<>(RCommunity.class, "languageValue");
    public static final StringProperty<RCommunity> imageId = new StringProperty<>(RCommunity.class, "imageId");
    public static final StringProperty<RCommunity> imageThumbnail = new StringProperty<>(RCommunity.class, "imageThumbnail");
    /**
     * For a field holding entries joined by a separator, TypeSafeQuery.containsItem(personasCSV,
     * item, separator) matches one entry; the caller must pass the separator, since the handle
     * stores only the class and the name.
     */
    public static final StringProperty<RCommunity> personasCSV = new StringProperty<>(RCommunity.class, "personasCSV");
    public static final LongProperty<RCommunity> numMembers = new LongProperty<>(RCommunity.class, "numMembers");
    public static final LongProperty<RCommunity> numJots = new LongProperty<>(RCommunity.class, "numJots");
    /**
     * rank here is a LongProperty, whereas AchievementFields declares its rank as a
     * NumericProperty; handle types are chosen per model, so a shared field name does not imply a
     * shared handle type.
     */
    public static final LongProperty<RCommunity> rank = new LongProperty<>(RCommunity.class, "rank");
    public static final StringProperty<RCommunity> description = new StringProperty<>(RCommunity.class, "description");
    /**
     * leadersCSV and topMembersCSV take the same containsItem() call, with the caller supplying
     * the separator the stored text uses.
     */
    public static final StringProperty<RCommunity> leadersCSV = new StringProperty<>(RCommunity.class, "leadersCSV");
    public static final StringProperty<RCommunity> topMembersCSV = new StringProperty<>(RCommunity.class, "topMembersCSV");
    public static final DateProperty<RCommunity> createdDate = new DateProperty<>(RCommunity.class, "createdDate");
    public static final StringProperty<RCommunity> creatorFirstName = new StringProperty<>(RCommunity.class, "creatorFirstName");
    public static final StringProperty<RCommunity> creatorLastName = new StringProperty<>(RCommunity.class, "creatorLastName");
    public static final StringProperty<RCommunity> creatorGenderValue = new StringProperty<>(RCommunity.class, "creatorGenderValue");
    public static final BooleanProperty<RCommunity> requesterIsLeader = new BooleanProperty<>(RCommunity.class, "requesterIsLeader");
    public static final BooleanProperty<RCommunity> requesterIsMember = new BooleanProperty<>(RCommunity.class, "requesterIsMember");
    public static final LongProperty<RCommunity> requesterRank = new LongProperty<>(RCommunity.class, "requesterRank");
    public static final BooleanProperty<RCommunity> mutedByRequester = new BooleanProperty<>(RCommunity.class, "mutedByRequester");
    public static final IntProperty<RCommunity> numRequesterFriendsAmongstMembers = new IntProperty<>(RCommunity.class, "numRequesterFriendsAmongstMembers");
    public static final LongProperty<RCommunity> numJotsSinceLastVisit = new LongProperty<>(RCommunity.class, "numJotsSinceLastVisit");
    public static final LongProperty<RCommunity> numCommentsSinceLastVisit = new LongProperty<>(RCommunity.class, "numCommentsSinceLastVisit");
    /**
     * announcementOnly, invitationOnly and leaderOnlyInvite are BooleanProperty handles;
     * beginGroup(), or() and endGroup() on TypeSafeQuery combine filters on several such flags.
     */
    public static final BooleanProperty<RCommunity> announcementOnly = new BooleanProperty<>(RCommunity.class, "announcementOnly");
    public static final BooleanProperty<RCommunity> invitationOnly = new BooleanProperty<>(RCommunity.class, "invitationOnly");
    public static final BooleanProperty<RCommunity> leaderOnlyInvite = new BooleanProperty<>(RCommunity.class, "leaderOnlyInvite");
    /**
     * The location fields from here to lonE6 are bound to RCommunity.class like the rest, and
     * their names contain no dotted path, so they filter communities directly.
     */
    public static final StringKeyProperty<RCommunity> locationId = new StringKeyProperty<>(RCommunity.class, "locationId");
    public static final StringProperty<RCommunity> city = new StringProperty<>(RCommunity.class, "city");
    public static final StringProperty<RCommunity> country = new StringProperty<>(RCommunity.class, "country");
    public static final StringProperty<RCommunity> countryCode = new StringProperty<>(RCommunity.class, "countryCode");
    public static final StringProperty<RCommunity> state = new StringProperty<>(RCommunity.class, "state");
    public static final StringProperty<RCommunity> stateShort = new StringProperty<>(RCommunity.class, "stateShort");
    public static final IntProperty<RCommunity> latE6 = new IntProperty<>(RCommunity.class, "latE6");
    public static final IntProperty<RCommunity> lonE6 = new IntProperty<>(RCommunity.class, "lonE6");
    /**
     * syncStatusValue is a NumericProperty here, as it is in every other field class in this
     * package that declares it.
     */
    public static final NumericProperty<RCommunity> syncStatusValue = new NumericProperty<>(RCommunity.class, "syncStatusValue");
    public static final StringProperty<RCommunity> topCommunityPersonasCSV = new StringProperty<>(RCommunity.class, "topCommunityPersonasCSV");
    public static final BooleanProperty<RCommunity> hasUnreadContent = new BooleanProperty<>(RCommunity.class, "hasUnreadContent");
    /**
     * Constant order has no effect on queries; each handle is an independent static value.
     */
    public static final DateProperty<RCommunity> lastDetailSync = new DateProperty<>(RCommunity.class, "lastDetailSync");
}
