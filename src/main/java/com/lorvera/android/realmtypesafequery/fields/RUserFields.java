/*
 * Typed query handles for the RUser Realm model. Each public static final constant wraps
 * RUser.class and a field name string in a property object, and the object's class fixes the kind
 * of value that field holds: string, keyed string, boolean, int, date, numeric or link. The
 * constants are built once when the class loads and every caller shares them. Nothing here reads
 * or writes data. The names are plain string literals that the compiler never checks against
 * RUser, so a renamed or retyped model field must be changed here to match.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RAchievementInfo;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.models.realm.RUserPersonaDetails;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.LinkProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

/**
 * Warnings for members that nothing in this class references are silenced, since callers may use
 * any one of these constants or none of them.
 */
@SuppressWarnings("unused")
public class RUserFields {

    // Primitive Fields
    public static final StringKeyProperty<RUser> userId = new StringKeyProperty<>(RUser.class, "userId");
    public static final BooleanProperty<RUser> unknown = new BooleanProperty<>(RUser.class, "unknown");
    /**
     * firstName, lastName and fullName are three separate string fields; this class does not build
     * fullName from the other two.
     */
    public static final StringProperty<RUser> firstName = new StringProperty<>(RUser.class, "firstName");
    public static final StringProperty<RUser> lastName = new StringProperty<>(RUser.class, "lastName");
    public static final StringProperty<RUser> fullName = new StringProperty<>(RUser.class, "fullName");
    /**
     * The profile image id and thumbnail are two independent string fields, so a query on one says
     * nothing about the other.
     */
    public static final StringProperty<RUser> profileImageId = new StringProperty<>(RUser.class, "profileImageId");
    public static final StringProperty<RUser> profileImageThumbnail = new StringProperty<>(RUser.class, "profileImageThumbnail");
    public static final StringProperty<RUser> genderValue = new StringProperty<>(RUser.class, "genderValue");
    /**
     * birthday is the only DateProperty in this class. The privacy and visibility settings below
     * it are separate StringProperty fields, not parts of the date.
     */
    public static final DateProperty<RUser> birthday = new DateProperty<>(RUser.class, "birthday");
    public static final StringProperty<RUser> birthdayPrivacyValue = new StringProperty<>(RUser.class, "birthdayPrivacyValue");
    public static final StringProperty<RUser> birthdayVisibilityValue = new StringProperty<>(RUser.class, "birthdayVisibilityValue");
    /**
     * The persona id lists are declared as single strings. A query sees the whole stored text, not
     * a collection of separate ids.
     */
    public static final StringProperty<RUser> personaIdsCSV = new StringProperty<>(RUser.class, "personaIdsCSV");
    public static final StringProperty<RUser> mutedPersonaIdsCSV = new StringProperty<>(RUser.class, "mutedPersonaIdsCSV");
    /**
     * relationshipStatusValue is a StringProperty like genderValue; friendStatusValue further down
     * is an IntProperty even though its name ends the same way.
     */
    public static final StringProperty<RUser> relationshipStatusValue = new StringProperty<>(RUser.class, "relationshipStatusValue");
    public static final IntProperty<RUser> genome = new IntProperty<>(RUser.class, "genome");
    public static final IntProperty<RUser> heroClassId = new IntProperty<>(RUser.class, "heroClassId");
    public static final IntProperty<RUser> numFollowers = new IntProperty<>(RUser.class, "numFollowers");
    public static final IntProperty<RUser> numFriends = new IntProperty<>(RUser.class, "numFriends");
    /**
     * Mature and non-mature gift and achievement counts are kept as separate int fields, so a
     * query must name the variant it needs.
     */
    public static final IntProperty<RUser> numGiftsPublicMature = new IntProperty<>(RUser.class, "numGiftsPublicMature");
    public static final IntProperty<RUser> numGiftsPublicNonMature = new IntProperty<>(RUser.class, "numGiftsPublicNonMature");
    public static final IntProperty<RUser> numAchievementsMature = new IntProperty<>(RUser.class, "numAchievementsMature");
    public static final IntProperty<RUser> numAchievementsNonMature = new IntProperty<>(RUser.class, "numAchievementsNonMature");
    public static final IntProperty<RUser> numHearts = new IntProperty<>(RUser.class, "numHearts");
    public static final IntProperty<RUser> numJotsCreated = new IntProperty<>(RUser.class, "numJotsCreated");
    public static final IntProperty<RUser> numUniqueVisitors = new IntProperty<>(RUser.class, "numUniqueVisitors");
    /**
     * The top friend and top gift id lists use the same single-string form as the persona id lists
     * above.
     */
    public static final StringProperty<RUser> topFriendIdsCSV = new StringProperty<>(RUser.class, "topFriendIdsCSV");
    public static final StringProperty<RUser> topGiftIdsCSV = new StringProperty<>(RUser.class, "topGiftIdsCSV");

    // Link & Array Fields
    public static final LinkProperty<RUser, RUserCoverImage> coverImages = new LinkProperty<>(RUser.class, "coverImages");
    /**
     * A LinkProperty carries a second type parameter, the linked model. Here headlines points at
     * RUserHeadline, the line above points at RUserCoverImage and the line below at
     * RUserPersonaDetails, while the owning model stays RUser.
     */
    public static final LinkProperty<RUser, RUserHeadline> headlines = new LinkProperty<>(RUser.class, "headlines");
    public static final LinkProperty<RUser, RUserPersonaDetails> personaDetails = new LinkProperty<>(RUser.class, "personaDetails");
    /**
     * topAchievements and topNonMatureAchievements both link to RAchievementInfo, so only the
     * field name tells the two lists apart.
     */
    public static final LinkProperty<RUser, RAchievementInfo> topAchievements = new LinkProperty<>(RUser.class, "topAchievements");
    public static final LinkProperty<RUser, RAchievementInfo> topNonMatureAchievements = new LinkProperty<>(RUser.class, "topNonMatureAchievements");
    /**
     * The recent gift id fields sit with the links but are declared as StringProperty. They are
     * matched as one string value and not followed as a link.
     */
    public static final StringProperty<RUser> recentGiftIds = new StringProperty<>(RUser.class, "recentGiftIds");
    public static final StringProperty<RUser> recentNonMatureGiftIds = new StringProperty<>(RUser.class, "recentNonMatureGiftIds");

