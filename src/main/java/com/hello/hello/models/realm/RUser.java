package com.hello.hello.models.realm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.R;
import com.hello.hello.enums.BirthdayDisplay;
import com.hello.hello.enums.FollowStatus;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.Image;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.CascadeDeletable;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RUserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the user in the system and holds all the information known about said
 * user.
 */

public class RUser extends RealmObject implements CascadeDeletable, com_hello_hello_models_realm_RUserRealmProxyInterface {


    // The user ID.
    private String userId;
    // The user's first name.
    private String firstName;
    // The user's last name.
    private String lastName;
    // The user's full name (Concatenated first name with last name.)
    private String fullName;
    // The user's gender as its network value.
    private String genderValue;
    // Friend status used in friend list.
    private int friendStatusValue;
    // True if the user has been blocked by the current user, otherwise false.
    private boolean blockedByMe;
    // True if the current user follows this user, otherwise false.
    private boolean followedByMe;
    // True if the user has been marked as muted by the current user, otherwise false.
    private boolean mutedByMe;
    // True if the current user is subscribed to this user, otherwise false.
    private boolean subscribedByMe;
    // True if the user has been flagged by the current user, otherwise false.
    private boolean flaggedByMe;
    // Community ids this user is a member of.
    private RealmList<String> communityIds;
    // True if the current user has "hearted" the user, otherwise false.
    private boolean heartedByMe;
    // Whether it should display mature content
    private boolean allowMatureContent;
    // User's karma-point level.
    private int level;
    // The user's karma-points.
    private int kp;
    // The threshold on the karma-point scale required to be considered the minimum for this level.
    private int minKp;
    // The threshold on the karma-point scale that marks the maximum for this level.
    private int maxKp;
    // Per-persona headlines of this user.
    private RealmList<RUserHeadline> headlines;
    // Per-persona cover images of this user.
    private RealmList<RUserCoverImage> coverImages;
    // The location id
    private String locationId;
    // The latitude in millionths of a degree. 0 if not specified.
    private int latE6;
    // The longitude in millionths of a degree. 0 if not specified.
    private int lonE6;
    // The city.
    private String city;
    // The state or province.
    private String state;
    // The short-state name or abbreviation.
    private String stateShort;
    // The country name.
    private String country;
    // The user's hero class ID.
    private int heroClassId;
    // The genome of the user
    private int genome;
    // The relationship status as its network value.
    private String relationshipStatusValue;
    // The birthday, null if not set.
    private Date birthday;
    // The birthday visibility as its network value.
    private String birthdayVisibilityValue;
    // The birthday privacy as its network value.
    private String birthdayPrivacyValue;
    /**
     * Counts are stored as int. The JSON mappers narrow some of them to short first.
     */
    private int numFollowers;
    private int numFriends;
    private int numJotsCreated;
    private int numUniqueVisitors;
    private int numHearts;
    private int numGiftsPublicMature;
    private int numAchievementsMature;
    private int numGiftsPublicNonMature;
    private int numAchievementsNonMature;
    /**
     * One details entry per persona, replaced whole by mapUserDetailJson.
     */
    private RealmList<RUserPersonaDetails> personaDetails;
    // Set to true if this RUser was created from a search query.
    private boolean fromSearch;
    // The user's profile image ID.
    private String profileImageId;
    // The user's profile image Thumbnail for clients not using lazy loading on Images.
    private String profileImageThumbnail;
    // True if this user is unknown; such a user is shown as deleted.
    private boolean unknown;
    // The CSV of persona ids this user is associated with.
    private String personaIdsCSV;
    /**
     * Muted persona ids are stored in whatever form the caller joins them.
     */
    private String mutedPersonaIdsCSV;
    // The user badge information
    private RealmList<RPersona> moderatorPersona;
    /**
     * Personas in which this user is spotlighted, resolved from stored RPersona records.
     */
    private RealmList<RPersona> spotlightPersona;
    private boolean communityLeader;
    private boolean moderator;
    private boolean elite;
    private boolean vip;
    private boolean level40;
    private boolean helloTeam;
    private boolean verified;
    private boolean spotlight;
    /**
     * The top badge as its network string. getTopBadge decodes it.
     */
    private String topBadgeValue;
    private RealmList<RAchievementInfo> topAchievements;
    private String topGiftIdsCSV;
    private RealmList<RAchievementInfo> topNonMatureAchievements;
    /**
     * Recent gift ids, stored as one joined string.
     */
    private String recentGiftIds;
    private String recentNonMatureGiftIds;
    private String topFriendIdsCSV;
    /**
     * Affinity rank is only set through setMyAffinityRank. None of the JSON mappers touch it.
     */
    private int myAffinityRank;
    // The sync status code.
    private short syncStatusValue;

    // Constants:
    public static final int PREF_SHOW_BIRTHDAY = 0;
    public static final int PREF_SHOW_AGE = 1;

    // Constructor:
    public RUser() {

        // Realm proxies need their context set up before the accessors are used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A null birthday means "not set". createAslString then hides both birthday and age.
        this.realmSet$birthday(null);
    }

    /**
     * Static method that converts a list of communities and merges their values with a list of
     * realm objects.
     *
     * @param realm
     * @param realmUser
     * @param idList
     */
    public static void mapCommunitiesList(Realm realm, RUser realmUser, List<String> idList) {
        // A null id list leaves the stored community ids unchanged.
        if(idList == null) {
            return;
        }

        // The ids are copied into a new RealmList, which then replaces the stored one whole.
        RealmList<String> stringList = new RealmList<>();
        stringList.addAll(idList);

        realmUser.setCommunityIds(stringList);

    }

    /**
     * Maps user details from the server response to the user's realm object model.
     * @param realm The realm
     * @param user The user
     * @param userJson The json from the server
     * @throws JSONException
     */
    public static void mapUserDetailJson(Realm realm, RUser user, JSONObject userJson)
            throws JSONException {

        // A missing heroClass stores -1 rather than keeping the previous id.
        user.setHeroClassId(userJson.optInt("heroClass", -1));


        // Integer.MIN_VALUE is the "key absent" marker for the numeric fields below. A missing key
        // keeps the stored value instead of overwriting it with 0.
        int genomeValue = userJson.optInt("genome", Integer.MIN_VALUE);

        if(genomeValue != Integer.MIN_VALUE) {
            // Values are narrowed to short before being stored in the int setters.
            user.setGenome((short)genomeValue);
        }

        String relationshipValue = userJson.optString("relationshipStatus");
        // optString returns "" for a missing key, so an absent relationshipStatus leaves the
        // stored value as it was.
        if (!TextUtils.isEmpty(relationshipValue)) {
            user.setRelationshipStatusValue(relationshipValue);
        }

        // An unparseable or missing birthday yields null here, and the stored birthday is then
        // left unchanged.
        Date birthDate = CommonUtils.parseDate(userJson.optString("birthday", ""));
        if(birthDate != null) {
            user.setBirthday(birthDate);
        }

        String birthdayVisibilityValue = userJson.optString("birthdayVisibility");
        if (!TextUtils.isEmpty(birthdayVisibilityValue)) {
            user.setBirthdayVisibilityValue(birthdayVisibilityValue);
        }

        String birthdayPrivacyValue = userJson.optString("birthdayPrivacy");
        if (!TextUtils.isEmpty(birthdayPrivacyValue)) {
            user.setBirthdayPrivacyValue(birthdayPrivacyValue);
        }

        int numFollowers = userJson.optInt("numFollowers", Integer.MIN_VALUE);
        if(numFollowers != Integer.MIN_VALUE) {
            user.setNumFollowers(numFollowers);
        }

        int numFriends = userJson.optInt("numFriends", Integer.MIN_VALUE);
        if(numFriends != Integer.MIN_VALUE) {
            user.setNumFriends(numFriends);
        }

        int numJotsCreated = userJson.optInt("numJotsCreated", Integer.MIN_VALUE);
        if(numJotsCreated != Integer.MIN_VALUE) {
            user.setNumJotsCreated((short)numJotsCreated);
        }

        int numUniqueVisitors = userJson.optInt("numUniqueVisitors", Integer.MIN_VALUE);
        if(numUniqueVisitors != Integer.MIN_VALUE) {
            user.setNumUniqueVisitors(numUniqueVisitors);
        }

        int numHearts = userJson.optInt("numHearts", Integer.MIN_VALUE);
        if(numHearts != Integer.MIN_VALUE) {
            user.setNumHearts(numHearts);
        }

        JSONObject locationJson = userJson.optJSONObject("location");
        // Location is only touched when the object is present. mapUserInfoJson differs: it always
        // resets location, even when its object is missing.
        if(locationJson != null) {
            RUser.mapLocationJson(
                    user,
                    locationJson
            );
        }

        JSONObject kpJson = userJson.optJSONObject("kp");
        if(kpJson != null) {
            RUser.mapKarmaPoints(
                    user,
                    kpJson
            );
        }

        // The default "0" means a missing key still runs setPersonaIdsCSV. The user then ends up
        // with only the default persona, ",0,".
        String personaIds = userJson.optString("personaIds", String.valueOf(0));
        user.setPersonaIdsCSV(CommonUtils.sortIdList(personaIds));

        JSONArray perPersonaCoverImageJson = userJson.optJSONArray("perPersonaCoverImage");
        // The lists below are replaced even when their JSON array is missing. An absent array
        // leaves the user with an empty list rather than the old entries.
        RealmList<RUserCoverImage> coverImagesList = new RealmList<>();

        if(perPersonaCoverImageJson != null) {

            for(int index = 0; index < perPersonaCoverImageJson.length(); index++) {
                // Each array entry gets its own object from realm.createObject before mapping. Entries keep
                // the JSON array order.
                RUserCoverImage coverImageInfo = realm.createObject(RUserCoverImage.class);
                RUserCoverImage.mapJson(coverImageInfo, perPersonaCoverImageJson.getJSONObject(index));
                coverImagesList.add(coverImageInfo);
            }
        }

        // a() is called on the current list before the new list is assigned. The same order is
        // used for every per-persona list in this class.
        user.getCoverImages().deleteAllFromRealm();
        user.setCoverImages(coverImagesList);

        JSONArray perPersonaHeadlineJson = userJson.optJSONArray("perPersonaHeadline");
        RealmList<RUserHeadline> headlineList = new RealmList<>();

        if(perPersonaHeadlineJson != null) {

            for(int index = 0; index < perPersonaHeadlineJson.length(); index++) {
                RUserHeadline headlineInfo = realm.createObject(RUserHeadline.class);
                RUserHeadline.mapJson(headlineInfo, perPersonaHeadlineJson.getJSONObject(index));
                headlineList.add(headlineInfo);
            }
        }

        user.getHeadlines().deleteAllFromRealm();
        user.setHeadlines(headlineList);

        JSONArray perPersonaUserDetailsJson = userJson.optJSONArray("perPersonaUserDetails");
        RealmList<RUserPersonaDetails> userDetailsList = new RealmList<>();

        if(perPersonaUserDetailsJson != null) {

            for(int index = 0; index < perPersonaUserDetailsJson.length(); index++) {
                RUserPersonaDetails userDetailsInfo = realm.createObject(RUserPersonaDetails.class);
                RUserPersonaDetails.mapJson(userDetailsInfo, perPersonaUserDetailsJson.getJSONObject(index));
                userDetailsList.add(userDetailsInfo);
            }
        }

        user.getPersonaDetails().deleteAllFromRealm();
        user.setPersonaDetails(userDetailsList);
    }