    // Persona Fields
    public static final BooleanProperty<RUser> moderator = new BooleanProperty<>(RUser.class, "moderator");
    /**
     * Each of these flags names its own boolean field on RUser; none is derived from another here.
     */
    public static final BooleanProperty<RUser> elite = new BooleanProperty<>(RUser.class, "elite");
    public static final BooleanProperty<RUser> spotlight = new BooleanProperty<>(RUser.class, "spotlight");
    public static final BooleanProperty<RUser> vip = new BooleanProperty<>(RUser.class, "vip");
    public static final BooleanProperty<RUser> verified = new BooleanProperty<>(RUser.class, "verified");
    public static final BooleanProperty<RUser> level40 = new BooleanProperty<>(RUser.class, "level40");
    public static final BooleanProperty<RUser> helloTeam = new BooleanProperty<>(RUser.class, "helloTeam");
    public static final BooleanProperty<RUser> communityLeader = new BooleanProperty<>(RUser.class, "communityLeader");
    /**
     * topBadgeValue is a string, unlike the boolean flags around it.
     */
    public static final StringProperty<RUser> topBadgeValue = new StringProperty<>(RUser.class, "topBadgeValue");
    /**
     * moderatorPersona and spotlightPersona both link to RPersona. They are fields separate from
     * the moderator and spotlight booleans above.
     */
    public static final LinkProperty<RUser, RPersona> moderatorPersona = new LinkProperty<>(RUser.class, "moderatorPersona");
    public static final LinkProperty<RUser, RPersona> spotlightPersona = new LinkProperty<>(RUser.class, "spotlightPersona");

    // Filler Fields
    public static final BooleanProperty<RUser> blockedByMe = new BooleanProperty<>(RUser.class, "blockedByMe");
    /**
     * This group mixes boolean flags with two IntProperty fields, friendStatusValue and
     * myAffinityRank, so the comparisons open to each depend on its declared property type.
     */
    public static final BooleanProperty<RUser> followedByMe = new BooleanProperty<>(RUser.class, "followedByMe");
    public static final BooleanProperty<RUser> flaggedByMe = new BooleanProperty<>(RUser.class, "flaggedByMe");
    public static final BooleanProperty<RUser> heartedByMe = new BooleanProperty<>(RUser.class, "heartedByMe");
    public static final BooleanProperty<RUser> mutedByMe = new BooleanProperty<>(RUser.class, "mutedByMe");
    public static final IntProperty<RUser> friendStatusValue = new IntProperty<>(RUser.class, "friendStatusValue");
    public static final IntProperty<RUser> myAffinityRank = new IntProperty<>(RUser.class, "myAffinityRank");
    /**
     * allowMatureContent is stored per RUser record alongside the flags that end in ByMe.
     */
    public static final BooleanProperty<RUser> allowMatureContent = new BooleanProperty<>(RUser.class, "allowMatureContent");
    public static final BooleanProperty<RUser> subscribedByMe = new BooleanProperty<>(RUser.class, "subscribedByMe");

    // User Level
    public static final IntProperty<RUser> level = new IntProperty<>(RUser.class, "level");
    /**
     * kp, minKp and maxKp are three independent int fields. Nothing here keeps kp between the
     * other two.
     */
    public static final IntProperty<RUser> kp = new IntProperty<>(RUser.class, "kp");
    public static final IntProperty<RUser> minKp = new IntProperty<>(RUser.class, "minKp");
    public static final IntProperty<RUser> maxKp = new IntProperty<>(RUser.class, "maxKp");

    // Address / Location Fields
    public static final StringKeyProperty<RUser> locationId = new StringKeyProperty<>(RUser.class, "locationId");
    /**
     * city, country, state and stateShort are plain string properties, while locationId above uses
     * StringKeyProperty in the same way as userId.
     */
    public static final StringProperty<RUser> city = new StringProperty<>(RUser.class, "city");
    public static final StringProperty<RUser> country = new StringProperty<>(RUser.class, "country");
    public static final StringProperty<RUser> state = new StringProperty<>(RUser.class, "state");
    /**
     * stateShort and state are separate fields, so a match on one never implies a match on the
     * other.
     */
    public static final StringProperty<RUser> stateShort = new StringProperty<>(RUser.class, "stateShort");
    /**
     * latE6 and lonE6 are held as IntProperty, so they compare as whole numbers rather than as
     * floating-point values.
     */
    public static final IntProperty<RUser> latE6 = new IntProperty<>(RUser.class, "latE6");
    public static final IntProperty<RUser> lonE6 = new IntProperty<>(RUser.class, "lonE6");

    // Syncing Fields
    public static final NumericProperty<RUser> syncStatusValue = new NumericProperty<>(RUser.class, "syncStatusValue");

    // Search Fields
    public static final BooleanProperty<RUser> fromSearch = new BooleanProperty<>(RUser.class, "fromSearch");
}