    /**
     * Maps basic user information from the server response to the user's realm object model.
     */
    public static void mapUserInfoJson(RUser realmUser, JSONObject userJson) throws JSONException {

        // Incognito payloads are logged and ignored. No field of the user is changed.
        if(userJson.optBoolean("incognito", false)) {
            Log.e(TAG, "Trying to merge an incognito user");
            return;
        }

        // Unlike mapUserDetailJson, missing string keys here overwrite stored values with ""
        // rather than keeping them.
        realmUser.setFirstName(userJson.optString("firstName", ""));
        realmUser.setLastName(userJson.optString("lastName", ""));
        // The full name is always first and last joined by one space. With an empty last name,
        // "Ann" is stored as "Ann " with a trailing space.
        realmUser.setFullName(String.format("%s %s", realmUser.getFirstName(), realmUser.getLastName()));
        realmUser.setGenderValue(
                userJson.optString("gender", Gender.NOT_SET.getNetworkString())
        );
        realmUser.setProfileImageId(userJson.optString("profileImageId", ""));
        realmUser.setProfileImageThumbnail(userJson.optString("profileImageThumbnail", ""));

        // personaIds is only rewritten when the key is present. Otherwise the stored persona list
        // is kept.
        if(userJson.has("personaIds")) {
            realmUser.setPersonaIdsCSV(CommonUtils.sortIdList(userJson.getString("personaIds")));
        }

        realmUser.setHeartedByMe(userJson.optBoolean("heartedByMe", false));
        realmUser.setBlockedByMe(userJson.optBoolean("blockedByMe", false));
        realmUser.setMutedByMe(userJson.optBoolean("mutedByMe", false));
        // A missing friendStatus resets the status to NOT_FRIEND.
        realmUser.setFriendStatus(FriendStatus.fromNetworkString(
                userJson.optString("friendStatus", FriendStatus.NOT_FRIEND.getNetworkString())
        ));
        // Mature content defaults to allowed when the key is absent.
        realmUser.setAllowMatureContent(userJson.optBoolean("allowMatureContent", true));
        // This flag is read from the snake_case key, unlike the camelCase keys around it.
        realmUser.setSubscribedByMe(userJson.optBoolean("subscribed_by_me", false));

        // homeLocation may be missing. mapLocationJson then clears all location fields to "" and
        // 0.
        RUser.mapLocationJson(
                realmUser,
                userJson.optJSONObject("homeLocation")
        );

        realmUser.setFollowedByMe(userJson.optBoolean("followedByMe", false));
        realmUser.setFlaggedByMe(userJson.optBoolean("flaggedByMe", false));
        realmUser.setUnknown(userJson.optBoolean("unknown", false));
    }

    /**
     * Maps basic user information from the server response to the user's realm object model.
     */
    public static void mapFriendListAllUserInfoJson(Realm realm, RUser realmUser, JSONObject userJson) throws JSONException {

        // Incognito payloads are logged and ignored. No field of the user is changed.
        if(userJson.optBoolean("incognito", false)) {
            Log.e(TAG, "Trying to merge an incognito user");
            return;
        }

        realmUser.setFirstName(userJson.optString("firstName", ""));
        realmUser.setLastName(userJson.optString("lastName", ""));
        realmUser.setFullName(String.format("%s %s", realmUser.getFirstName(), realmUser.getLastName()));
        realmUser.setProfileImageId(userJson.optString("profileImageId", ""));
        realmUser.setProfileImageThumbnail(userJson.optString("profileImageThumbnail", ""));

        if(userJson.has("personaIds")) {
            realmUser.setPersonaIdsCSV(CommonUtils.sortIdList(userJson.getString("personaIds")));
        }

        // In this mapping a missing friendStatus defaults to FRIEND, not NOT_FRIEND as in
        // mapUserInfoJson.
        realmUser.setFriendStatus(FriendStatus.fromNetworkString(
                userJson.optString("friendStatus", FriendStatus.FRIEND.getNetworkString())
        ));

        realmUser.setAllowMatureContent(userJson.optBoolean("allowMatureContent", true));
        realmUser.setUnknown(userJson.optBoolean("unknown", false));

        // Karma is only touched when the kp object is present.
        JSONObject kpJson = userJson.optJSONObject("kp");
        if(kpJson != null) {
            RUser.mapKarmaPoints(
                    realmUser,
                    kpJson
            );
        }

    }

    /**
     * Maps basic user information from the server response to the user's realm object model.
     */
    public static void mapProfileImageJson(RUser user, JSONObject userJson) throws JSONException {
        // A missing key clears the profile image id to "".
        user.setProfileImageId(userJson.optString("profileImageId", ""));
    }

    /**
     * Extracts and sets karma-point information from the given JSON.
     *
     */
    public static void mapKarmaPoints(RUser user, JSONObject kpJson) throws JSONException {

        // With a null kpJson all four values are stored as 0. getKarmaProgress then reports 1.0.
        int level = 0;
        int kp = 0;
        int minKp = 0;
        int maxKp = 0;

        if(kpJson != null) {
            // The values are read as long and narrowed to int.
            level = (int)kpJson.optLong("level", 0);
            kp = (int)kpJson.optLong("kp", 0);
            minKp = (int)kpJson.optLong("minKp", 0);
            maxKp = (int)kpJson.optLong("maxKp", 0);
        }

        user.setLevel(level);
        user.setKp(kp);
        user.setMinKp(minKp);
        user.setMaxKp(maxKp);
    }

    public static void mapLocationJson(RUser user, JSONObject locationObject) {
        // A null location is treated as an empty object, so every location field is reset rather
        // than left as it was.
        if(locationObject == null) {
            locationObject = new JSONObject();
        }

        user.setLocationId(locationObject.optString("id", ""));
        // Coordinates are in millionths of a degree. 0 stands for "not specified".
        user.setLatE6(locationObject.optInt("latE6", 0));
        user.setLonE6(locationObject.optInt("lonE6", 0));
        user.setCity(locationObject.optString("city", ""));
        user.setState(locationObject.optString("state", ""));
        user.setStateShort(locationObject.optString("stateShort", ""));
        user.setCountry(locationObject.optString("country", ""));
    }

    private static void mapRecentGifts(RUser user, JSONArray recentGifts) throws JSONException {
        user.setRecentGiftIds(RUser.parseGifts(recentGifts));
    }

    private static void mapRecentNonMatureGifts(RUser user, JSONArray recentGifts) throws JSONException {
        user.setRecentNonMatureGiftIds(RUser.parseGifts(recentGifts));
    }

    /**
     * Maps the user firebase to allow user-based updates from the server response to the user's realm object model.
     */
    public static void mapUserPrivateFirebase(RUser user, JSONObject userJson)
            throws JSONException {

        //set values
        user.setHeartedByMe(userJson.optBoolean("hearted", false));
        // This payload uses short keys ("hearted", "followed", and so on). Each missing key resets
        // its flag to false.
        user.setFollowedByMe(userJson.optBoolean("followed", false));
        user.setFlaggedByMe(userJson.optBoolean("flagged", false));
        user.setBlockedByMe(userJson.optBoolean("blocked", false));
        user.setMutedByMe(userJson.optBoolean("muted", false));
    }

    /**
     * Maps basic user information from the server response to the user's realm object model.
     */
    public static void mapUserInfoFirebase(Realm realm, RUser user, JSONObject userJson) throws JSONException {

        // Incognito payloads are logged and ignored. No field of the user is changed.
        if(userJson.optBoolean("incognito", false)) {
            Log.e(TAG, "Trying to merge an incognito user");
            return;
        }

        user.setFirstName(userJson.optString("firstName", ""));
        user.setLastName(userJson.optString("lastName", ""));
        user.setFullName(String.format("%s %s", user.getFirstName(), user.getLastName()));
        user.setGenderValue(
                userJson.optString("gender", Gender.NOT_SET.getNetworkString())
        );
        user.setProfileImageId(userJson.optString("profileImageId", ""));
        user.setProfileImageThumbnail(userJson.optString("profileImageThumbnail", ""));

        // Badge fields change only when a userBadge object is present.
        RUser.mapUserBadges(
                realm,
                user,
                userJson.optJSONObject("userBadge")
        );

        // A missing location object clears all location fields.
        RUser.mapLocationJson(
                user,
                userJson.optJSONObject("location")
        );

        user.setHeroClassId(userJson.optInt("heroClass", -1));

        int genomeValue = userJson.optInt("genome", Integer.MIN_VALUE);

        if(genomeValue != Integer.MIN_VALUE) {
            user.setGenome((short)genomeValue);
        }

        String relationshipValue = userJson.optString("relationshipStatus");

        if (!TextUtils.isEmpty(relationshipValue)) {
            user.setRelationshipStatusValue(relationshipValue);
        }

        // The birthday is only replaced when a date is present.
        Date date = CommonUtils.optDate(userJson, "birthday", null);
        if (date != null) {
            user.setBirthday(date);
        }

        String birthdayVisibilityValue = userJson.optString("birthdayVisibility");
        if (!TextUtils.isEmpty(birthdayVisibilityValue)) {
            user.setBirthdayVisibilityValue(birthdayVisibilityValue);
        }

        String birthdayPrivacyValue = userJson.optString("birthdayPrivacy");
        if (!TextUtils.isEmpty(birthdayPrivacyValue)) {
            user.setBirthdayPrivacyValue(birthdayPrivacyValue);
        }

        int numFollowers = userJson.optInt("numFollowers", Integer.MIN_VALUE);
        if(numFollowers != Integer.MIN_VALUE) {
            user.setNumFollowers(numFollowers);
        }

        int numFriends = userJson.optInt("numFriends", Integer.MIN_VALUE);
        if(numFriends != Integer.MIN_VALUE) {
            user.setNumFriends(numFriends);
        }

        int numHearts = userJson.optInt("numHearts", Integer.MIN_VALUE);
        if(numHearts != Integer.MIN_VALUE) {
            user.setNumHearts(numHearts);
        }

        int numGiftsPublicMature = userJson.optInt("numGiftsPublicMature", Integer.MIN_VALUE);
        if(numGiftsPublicMature != Integer.MIN_VALUE) {
            user.setNumGiftsPublicMature((short)numGiftsPublicMature);
        }

        int numGiftsPublicNonMature = userJson.optInt("numGiftsPublicNonMature", Integer.MIN_VALUE);
        if(numGiftsPublicNonMature != Integer.MIN_VALUE) {
            user.setNumGiftsPublicNonMature((short)numGiftsPublicNonMature);
        }

        // The "numAchievements" key feeds the mature achievement count.
        int numAchievementsMature = userJson.optInt("numAchievements", Integer.MIN_VALUE);
        if(numAchievementsMature != Integer.MIN_VALUE) {
            user.setNumAchievementsMature(numAchievementsMature);
        }

        int numAchievementsNonMature = userJson.optInt("numNonmatureAchievements", Integer.MIN_VALUE);
        if(numAchievementsNonMature != Integer.MIN_VALUE) {
            user.setNumAchievementsNonMature(numAchievementsNonMature);
        }

        if(userJson.has("personaIds")) {
            user.setPersonaIdsCSV(CommonUtils.sortIdList(userJson.getString("personaIds")));
        }

        // A missing level stores 0. The value is narrowed to short first.
        user.setLevel((short)userJson.optInt("level", 0));

        // Both objects are keyed by persona id as a decimal string. The thumbnail for a persona is
        // looked up under the same key as its image id.
        JSONObject perPersonaCoverImageJson = CommonUtils.optJsonObject(userJson, "personaCoverImageId");
        JSONObject perPersonaCoverImageThumbnailJson = CommonUtils.optJsonObject(userJson, "personaCoverImageThumbnail");
        RealmList<RUserCoverImage> coverImagesList = new RealmList<>();

        if(perPersonaCoverImageJson != null) {

            Iterator<String> keys = perPersonaCoverImageJson.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                RUserCoverImage coverImageInfo = realm.createObject(RUserCoverImage.class);
                // A key that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException.
                coverImageInfo.setPersonaId(Integer.valueOf(key));
                coverImageInfo.setImageId(perPersonaCoverImageJson.getString(key));

                // If the whole thumbnail object is missing, the thumbnail is not set at all. If
                // only this persona's key is missing, it is set to "".
                if(perPersonaCoverImageThumbnailJson != null) {
                    coverImageInfo.setThumbnail(perPersonaCoverImageThumbnailJson.optString(key, ""));
                }

                coverImagesList.add(coverImageInfo);
            }
        }

        // A missing personaCoverImageId object still replaces the list, leaving it empty.
        user.getCoverImages().deleteAllFromRealm();
        user.setCoverImages(coverImagesList);

        JSONObject perPersonaHeadlineJson = CommonUtils.optJsonObject(userJson, "personaHeadline");
        RealmList<RUserHeadline> headlineList = new RealmList<>();

        if(perPersonaHeadlineJson != null) {

            Iterator<String> keys = perPersonaHeadlineJson.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                RUserHeadline headlineInfo = realm.createObject(RUserHeadline.class);
                headlineInfo.setPersonaId(Integer.valueOf(key));
                headlineInfo.setHeadline(perPersonaHeadlineJson.getString(key));
                headlineList.add(headlineInfo);
            }
        }

        // A missing personaHeadline object still replaces the list, leaving it empty.
        user.getHeadlines().deleteAllFromRealm();
        user.setHeadlines(headlineList);

        // The mature and non-mature achievement lists are replaced on every call, with an empty
        // list when the array is missing.
        mapTopAchievements(realm, user, userJson.optJSONArray("topAchievements"));

        mapTopNonMatureAchievements(realm, user, userJson.optJSONArray("topNonmatureAchievements"));

        // A missing gift array stores the join of an empty list.
        RUser.mapRecentGifts(
                user,
                userJson.optJSONArray("recentGifts")
        );

        RUser.mapRecentNonMatureGifts(
                user,
                userJson.optJSONArray("recentNonmatureGifts")
        );

        // Top friends are matched against users already stored in this realm.
        RUser.mapTopFriends(
                realm,
                user,
                userJson.optJSONArray("topFriends")
        );
    }

    /**
     * helper method to map the topFriends from user info firebase
     * @param realm
     * @param user
     * @param topFriends
     * @throws JSONException
     */
    private static void mapTopFriends(Realm realm, RUser user, JSONArray topFriends) throws JSONException {
        //parse top friends json and merge into top friend field, stored as a CSV
        List<String> topFriendIds = new ArrayList<>();

        // Top friend ids are kept in array order. Each friend's stored profile image id is also
        // overwritten from this payload.
        if(topFriends != null) {
            final int len = topFriends.length();
            for(int index = 0; index < len; index++) {
                // getJSONObject and getString throw JSONException when an entry or its id or
                // profileImageId is missing.
                JSONObject friendInfo = topFriends.getJSONObject(index);
                //get user from realm
                RUser realmUser = RealmTransaction.withRealm(realm)
                        .findFirstByKey(RUser.class, friendInfo.getString("id"));

                //update profile image
                realmUser.setProfileImageId(friendInfo.getString("profileImageId"));
                topFriendIds.add(realmUser.getUserId());
            }
        }

        //update top friend ids
        user.setTopFriendIds(topFriendIds);
    }

    /**
     * Returns an empty list for a null array. A non-integer entry throws JSONException from
     * getInt.
     */
    private static List<Integer> parseGifts(JSONArray topGifts) throws JSONException {
        List<Integer> topGiftIds = new ArrayList<>();

        if(topGifts != null) {
            int len = topGifts.length();
            for(int index = 0; index < len; index++) {
                topGiftIds.add(topGifts.getInt(index));
            }
        }

        return topGiftIds;
    }

    /**
     * helper to map top achievements into user realm model
     * @param realm
     * @param user
     * @param topAchievements
     * @throws JSONException
     */
    private static void mapTopAchievements(Realm realm, RUser user, JSONArray topAchievements) throws JSONException {
        // a() is called on the old list before the replacement list is assigned.
        user.getTopAchievements().deleteAllFromRealm();
        user.setTopAchievements(RUser.parseAchievements(realm, topAchievements));
    }

    /**
     * helper to map top non mature achievements into user realm model
     * @param realm
     * @param user
     * @param topAchievements
     * @throws JSONException
     */
    private static void mapTopNonMatureAchievements(Realm realm, RUser user, JSONArray topAchievements) throws JSONException {
        user.getTopNonMatureAchievements().deleteAllFromRealm();
        user.setTopNonMatureAchievements(RUser.parseAchievements(realm, topAchievements));
    }

    /**
     * Builds one RAchievementInfo per id, in array order. A null array yields an empty list.
     */
    private static RealmList<RAchievementInfo> parseAchievements(Realm realm, JSONArray topAchievements) throws JSONException {

        // topAchievements
        RealmList<RAchievementInfo> topAchievementList = new RealmList<>();

        if(topAchievements != null) {
            int len = topAchievements.length();
            for(int index = 0; index < len; index++) {
                RAchievementInfo achievementInfo = realm.createObject(RAchievementInfo.class);
                achievementInfo.setAchievementId(topAchievements.getInt(index));
                topAchievementList.add(achievementInfo);
            }
        }

        return topAchievementList;
    }

    /**
     * This is the user badge snapshot
     * @param realm
     * @param user
     * @param userBadge
     * @throws JSONException
     */
    private static void mapUserBadges(Realm realm, RUser user, JSONObject userBadge)
            throws JSONException {
        // A null userBadge leaves every badge flag, the top badge and both persona lists as they
        // were.
        if (userBadge != null) {
            // optBoolean without a default gives false for a missing key, and optString gives "".
            user.setCommunityLeader(userBadge.optBoolean("communityLeader"));
            user.setModerator(userBadge.optBoolean("moderator"));
            user.setElite(userBadge.optBoolean("elite"));
            user.setVip(userBadge.optBoolean("vip"));
            user.setLevel40(userBadge.optBoolean("level40"));
            user.setHelloTeam(userBadge.optBoolean("helloTeam"));
            user.setVerified(userBadge.optBoolean("verified"));
            user.setSpotlight(userBadge.optBoolean("spotlight"));
            user.setTopBadgeValue(userBadge.optString("topBadge"));

            RUser.mapModeratorPersonaIds(
                    realm,
                    user,
                    userBadge.optJSONArray("moderatorPersonaId")
            );

            RUser.mapSpotlightPersonaIds(
                    realm,
                    user,
                    userBadge.optJSONArray("spotlightPersonaId")
            );
        }
    }

    private static void mapModeratorPersonaIds(Realm realm, RUser user, JSONArray personaIds)
            throws JSONException {
        RealmList<RPersona> moderatorPersonas = new RealmList<>();
        // The moderator list is replaced only when the array is present. A present but empty array
        // clears it.
        if (personaIds != null) {
            for(int index = 0; index < personaIds.length(); index++) {
                RPersona persona = RealmQueries.forRealm(realm)
                    .findByPrimaryKeyInt(RPersona.class, personaIds.getInt(index));
                // Ids with no stored RPersona are logged and skipped, so the list can be shorter
                // than the array.
                if (persona == null) {
                    Log.e(TAG, "Persona was null for id:" + personaIds.getInt(index));
                    continue;
                }
                moderatorPersonas.add(persona);
            }
            user.setModeratorPersona(moderatorPersonas);
        }
    }

    private static void mapSpotlightPersonaIds(Realm realm, RUser user, JSONArray personaIds)
            throws JSONException {
        RealmList<RPersona> spotlightPersonas = new RealmList<>();
        // The spotlight list is replaced only when the array is present. A present but empty array
        // clears it.
        if (personaIds != null) {
            for(int index = 0; index < personaIds.length(); index++) {
                RPersona persona = RealmQueries.forRealm(realm)
                    .findByPrimaryKeyInt(RPersona.class, personaIds.getInt(index));
                // Ids with no stored RPersona are logged and skipped, so the list can be shorter
                // than the array.
                if (persona == null) {
                    Log.e(TAG, "Persona was null for id:" + personaIds.getInt(index));
                    continue;
                }
                spotlightPersonas.add(persona);
            }
            user.setSpotlightPersona(spotlightPersonas);
        }
    }

    /**
     * Computes the genetic connection score between the current user and the given user.
     *
     * @param user The user we are comparing to
     *
     * @return Integer The connection score, or null if a genome is not set.
     */
    public static Integer computeConnectionScore(RUser user) {
        if (user == null) {
            // A null user is passed as the unset marker so the result is null, and the comparison
            // arithmetic is never run.
            return computeConnectionScore(UserData.getInstance().getGenome(), Integer.MIN_VALUE);
        } else {
            return computeConnectionScore(UserData.getInstance().getGenome(), user.getGenome());
        }
    }

    /**
     * Computes the genetic connection score between two genomes.
     * Each genome holds five base-3 digits; the score falls with their distance.
     *
     * @param userA The first user's genome
     * @param userB The second user's genome
     * @return Integer The connection score, or null if a genome is not set.
     */
    private static Integer computeConnectionScore(int userA, int userB) {
        // Integer.MIN_VALUE marks an unset genome on either side. The result is then null rather
        // than a score, so callers must handle a null Integer.
        if (userA == Integer.MIN_VALUE ||
                userB == Integer.MIN_VALUE) {
            return null;
        } else {
            // The five lines above split a genome into base-3 digits, least significant first. For
            // example 242 gives 2,2,2,2,2 and 5 gives 2,1,0,0,0. Each step removes the lower
            // digits before dividing, so a digit never borrows from the one below it.
            int a0 = userA % 3;
            int a1 = (userA - a0) / 3 % 3;
            int a2 = (userA - 3 * a1 - a0) / 9 % 3;
            int a3 = (userA - 9 * a2 - 3 * a1 - a0) / 27 % 3;
            int a4 = (userA - 27 * a3 - 9 * a2 - 3 * a1 - a0) / 81 % 3;

            int b0 = userB % 3;
            int b1 = (userB - b0) / 3 % 3;
            int b2 = (userB - 3 * b1 - b0) / 9 % 3;
            int b3 = (userB - 9 * b2 - 3 * b1 - b0) / 27 % 3;
            int b4 = (userB - 27 * b3 - 9 * b2 - 3 * b1 - b0) / 81 % 3;

            int d0 = a0 - b0;
            int d1 = a1 - b1;
            int d2 = a2 - b2;
            int d3 = a3 - b3;
            int d4 = a4 - b4;

            // The Euclidean distance between the two digit vectors is scaled by 60/sqrt(45), about
            // 8.94 per unit, and subtracted from 100. The int cast truncates before the
            // subtraction. Equal genomes give 100. One digit off by 1 gives 100 - 8 = 92. Genomes
            // 0 and 242 differ by 2 in all five digits, so the distance is sqrt(20), the scaled
            // value is exactly 40, and the score is 60. That is the lowest score two genomes in
            // 0..242 can reach.
            return 100 - (int) (Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2 + d3 * d3 + d4 * d4) * 60.0
                    / Math.sqrt(45.0));
        }
    }

    /**
     * Computes the first name of a particular RUser.
     * This looks to grab the first name of the RUser unless the user is unknown.
     *
     * @param context The context to pull strings from for the sake of setting the deleted
     *                user's first name.
     * @param user The RUser that we want to find the name of.
     *
     * @return String The first name of the supplied RUser.
     */
    public static String getFirstName(Context context, RUser user) {
        // A null or unknown user shows the localized deleted-user name instead of a first name.
        if (user == null || user.isUnknown()) {
            return context.getString(R.string.deleted_user_full_name);
        } else {
            return user.getFirstName();
        }
    }

    /**
     * Computes the full name of a particular RUser.
     * This looks to grab the full name of the RUser unless the user is unknown or invalid.
     *
     * @param context The context to pull strings from for the sake of setting the deleted
     *                user's full name.
     * @param user The RUser that we want to find the name of.
     *
     * @return String The full name of the supplied RUser.
     */
    public static String getFullName(Context context, RUser user) {
        // This also treats an object for which RealmObject.isValid is false as deleted, so no
        // field is read from it.
        if (user == null || user.isUnknown() || !user.isValid()) {
            return context.getString(R.string.deleted_user_full_name);
        } else {
            return user.getFullName();
        }
    }

    /**
     * Returns the person's gender value. If no user is given, it will default to male.
     *
     * @param user
     * @return Gender of the user.
     */
    public static Gender getGender(RUser user) {
        // A null user is reported as MALE.
        return user == null ? Gender.MALE : user.getGender();
    }

    /**
     * Returns the user's gender.
     *
     * @return Gender of the user.
     */
    public Gender getGender() {
        return Gender.fromNetworkString(getGenderValue());
    }

    /**
     * Returns the user's defined relationship status.
     *
     * @return RelationshipStatus of the user.
     */
    public RelationshipStatus getRelationshipStatus() {
        return RelationshipStatus.fromNetworkString(getRelationshipStatusValue());
    }

    /**
     * Badges are added in this fixed order. The spotlight flag is not one of them.
     */
    public ArrayList<UserBadge> getAvailableBadges() {
        ArrayList<UserBadge> badges = new ArrayList<>();
        validateUserBadge(badges, isCommunityLeader(), UserBadge.COMMUNITY_LEADER);
        validateUserBadge(badges, isModerator(), UserBadge.MODERATOR);
        validateUserBadge(badges, isElite(), UserBadge.ELITE);
        validateUserBadge(badges, isVip(), UserBadge.VIP);
        validateUserBadge(badges, isLevel40(), UserBadge.LEVEL_40);
        validateUserBadge(badges, isHelloTeam(), UserBadge.HELLO_TEAM);
        validateUserBadge(badges, isVerified(), UserBadge.VERIFIED);

        return badges;
    }

    /**
     * Validates the user badge application and adds it to list if valid
     * @param availableBadges
     * @param validateBadge
     * @param itemToValidate
     *
     */
    private void validateUserBadge(ArrayList<UserBadge> availableBadges, boolean validateBadge,
                                   UserBadge itemToValidate) {

        if (validateBadge) {
            availableBadges.add(itemToValidate);
        }
    }

    /**
     * Returns the privacy value
     * @return BirthdayPrivacy of the user.
     */
    public BirthdayDisplay getBirthdayPrivacy() {
        return BirthdayDisplay.fromNetworkString(getBirthdayPrivacyValue());
    }

    /**
     * Returns the visibility value
     * @return BirthdayVisibility of the user.
     */
    public PrivacyLevel getBirthdayVisibility() {
        return PrivacyLevel.fromNetworkString(getBirthdayVisibilityValue());
    }

    /**
     * @see #getBirthdayVisibility()
     * @param birthdayStatus
     */
    public void setBirthdayVisibility(PrivacyLevel birthdayStatus) {
        // Stores the enum's network string. getBirthdayVisibility decodes it on read.
        this.setBirthdayVisibilityValue(birthdayStatus.getNetworkString());
    }

    /**
     * @see #getBirthdayPrivacy()
     * @param birthdayStatus
     */
    public void setBirthdayPrivacy(BirthdayDisplay birthdayStatus) {
        // Stores the enum's network string. getBirthdayPrivacy decodes it on read.
        this.setBirthdayPrivacyValue(birthdayStatus.getNetworkString());
    }

    /**
     * Returns the user's FollowStatus
     * @return FollowStatus of the user.
     */
    public FollowStatus getFollowStatus(){
        // SUBSCRIBED requires following as well. A subscription flag on its own reads as
        // NOT_FOLLOW.
        if (isFollowedByMe() && isSubscribedByMe()) {
            return FollowStatus.SUBSCRIBED;
        } else if (isFollowedByMe()) {
            return FollowStatus.FOLLOWING;
        } else {
            return FollowStatus.NOT_FOLLOW;
        }
    }

    public static FollowStatus getFollowStatus(RUser user) {
        // A null user is reported as NOT_FOLLOW.
        return user == null ? FollowStatus.NOT_FOLLOW : user.getFollowStatus();
    }

    /**
     * Returns the user's FriendStatus
     * @return FriendStatus of the user.
     */
    public FriendStatus getFriendStatus() {
        // friendStatusValue holds the FriendStatus id, not its network string.
        return FriendStatus.fromId(this.getFriendStatusValue());
    }

    public static FriendStatus getFriendStatus(RUser user) {
        // A null user is reported as NOT_FRIEND.
        return user == null ? FriendStatus.NOT_FRIEND : user.getFriendStatus();
    }

    /**
     * Helper to fetch the current persona ids as an integer array from our realm personaID CSV.
     *
     * @return Integer ArrayList of persona ids
     */
    public ArrayList<Integer> getPersonaIds() {
        // The stored CSV carries leading and trailing commas, and is parsed leniently.
        return CommonUtils.parseIntListLenient(getPersonaIdsCSV());
    }

    public static ArrayList<Integer> getPersonaIds(RUser user) {
        // The user must be non-null here.
        return user.getPersonaIds();
    }

    /**
     * Helper to fetch the current mute persona ids as an integer array from our realm personaID CSV.
     *
     * @return Integer ArrayList of persona ids
     */
    public ArrayList<Integer> getMutedPersonaIds() {
        return CommonUtils.parseIntListLenient(getMutedPersonaIdsCSV());
    }

    /**
     * Get a list of communities for the given persona ID.
     *
     * @param personaId The persona, 0 for all communities.
     * @return A list of RComunity objects.
     */
    public ArrayList<RCommunity> listUserCommunitiesByPersona(int personaId) {
        // Returns null, not an empty list, when no community ids are stored.
        if (this.getCommunityIds() == null) {
            return null;
        }

        ArrayList<RCommunity> communities = new ArrayList<>();

        for(String communityId : this.getCommunityIds()) {
            // Communities are looked up in the default realm, not the realm this user came from.
            RCommunity community = RealmQueries.forDefaultRealm()
                    .findByPrimaryKey(RCommunity.class, communityId);
            // Persona 0 selects every stored community id, whether or not the community itself is
            // found.
            if ((community != null && community.getPersonas().contains(personaId))
            || personaId == 0) {
                communities.add(community);
            }
        }
        return communities;
    }

    /**
     * Returns the number of personas a user owns, or 1 if there is no user.
     * @param user
     * @return number of personas
     */
    public static int getNumberOfPersonas(RUser user) {
        // Persona 0 is always kept by setPersonaIdsCSV, so a stored user normally counts at least
        // 1.
        if (user != null) {
            return user.getPersonaIds().size();
        } else {
            // A null user counts as having one persona.
            return 1;
        }
    }

    /**
     * Computes the cover image id of a particular user's persona.
     *
     * @param user The user in question
     * @param personaId The persona id in question
     * @return String The cover image id that will be displayed for the user.
     */
    public static String getCoverImageId(RUser user, int personaId) {

        // Get the correct persona info from the user:
        RUserCoverImage coverImageInfo = (user != null) ? user.getPerPersonaCoverImageInfo(personaId) : null;

        // Return the image id:
        return (coverImageInfo != null) ? coverImageInfo.getImageId() : "";
    }

    /**
     * Computes the cover image id of a particular user's default persona.
     *
     * @param user The user in question
     * @return String The cover image id that will be displayed for the user.
     */
    public static String getCoverImageId(RUser user) {
        // Persona 0 is the default persona.
        return getCoverImageId(user, 0);
    }

    /**
     * Computes the full-size cover image of a particular user's persona.
     *
     * @param user The user in question
     * @param personaId The persona id in question
     * @return Image The full-size cover image that will be displayed for the user.
     */
    public static Image getFullSizeCoverImage(RUser user, int personaId) {

        // Get the correct persona info from the user:
        RUserCoverImage coverImageInfo = (user != null) ? user.getPerPersonaCoverImageInfo(personaId) : null;

        // Return the image:
        return (coverImageInfo != null) ? coverImageInfo.getFullSizeImage() : null;
    }

    /**
     * Computes the full-size cover image of a particular user's default persona.
     *
     * @param user The user in question
     * @return Image The full-size cover image that will be displayed for the user.
     */
    public static Image getFullSizeCoverImage(RUser user) {
        return getFullSizeCoverImage(user, 0);
    }

    /**
     * Computes the headline of a particular user's persona.
     *
     * @param user The user in question
     * @param personaId The persona id in question
     * @return String The headline that will be displayed for the user.
     */
    public static String getHeadline(RUser user, int personaId) {

        // Get the correct persona info from the user:
        RUserHeadline headlineInfo = (user != null) ? user.getPerPersonaHeadlineInfo(personaId) : null;

        // Return the headline:
        return (headlineInfo != null) ? headlineInfo.getHeadline() : "";
    }

    /**
     * Computes the headline of a particular user's default persona.
     *
     * @param user The user in question
     * @return String The headline that will be displayed for the user.
     */
    public static String getHeadline(RUser user) {
        // Persona 0 is the default persona. A null user or missing headline gives "".
        return user == null ? "" : getHeadline(user, 0);
    }

    /**
     * Returns the persona details for the given personaId
     * @param personaId
     * @return RUserPersonaDetails
     */
    RUserPersonaDetails getPerPersonaUserDetails(int personaId) {
        // Returns the first entry for the persona, or null when there is none.
        for (RUserPersonaDetails details : getPersonaDetails()) {
            if(details.getPersonaId() == personaId) {
                return details;
            }
        }

        return null;
    }

    /**
     * Computes whether a user has mature content enabled or disabled.
     *
     * @return boolean true for mature content, false otherwise.
     */
    public boolean isAllowMatureContent() {
        return this.realmGet$allowMatureContent();
    }

    /**
     * Turns on/off the ability for a user to see mature content.
     * @param allowMatureContent, true if mature content should be shown for the user.
     */
    public void setAllowMatureContent(boolean allowMatureContent) {
        this.realmSet$allowMatureContent(allowMatureContent);
    }

    /**
     * Computes the hero class of a specific user.
     * @param user
     * @return RHeroClass hero class for the user.
     */
    public static RHeroClass getHeroClass (RUser user) {

        // If no user is specified, return null:
        if (user == null) return null;

        // Returns the hero class:
        return user.getHeroClass();
    }

    /**
     * Computes the current hero class of this user.
     * @return RHeroClass hero class for the user.
     */
    public RHeroClass getHeroClass () {
        // heroClassId is -1 when the server omitted heroClass. The lookup uses the default realm.
        return RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RHeroClass.class, this.getHeroClassId());
    }

    /**
     * Gets a basic string to display for a particular component of the user.
     * @param personaName, the persona name to attach on the end.
     * @return String, ready to be displayed to the user.
     */
    public static String getScreenTitleForUser (RUser user, String personaName) {

        // Determine the ownership of the user and pick the matching format.

        // Use the global current user for this call:
        UserData currentUserData = UserData.getInstance();

        String displayTitle = "";

        // The current-user check runs before the null check, and it uses the "self" format with
        // only the persona name.
        if (currentUserData.isCurrentUser(user)) {
            displayTitle = String.format(ResourceHelper.fromApplication().getString(R.string.common_ownership_self_formatted), personaName);
        } else if (user != null) {
            // Other users get the "other" format with their first name and the persona name.
            displayTitle = ResourceHelper.fromApplication().formatString(R.string.common_ownership_other_formatted, user.getFirstName(), personaName);
        } else {
            // A null user that is not the current user shows only the persona name.
            displayTitle = personaName;
        }

        return displayTitle;
    }

    /**
     * Computes the current user's sync status.
     * @return RecordStatus record status for the user
     */
    public RecordStatus getSyncStatus() {

        // The short code is decoded on every read.
        return RecordStatus.fromCode(realmGet$syncStatusValue());
    }

    /**
     * Obtains the sync status of a particular user.
     * @param user the user we want sync status of
     * @return RecordStatus the record's sync status
     */
    public static RecordStatus getSyncStatus(RUser user) {
        // A null user is reported as RecordStatus.NONE.
        return user == null ? RecordStatus.NONE : user.getSyncStatus();
    }

    public static void setScreenTitleForUser (String userId, Activity activity, int personaTitle) {

        // Grab the appropriate user:
        RUser targetUser = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);

        // Give the title:
        activity.setTitle(getScreenTitleForUser(targetUser, activity, personaTitle));
    }

    public static String getScreenTitleForUser (RUser targetUser, Context context, int personaTitle) {

        // Grab the persona title:
        String actualPersonaTitle = context.getString(personaTitle);

        // Return the title
        return getScreenTitleForUser(targetUser, actualPersonaTitle);
    }

    public static String createLocationString(RUser user) {
        if(user == null) {
            return "";
        }

        // Missing parts are replaced with empty text before formatting.
        String city = TextUtils.isEmpty(user.getCity()) ? 
                "" : user.getCity();
        String state = TextUtils.isEmpty(user.getStateShort()) ?
                "" : user.getStateShort();
        String country = TextUtils.isEmpty(user.getCountry()) ?
                "" : user.getCountry();

        if(city.isEmpty()) {
            return country;
        } else if(country.equals("United States")){
            return ResourceHelper.fromApplication().formatString(R.string.common_location_template,
                    city, state);
        } else {
            return ResourceHelper.fromApplication().formatString(R.string.common_location_template,
                    city, country);
        }
    }


    public static String createAslString(RUser user, Context context) {
        if(user == null) {
            return "";
        }

        // An empty location string still gets the separator and the parts after it.
        String locationString = createLocationString(user);

        if(TextUtils.isEmpty(locationString)) {
            locationString = createLocationString(user);
        }

        String birthdayString = null;
        int age = 0;
        Date birthday = user.getBirthday();
        if (birthday != null) {
            // Calendar.getInstance uses the device zone for the age fields, while the label above
            // is formatted in GMT.
            Calendar birthdayCal = Calendar.getInstance();
            Calendar currentDateCal = Calendar.getInstance();
            birthdayCal.setTime(birthday);
            // Formats as month abbreviation and day, such as "Mar 5". The US locale and GMT zone
            // are fixed, so the text does not shift with the device's locale or time zone.
            DateFormat format = new SimpleDateFormat("MMM d", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            birthdayString = format.format(birthdayCal.getTime());
            // Age is the calendar-year difference, reduced by one below when today's day of year
            // is still before the birthday's. Someone born late in a year who is checked mid-year
            // gets a difference of 24 reduced to 23.
            age = currentDateCal.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
            // If birthday hasn't occurred yet this year, then they are one year younger.
            if (currentDateCal.get(Calendar.DAY_OF_YEAR) < birthdayCal.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
        }

        Gender gender = user.getGender();
        boolean[] permissionArray = getBirthdayPrefs(user);

        // The birthday is shown only when the privacy settings allow it and a birthday was
        // actually set.
        boolean displayBirthday = (permissionArray[PREF_SHOW_BIRTHDAY] &&
                !TextUtils.isEmpty(birthdayString)) ? true : false;
        // Age needs both the age preference and a positive computed age. An unset birthday leaves
        // age at 0, which hides it.
        boolean displayAge = (permissionArray[PREF_SHOW_AGE] && age > 0) ? true : false;
        displayAge &= permissionArray[PREF_SHOW_BIRTHDAY] ? true : TextUtils.isEmpty(birthdayString);

        StringBuilder asl;
        if (displayBirthday && displayAge) {
            asl = new StringBuilder(locationString + " \u2022 " + birthdayString);
            asl.append(" \u2022 " + String.valueOf(age) + " "
                    + context.getString(R.string.common_years));
        } else if (displayBirthday){
                asl = new StringBuilder(locationString + " \u2022 " + birthdayString);
        } else if (displayAge) {
            asl = new StringBuilder(locationString + " \u2022 " + gender.getDisplayName());
            asl.append(" \u2022 " + String.valueOf(age) + " "
                    + context.getString(R.string.common_years));
        } else {
            asl = new StringBuilder(locationString + " \u2022 " + gender.getDisplayName());
        }
        return asl.toString();
    }

    /**
     * Determine which information the user wants displayed on their profile.
     * @param user
     * @return boolean[], array representing profile info for display
     */
    public static boolean[] getBirthdayPrefs(RUser user) {

        boolean displayBirthday = false;
        boolean displayAge = false;
        // The array is indexed by PREF_SHOW_BIRTHDAY and PREF_SHOW_AGE. A null user gets both
        // entries false.
        boolean[] prefs = new boolean[2];
        if (user == null) {
            return prefs;
        }

        PrivacyLevel birthdayVisibility = user.getBirthdayVisibility();
        BirthdayDisplay birthdayPrivacy = user.getBirthdayPrivacy();

        // Some settings carry the same meaning, so these are the settings
        // we care about.
        if (birthdayPrivacy.equals(BirthdayDisplay.FULL) &&
                birthdayVisibility.equals(PrivacyLevel.PUBLIC)) {
            displayBirthday = true;
            displayAge = true;
        } else if (birthdayPrivacy.equals(BirthdayDisplay.BIRTHDAY_ONLY) &&
                birthdayVisibility.equals(PrivacyLevel.PUBLIC)) {
            displayBirthday = true;
        } else if (birthdayPrivacy.equals(BirthdayDisplay.YEAR_ONLY) &&
                birthdayVisibility.equals(PrivacyLevel.PUBLIC)) {
            displayAge = true;
        }
        prefs[PREF_SHOW_BIRTHDAY] = displayBirthday;
        prefs[PREF_SHOW_AGE] = displayAge;
        return prefs;
    }

    // <editor-fold desc="RealmModel methods">

    public void setFirstName(String firstName) {
        this.realmSet$firstName(firstName);
    }

    public void setLastName(String lastName) {
        this.realmSet$lastName(lastName);
    }

    public void setFullName(String fullName) {
        this.realmSet$fullName(fullName);
    }

    public void setGenderValue(String genderValue) {
        this.realmSet$genderValue(genderValue);
    }

    public void setFriendStatusValue(int friendStatusValue) {
        this.realmSet$friendStatusValue(friendStatusValue);
    }

    public int getFriendStatusValue() {
        return this.realmGet$friendStatusValue();
    }

    public void setFriendStatus(FriendStatus friendStatus) {
        // The enum's id is stored, not its network string.
        this.setFriendStatusValue(friendStatus.getId());
    }

    public void setGender(Gender gender) {
        // The enum's network string is stored.
        this.setGenderValue(gender.getNetworkString());
    }

    public void setFollowedByMe(boolean flollowedByMe) {
        this.realmSet$followedByMe(flollowedByMe);
    }

    public void setMutedByMe(boolean mutedByMe) {
        this.realmSet$mutedByMe(mutedByMe);
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        this.realmSet$flaggedByMe(flaggedByMe);
    }

    public void setHeartedByMe(boolean heartedByMe) {
        this.realmSet$heartedByMe(heartedByMe);
    }

    public void setBlockedByMe(boolean blockedByMe) {
        this.realmSet$blockedByMe(blockedByMe);
    }

    public void setFromSearch(boolean fromSearch) {
        this.realmSet$fromSearch(fromSearch);
    }

    public void setMutedPersonaIdsCSV(String mutedPersonaIdsCSV) {
        this.realmSet$mutedPersonaIdsCSV(mutedPersonaIdsCSV);
    }

    /**
     * Setter for persona ids. Keeps only the known ids and ensures that
     * the default persona ID 0 is included, adding it at the beginning if missing.
     *
     * @param personaIdsCSV String CSV representing personas
     */
    public void setPersonaIdsCSV(String personaIdsCSV) {

        //transform as integer list
        ArrayList<Integer> personaList = CommonUtils.parseIntListLenient(personaIdsCSV);

        //validate the ids
        ArrayList<Integer> cleanList;
        // A Realm is opened for this lookup and closed by try-with-resources. Ids that the query
        // does not return as known are dropped before storing.
        try (Realm realm = Realm.getDefaultInstance()) {
            cleanList = RealmQueries.forRealm(realm).getPersonaIds(personaList);
        }

        //ensure 0 default added
        if (!cleanList.contains(0)) {
            // Persona 0 is the default persona. It is put at index 0 when missing, so it always
            // leads the list.
            cleanList.add(0, 0);
        }

        //convert back to CSV and add formatting padding
        String updatedPersonaString = CommonUtils.joinList(cleanList);
        // The stored CSV starts and ends with a comma. For example, known ids 3 and 7 with 0
        // inserted become ",0,3,7,". Because 0 is always added, the padded form is what gets
        // stored unless the joined string comes out empty.
        String paddedString = updatedPersonaString.length() > 0 ? "," + updatedPersonaString + "," : updatedPersonaString;
        this.realmSet$personaIdsCSV(paddedString);
    }

    public void setPersonaIds(List<Integer> personaList) {
        // Goes through setPersonaIdsCSV, so unknown ids are dropped and 0 is added.
        setPersonaIdsCSV(CommonUtils.joinList(personaList));
    }

    public void setMutedPersonaIds(List<Integer> personaList) {
        // Unlike persona ids, muted ids are stored without validation or padding.
        setMutedPersonaIdsCSV(CommonUtils.joinList(personaList));
    }

    public void setHeroClassId(int heroClassId) {
        this.realmSet$heroClassId(heroClassId);
    }

    public void setGenome(int genome) {
        this.realmSet$genome(genome);
    }

    /**
     * @see #getRelationshipStatus()
     * @param relationshipStatus
     */
    public void setRelationshipStatus(RelationshipStatus relationshipStatus) {
        // Stores the network string. getRelationshipStatus decodes it on read.
        this.setRelationshipStatusValue(relationshipStatus.getNetworkString());
    }

    public void setBirthday(Date birthday) {
        this.realmSet$birthday(birthday);
    }

    public Date getBirthday() {
        return this.realmGet$birthday();
    }

    public void setNumFollowers(int numFollowers) {
        this.realmSet$numFollowers(numFollowers);
    }

    public void setNumFriends(int numFriends) {
        this.realmSet$numFriends(numFriends);
    }

    public void setNumJotsCreated(int numJotsCreated) {
        this.realmSet$numJotsCreated(numJotsCreated);
    }

    public void setNumUniqueVisitors(int numUniqueVisitors) {
        this.realmSet$numUniqueVisitors(numUniqueVisitors);
    }

    public void setNumHearts(int numHearts) {
        this.realmSet$numHearts(numHearts);
    }

    public void setNumGiftsPublicMature(int numGiftsPublicMature) {
        this.realmSet$numGiftsPublicMature(numGiftsPublicMature);
    }

    public void setNumAchievementsMature(int numAchievementsMature) {
        this.realmSet$numAchievementsMature(numAchievementsMature);
    }

    public void setNumGiftsPublicNonMature(int numGiftsPublicNonMature) {
        this.realmSet$numGiftsPublicNonMature(numGiftsPublicNonMature);
    }

    public void setNumAchievementsNonMature(int numAchievementsNonMature) {
        this.realmSet$numAchievementsNonMature(numAchievementsNonMature);
    }

    public void setPersonaDetails(RealmList<RUserPersonaDetails> personaDetails) {
        this.realmSet$personaDetails(personaDetails);
    }

    public void setProfileImageId(String profileImageId) {
        this.realmSet$profileImageId(profileImageId);
    }

    public void setProfileImageThumbnail(String profileImageThumbnail) {
        this.realmSet$profileImageThumbnail(profileImageThumbnail);
    }

    public void setUnknown(boolean unknown) {
        this.realmSet$unknown(unknown);
    }

    public void setRelationshipStatusValue(String relationshipStatusValue) {
        this.realmSet$relationshipStatusValue(relationshipStatusValue);
    }

    public String getRelationshipStatusValue() {
        return this.realmGet$relationshipStatusValue();
    }

    public void setBirthdayVisibilityValue(String birthdayVisibilityValue) {
        this.realmSet$birthdayVisibilityValue(birthdayVisibilityValue);
    }

    public String getBirthdayVisibilityValue() {
        return this.realmGet$birthdayVisibilityValue();
    }

    public void setBirthdayPrivacyValue(String birthdayDisplayValue) {
        this.realmSet$birthdayPrivacyValue(birthdayDisplayValue);
    }

    public String getBirthdayPrivacyValue() {
        return this.realmGet$birthdayPrivacyValue();
    }

    public int getNumFollowers() {
        return this.realmGet$numFollowers();
    }

    public int getNumFriends() {
        return this.realmGet$numFriends();
    }

    public int getNumJotsCreated() {
        return this.realmGet$numJotsCreated();
    }

    public int getNumUniqueVisitors() {
        return this.realmGet$numUniqueVisitors();
    }

    public int getNumHearts() {
        return this.realmGet$numHearts();
    }

    public int getNumGiftsPublicMature() {
        return this.realmGet$numGiftsPublicMature();
    }

    public int getNumAchievementsMature() {
        return this.realmGet$numAchievementsMature();
    }

    public int getNumGiftsPublicNonMature() {
        return this.realmGet$numGiftsPublicNonMature();
    }

    public int getNumAchievementsNonMature() {
        return this.realmGet$numAchievementsNonMature();
    }

    public RealmList<RUserPersonaDetails> getPersonaDetails() {
        return this.realmGet$personaDetails();
    }

    public String getUserId() {
        return this.realmGet$userId();
    }

    public String getFirstName() {
        return this.realmGet$firstName();
    }

    public String getLastName() {
        return this.realmGet$lastName();
    }

    public String getFullName() {
        return this.realmGet$fullName();
    }

    public String getGenderValue() {
        return this.realmGet$genderValue();
    }

    public boolean isFollowedByMe() {
        return this.realmGet$followedByMe();
    }

    public boolean isMutedByMe() {
        return this.realmGet$mutedByMe();
    }

    public boolean isFlaggedByMe() {
        return this.realmGet$flaggedByMe();
    }

    public boolean isHeartedByMe() {
        return this.realmGet$heartedByMe();
    }

    public boolean isBlockedByMe() {
        return this.realmGet$blockedByMe();
    }

    public boolean isFromSearch() {
        return this.realmGet$fromSearch();
    }

    public String getMutedPersonaIdsCSV() {
        return this.realmGet$mutedPersonaIdsCSV();
    }

    public String getPersonaIdsCSV() {
        return this.realmGet$personaIdsCSV();
    }

    public int getHeroClassId() {
        return this.realmGet$heroClassId();
    }

    public int getGenome() {
        return this.realmGet$genome();
    }

    public int getKarmaProgressStep() {
        // The step truncates toward zero. Progress 0.5 gives 5 and 0.99 gives 9, so 10 is reached
        // only at full progress or above.
        return (int)(getKarmaProgress() * 10);
    }

    public float getKarmaProgress() {

        // When the level band has no width (maxKp equals minKp, including the all-zero state left
        // by mapKarmaPoints), progress is reported as full rather than dividing by zero. Example:
        // kp 150 in a band of 100..200 gives 0.5.
        return realmGet$maxKp() - realmGet$minKp() == 0 ? 1.0f :
                (float)(realmGet$kp() - realmGet$minKp()) / (realmGet$maxKp() - realmGet$minKp());
    }

    public int getMyAffinityRank() {
        return this.realmGet$myAffinityRank();
    }

    public RealmList<RUserCoverImage> getCoverImages() {
        return this.realmGet$coverImages();
    }

    public RealmList<RUserHeadline> getHeadlines() {
        return this.realmGet$headlines();
    }

    public RUserCoverImage getPerPersonaCoverImageInfo(int personaId) {
        RealmList<RUserCoverImage> coverImages = this.realmGet$coverImages();

        for(RUserCoverImage info : coverImages) {
            if(info.getPersonaId() == personaId) {
                return info;
            }
        }

        return null;
    }

    public RUserHeadline getPerPersonaHeadlineInfo(int personaId) {
        RealmList<RUserHeadline> headlines = this.realmGet$headlines();

        for(RUserHeadline info : headlines) {
            if(info.getPersonaId() == personaId) {
                return info;
            }
        }

        return null;
    }

    public String getProfileImageId() {
        return this.realmGet$profileImageId();
    }

    public String getProfileImageThumbnail() {
        return this.realmGet$profileImageThumbnail();
    }

    public boolean isUnknown() {
        return this.realmGet$unknown();
    }

    public String getRecentGiftIds() {
        return this.realmGet$recentGiftIds();
    }

    public String getRecentNonMatureGiftIds() {
        return this.realmGet$recentNonMatureGiftIds();
    }

    public String getLocationId() {
        return this.realmGet$locationId();
    }

    public int getLatE6() {
        return this.realmGet$latE6();
    }

    public int getLonE6() {
        return this.realmGet$lonE6();
    }

    public String getCity() {
        return this.realmGet$city();
    }

    public String getState() {
        return this.realmGet$state();
    }

    public String getStateShort() {
        return this.realmGet$stateShort();
    }

    public String getCountry() {
        return this.realmGet$country();
    }

    public void setLevel(int level) {
        this.realmSet$level(level);
    }

    public void setKp(int kp) {
        this.realmSet$kp(kp);
    }

    public void setMinKp(int minKp) {
        this.realmSet$minKp(minKp);
    }

    public void setMaxKp(int maxKp) {
        this.realmSet$maxKp(maxKp);
    }

    public void setMyAffinityRank(int rank) {
        this.realmSet$myAffinityRank(rank);
    }

    public void setCoverImages(RealmList<RUserCoverImage> coverImages) {
        this.realmSet$coverImages(coverImages);
    }

    public void setHeadlines(RealmList<RUserHeadline> headlines) {
        this.realmSet$headlines(headlines);
    }

    public void setLocationId(String locationId) {
        this.realmSet$locationId(locationId);
    }

    public void setLatE6(int latE6) {
        this.realmSet$latE6(latE6);
    }

    public void setLonE6(int lonE6) {
        this.realmSet$lonE6(lonE6);
    }

    public void setCity(String city) {
        this.realmSet$city(city);
    }

    public void setState(String state) {
        this.realmSet$state(state);
    }

    public void setStateShort(String stateShort) {
        this.realmSet$stateShort(stateShort);
    }

    public void setCountry(String country) {
        this.realmSet$country(country);
    }

    public int getLevel() {
        return this.realmGet$level();
    }

    public int getKp() {
        return this.realmGet$kp();
    }

    /**
     * @return RealmList of community Ids
     */
    public RealmList<String> getCommunityIds() {
       return this.realmGet$communityIds();
    }

    public void setCommunityIds(RealmList<String> communityIds) {
        this.realmSet$communityIds(communityIds);
    }

    public void setCommunityLeader(boolean communityLeader) {
        this.realmSet$communityLeader(communityLeader);
    }

    public void setModerator(boolean moderator) {
        this.realmSet$moderator(moderator);
    }

    public void setElite(boolean elite) {
        this.realmSet$elite(elite);
    }

    public void setVip(boolean vip) {
        this.realmSet$vip(vip);
    }

    public void setLevel40(boolean level40) {
        this.realmSet$level40(level40);
    }

    public void setHelloTeam(boolean helloTeam) {
        this.realmSet$helloTeam(helloTeam);
    }

    public void setVerified(boolean verified) {
        this.realmSet$verified(verified);
    }

    public void setSpotlight(boolean spotlight) {
        this.realmSet$spotlight(spotlight);
    }

    public void setTopBadge(UserBadge topBadge) {
        // Stores the badge's network string. getTopBadge decodes it on read.
        this.realmSet$topBadgeValue(topBadge.getNetworkString());
    }

    public void setTopBadgeValue(String topBadgeValue) {
        this.realmSet$topBadgeValue(topBadgeValue);
    }

    public void setTopNonMatureAchievements(RealmList<RAchievementInfo> achievementInfos) {
        this.realmSet$topNonMatureAchievements(achievementInfos);
    }

    public void setTopAchievements(RealmList<RAchievementInfo> achievementInfos) {
        this.realmSet$topAchievements(achievementInfos);
    }

    public void setRecentGiftIds(List<Integer> giftIds) {
        // Gift ids are stored joined into one string.
        this.realmSet$recentGiftIds(CommonUtils.joinList(giftIds));
    }

    public void setRecentNonMatureGiftIds(List<Integer> topGiftIds) {
        this.realmSet$recentNonMatureGiftIds(CommonUtils.joinList(topGiftIds));
    }

    /**
     * Setter for top friend ids, stored as a CSV.
     *
     * @param friendIdList String list representing friends
     */
    public void setTopFriendIds(List<String> friendIdList) {
        // Ids are joined into a single CSV. getTopFriendIds splits it back in the same order.
        setTopFriendIdsCSV(CommonUtils.joinList(friendIdList));
    }

    public void setTopFriendIdsCSV(String topFriendIdsCSV) {
        this.realmSet$topFriendIdsCSV(topFriendIdsCSV);
    }

    public String getTopFriendIdsCSV() {
        return this.realmGet$topFriendIdsCSV();
    }

    /**
     * helper to get top friend list
     *
     * @return list of top friend ids
     */
    public ArrayList<String> getTopFriendIds() {
        // The CSV is split back into ids in stored order.
        return CommonUtils.splitCsvToList(getTopFriendIdsCSV());
    }

    public void setTopGiftIdsCSV(String topGiftsCSV) {
        this.realmSet$topGiftIdsCSV(topGiftsCSV);
    }

    public boolean isCommunityLeader() {
        return this.realmGet$communityLeader();
    }

    public boolean isModerator() {
        return this.realmGet$moderator();
    }

    public boolean isElite() {
        return this.realmGet$elite();
    }

    public boolean isVip() {
        return this.realmGet$vip();
    }

    public boolean isLevel40() {
        return this.realmGet$level40();
    }

    public boolean isHelloTeam() {
        return this.realmGet$helloTeam();
    }

    public boolean isVerified() {
        return this.realmGet$verified();
    }

    public boolean isSpotlight() {
        return this.realmGet$spotlight();
    }

    public UserBadge getTopBadge() {
        return UserBadge.fromNetworkString(this.getTopBadgeValue());
    }

    public String getTopBadgeValue() {
        return this.realmGet$topBadgeValue();
    }

    public RealmList<RAchievementInfo> getTopNonMatureAchievements() {
        return this.realmGet$topNonMatureAchievements();
    }

    public RealmList<RAchievementInfo> getTopAchievements() {
        return this.realmGet$topAchievements();
    }

    public String getTopGiftIdsCSV() {
        return this.realmGet$topGiftIdsCSV();
    }

    public RealmList<RPersona> getModeratorPersona() {
        return this.realmGet$moderatorPersona();
    }

    public void setModeratorPersona(RealmList<RPersona> moderatorPersona) {
        this.realmSet$moderatorPersona(moderatorPersona);
    }

    public RealmList<RPersona> getSpotlightPersona() {
        return this.realmGet$spotlightPersona();
    }

    public void setSpotlightPersona(RealmList<RPersona> spotlightPersona) {
        this.realmSet$spotlightPersona(spotlightPersona);
    }

    @Override
    public List<RealmObject> childrenToDelete() {
        // Only lists whose entries this user owns are returned. Moderator and spotlight personas
        // are shared records found by key, so they are not included.
        List<RealmObject> childrenToDelete = new ArrayList<>();
        childrenToDelete.addAll(this.realmGet$coverImages());
        childrenToDelete.addAll(this.realmGet$headlines());
        childrenToDelete.addAll(this.realmGet$personaDetails());
        childrenToDelete.addAll(this.realmGet$topAchievements());
        childrenToDelete.addAll(this.realmGet$topNonMatureAchievements());
        return childrenToDelete;
    }

    public void setSyncStatusValue(short syncStatus) {
        this.realmSet$syncStatusValue(syncStatus);
    }

    public void setSyncStatus(RecordStatus recordStatus) {
        // The status code is stored as a short. getSyncStatus decodes it.
        this.setSyncStatusValue(recordStatus.getStatus());
    }

    public short getSyncStatusValue() {
        return this.realmGet$syncStatusValue();
    }

    public void setSubscribedByMe(boolean subscribedByMe) {
        this.realmSet$subscribedByMe(subscribedByMe);
    }

    public boolean isSubscribedByMe() {
        return realmGet$subscribedByMe();
    }

    // </editor-fold>

    // <editor-fold desc="Realm model autogenerated code">

    @Override
    public boolean realmGet$allowMatureContent() {
        // The realmGet$ and realmSet$ methods give plain field access. The public getters and
        // setters above go through them rather than touching the fields directly.
        return allowMatureContent;
    }

    @Override
    public void realmSet$allowMatureContent(boolean value) {
        allowMatureContent = value;
    }

    @Override
    public Date realmGet$birthday() {
        return birthday;
    }

    @Override
    public void realmSet$birthday(Date value) {
        birthday = value;
    }

    @Override
    public String realmGet$birthdayPrivacyValue() {
        return birthdayPrivacyValue;
    }

    @Override
    public void realmSet$birthdayPrivacyValue(String value) {
        birthdayPrivacyValue = value;
    }

    @Override
    public String realmGet$birthdayVisibilityValue() {
        return birthdayVisibilityValue;
    }

    @Override
    public void realmSet$birthdayVisibilityValue(String value) {
        birthdayVisibilityValue = value;
    }

    @Override
    public boolean realmGet$blockedByMe() {
        return blockedByMe;
    }

    @Override
    public void realmSet$blockedByMe(boolean value) {
        blockedByMe = value;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String value) {
        city = value;
    }

    @Override
    public RealmList realmGet$communityIds() {
        return communityIds;
    }

    @Override
    public void realmSet$communityIds(RealmList value) {
        communityIds = value;
    }

    @Override
    public boolean realmGet$communityLeader() {
        return communityLeader;
    }

    @Override
    public void realmSet$communityLeader(boolean value) {
        communityLeader = value;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String value) {
        country = value;
    }

    @Override
    public RealmList realmGet$coverImages() {
        return coverImages;
    }

    @Override
    public void realmSet$coverImages(RealmList value) {
        coverImages = value;
    }

    @Override
    public boolean realmGet$elite() {
        return elite;
    }

    @Override
    public void realmSet$elite(boolean value) {
        elite = value;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String value) {
        firstName = value;
    }

    @Override
    public boolean realmGet$flaggedByMe() {
        return flaggedByMe;
    }

    @Override
    public void realmSet$flaggedByMe(boolean value) {
        flaggedByMe = value;
    }

    @Override
    public boolean realmGet$followedByMe() {
        return followedByMe;
    }

    @Override
    public void realmSet$followedByMe(boolean value) {
        followedByMe = value;
    }

    @Override
    public int realmGet$friendStatusValue() {
        return friendStatusValue;
    }

    @Override
    public void realmSet$friendStatusValue(int value) {
        friendStatusValue = value;
    }

    @Override
    public boolean realmGet$fromSearch() {
        return fromSearch;
    }

    @Override
    public void realmSet$fromSearch(boolean value) {
        fromSearch = value;
    }

    @Override
    public String realmGet$fullName() {
        return fullName;
    }

    @Override
    public void realmSet$fullName(String value) {
        fullName = value;
    }

    @Override
    public String realmGet$genderValue() {
        return genderValue;
    }

    @Override
    public void realmSet$genderValue(String value) {
        genderValue = value;
    }

    @Override
    public int realmGet$genome() {
        return genome;
    }

    @Override
    public void realmSet$genome(int value) {
        genome = value;
    }

    @Override
    public RealmList realmGet$headlines() {
        return headlines;
    }

    @Override
    public void realmSet$headlines(RealmList value) {
        headlines = value;
    }

    @Override
    public boolean realmGet$heartedByMe() {
        return heartedByMe;
    }

    @Override
    public void realmSet$heartedByMe(boolean value) {
        heartedByMe = value;
    }

    @Override
    public boolean realmGet$helloTeam() {
        return helloTeam;
    }

    @Override
    public void realmSet$helloTeam(boolean value) {
        helloTeam = value;
    }

    @Override
    public int realmGet$heroClassId() {
        return heroClassId;
    }

    @Override
    public void realmSet$heroClassId(int value) {
        heroClassId = value;
    }

    @Override
    public int realmGet$kp() {
        return kp;
    }

    @Override
    public void realmSet$kp(int value) {
        kp = value;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String value) {
        lastName = value;
    }

    @Override
    public int realmGet$latE6() {
        return latE6;
    }

    @Override
    public void realmSet$latE6(int value) {
        latE6 = value;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public void realmSet$level(int value) {
        level = value;
    }

    @Override
    public boolean realmGet$level40() {
        return level40;
    }

    @Override
    public void realmSet$level40(boolean value) {
        level40 = value;
    }

    @Override
    public String realmGet$locationId() {
        return locationId;
    }

    @Override
    public void realmSet$locationId(String value) {
        locationId = value;
    }

    @Override
    public int realmGet$lonE6() {
        return lonE6;
    }

    @Override
    public void realmSet$lonE6(int value) {
        lonE6 = value;
    }

    @Override
    public int realmGet$maxKp() {
        return maxKp;
    }

    @Override
    public void realmSet$maxKp(int value) {
        maxKp = value;
    }

    @Override
    public int realmGet$minKp() {
        return minKp;
    }

    @Override
    public void realmSet$minKp(int value) {
        minKp = value;
    }

    @Override
    public boolean realmGet$moderator() {
        return moderator;
    }

    @Override
    public void realmSet$moderator(boolean value) {
        moderator = value;
    }

    @Override
    public RealmList realmGet$moderatorPersona() {
        return moderatorPersona;
    }

    @Override
    public void realmSet$moderatorPersona(RealmList value) {
        moderatorPersona = value;
    }

    @Override
    public boolean realmGet$mutedByMe() {
        return mutedByMe;
    }

    @Override
    public void realmSet$mutedByMe(boolean value) {
        mutedByMe = value;
    }

    @Override
    public String realmGet$mutedPersonaIdsCSV() {
        return mutedPersonaIdsCSV;
    }

    @Override
    public void realmSet$mutedPersonaIdsCSV(String value) {
        mutedPersonaIdsCSV = value;
    }

    @Override
    public int realmGet$myAffinityRank() {
        return myAffinityRank;
    }

    @Override
    public void realmSet$myAffinityRank(int value) {
        myAffinityRank = value;
    }

    @Override
    public int realmGet$numAchievementsMature() {
        return numAchievementsMature;
    }

    @Override
    public void realmSet$numAchievementsMature(int value) {
        numAchievementsMature = value;
    }

    @Override
    public int realmGet$numAchievementsNonMature() {
        return numAchievementsNonMature;
    }

    @Override
    public void realmSet$numAchievementsNonMature(int value) {
        numAchievementsNonMature = value;
    }

    @Override
    public int realmGet$numFollowers() {
        return numFollowers;
    }

    @Override
    public void realmSet$numFollowers(int value) {
        numFollowers = value;
    }

    @Override
    public int realmGet$numFriends() {
        return numFriends;
    }

    @Override
    public void realmSet$numFriends(int value) {
        numFriends = value;
    }

    @Override
    public int realmGet$numGiftsPublicMature() {
        return numGiftsPublicMature;
    }

    @Override
    public void realmSet$numGiftsPublicMature(int value) {
        numGiftsPublicMature = value;
    }

    @Override
    public int realmGet$numGiftsPublicNonMature() {
        return numGiftsPublicNonMature;
    }

    @Override
    public void realmSet$numGiftsPublicNonMature(int value) {
        numGiftsPublicNonMature = value;
    }

    @Override
    public int realmGet$numHearts() {
        return numHearts;
    }

    @Override
    public void realmSet$numHearts(int value) {
        numHearts = value;
    }

    @Override
    public int realmGet$numJotsCreated() {
        return numJotsCreated;
    }

    @Override
    public void realmSet$numJotsCreated(int value) {
        numJotsCreated = value;
    }

    @Override
    public int realmGet$numUniqueVisitors() {
        return numUniqueVisitors;
    }

    @Override
    public void realmSet$numUniqueVisitors(int value) {
        numUniqueVisitors = value;
    }

    @Override
    public RealmList realmGet$personaDetails() {
        return personaDetails;
    }

    @Override
    public void realmSet$personaDetails(RealmList value) {
        personaDetails = value;
    }

    @Override
    public String realmGet$personaIdsCSV() {
        return personaIdsCSV;
    }

    @Override
    public void realmSet$personaIdsCSV(String value) {
        personaIdsCSV = value;
    }

    @Override
    public String realmGet$profileImageId() {
        return profileImageId;
    }

    @Override
    public void realmSet$profileImageId(String value) {
        profileImageId = value;
    }

    @Override
    public String realmGet$profileImageThumbnail() {
        return profileImageThumbnail;
    }

    @Override
    public void realmSet$profileImageThumbnail(String value) {
        profileImageThumbnail = value;
    }

    @Override
    public String realmGet$recentGiftIds() {
        return recentGiftIds;
    }

    @Override
    public void realmSet$recentGiftIds(String value) {
        recentGiftIds = value;
    }

    @Override
    public String realmGet$recentNonMatureGiftIds() {
        return recentNonMatureGiftIds;
    }

    @Override
    public void realmSet$recentNonMatureGiftIds(String value) {
        recentNonMatureGiftIds = value;
    }

    @Override
    public String realmGet$relationshipStatusValue() {
        return relationshipStatusValue;
    }

    @Override
    public void realmSet$relationshipStatusValue(String value) {
        relationshipStatusValue = value;
    }

    @Override
    public boolean realmGet$spotlight() {
        return spotlight;
    }

    @Override
    public void realmSet$spotlight(boolean value) {
        spotlight = value;
    }

    @Override
    public RealmList realmGet$spotlightPersona() {
        return spotlightPersona;
    }

    @Override
    public void realmSet$spotlightPersona(RealmList value) {
        spotlightPersona = value;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String value) {
        state = value;
    }

    @Override
    public String realmGet$stateShort() {
        return stateShort;
    }

    @Override
    public void realmSet$stateShort(String value) {
        stateShort = value;
    }

    @Override
    public boolean realmGet$subscribedByMe() {
        return subscribedByMe;
    }

    @Override
    public void realmSet$subscribedByMe(boolean value) {
        subscribedByMe = value;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        syncStatusValue = value;
    }

    @Override
    public RealmList realmGet$topAchievements() {
        return topAchievements;
    }

    @Override
    public void realmSet$topAchievements(RealmList value) {
        topAchievements = value;
    }

    @Override
    public String realmGet$topBadgeValue() {
        return topBadgeValue;
    }

    @Override
    public void realmSet$topBadgeValue(String value) {
        topBadgeValue = value;
    }

    @Override
    public String realmGet$topFriendIdsCSV() {
        return topFriendIdsCSV;
    }

    @Override
    public void realmSet$topFriendIdsCSV(String value) {
        topFriendIdsCSV = value;
    }

    @Override
    public String realmGet$topGiftIdsCSV() {
        return topGiftIdsCSV;
    }

    @Override
    public void realmSet$topGiftIdsCSV(String value) {
        topGiftIdsCSV = value;
    }

    @Override
    public RealmList realmGet$topNonMatureAchievements() {
        return topNonMatureAchievements;
    }

    @Override
    public void realmSet$topNonMatureAchievements(RealmList value) {
        topNonMatureAchievements = value;
    }

    @Override
    public boolean realmGet$unknown() {
        return unknown;
    }

    @Override
    public void realmSet$unknown(boolean value) {
        unknown = value;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(String value) {
        userId = value;
    }

    @Override
    public boolean realmGet$verified() {
        return verified;
    }

    @Override
    public void realmSet$verified(boolean value) {
        verified = value;
    }

    @Override
    public boolean realmGet$vip() {
        return vip;
    }

    @Override
    public void realmSet$vip(boolean value) {
        vip = value;
    }

    // </editor-fold>
    private static final String TAG = RUser.class.getSimpleName();
}
