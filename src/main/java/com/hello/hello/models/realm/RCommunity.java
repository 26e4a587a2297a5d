/*
 * Stores one community as a Realm object and turns server JSON and stored values into display
 * text. The static map…Json methods copy a JSONObject onto an instance. The info mapper fills
 * summary fields and resets the sync status. The detail mapper fills creator, leader, location and
 * unread fields and stamps lastDetailSync as its last step, and shouldSyncDetail compares that
 * stamp with a five-minute window. Lists are kept as CSV strings and converted through
 * CommonUtils. The static text builders look the community up in the default Realm by id before
 * formatting member, friend and location strings.
 */
package com.hello.hello.models.realm;

import android.content.Context;
import android.text.TextUtils;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RCommunityRealmProxyInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups in this class call findByPrimaryKey with communityId as the key. No public setter writes
 * communityId; in the shown code only realmSet$communityId does.
 */
public class RCommunity extends RealmObject implements com_hello_hello_models_realm_RCommunityRealmProxyInterface {

    // fields
    private static final String TAG = "RCommunity";

    // fields
    private String communityId;
    private String name;
    private String languageValue;
    private String imageId;
    private String imageThumbnail;
    /**
     * Comma-separated persona ids. getPersonas parses them leniently, and setPersonasCSV rewrites
     * its input through the persona lookup before storing it.
     */
    private String personasCSV;
    private long numMembers;
    private long rank;
    private boolean requesterIsMember;
    private long requesterRank;
    private boolean announcementOnly;
    private boolean requesterIsLeader;
    private boolean mutedByRequester;

    private long numJots;
    private String creatorFirstName;
    private String creatorLastName;
    private String creatorGenderValue;
    private Date createdDate;
    private String description;
    private String locationId;
    private int latE6;
    private int lonE6;
    private String city;
    private String state;
    private String stateShort;
    private String country;
    private String countryCode;
    /**
     * Holds either the raw text of the leader key or the userIds of a leader array joined by
     * CommonUtils.joinList, as set by mapCommunityDetailJson.
     */
    private String leadersCSV;
    /**
     * Null means details were never fetched. The constructor forces null, and
     * mapCommunityDetailJson sets the current time as its final step.
     */
    private Date lastDetailSync;

    private int numRequesterFriendsAmongstMembers;
    private String topCommunityPersonasCSV;
    private String topMembersCSV;

    private long numJotsSinceLastVisit;
    private long numCommentsSinceLastVisit;
    /**
     * Derived value: each public since-last-visit setter recomputes it, so it is true when either
     * count is above zero after the latest such call.
     */
    private boolean hasUnreadContent;

    /**
     * Raw code of a RecordStatus. getSyncStatus converts it with RecordStatus.fromCode, and
     * setSyncStatus stores getStatus().
     */
    private short syncStatusValue;

    private boolean invitationOnly;
    private boolean leaderOnlyInvite;

    // constructor
    public RCommunity() {
        // Starting from null makes shouldSyncDetail return true until a detail mapping has run.
        realmSet$lastDetailSync(null);
    }

    /**
     * Looks the community up in the default Realm and returns "" when the id is not found. The
     * members label is singular for 1 and formatted for other counts. Above 1000 it is replaced by
     * an abbreviated form: 1234 becomes 1.234, and DecimalFormat("0.0") gives "1.2", followed by
     * "k " and the members word. Exactly 1000 is not abbreviated.
     */
    public static String getNumMembersText(Context context, String communityId, boolean omitFriends) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if(community != null) {
            long numMembers = community.getNumMembers();
            long numFriends = community.getNumRequesterFriendsAmongstMembers();

            ResourceHelper resources = ResourceHelper.from(context);

            String membersName;
            if (numMembers == 1) {
                membersName = resources.getString(R.string.communities_one_member);
            } else {
                membersName = resources.formatString(R.string.communities_members_formatted, numMembers);
            }
            // This runs after the singular/plural choice so that it overrides it. A DecimalFormat
            // built from a pattern uses the default locale's symbols, so the decimal separator may
            // not be a dot.
            if (numMembers > 1000) {
                membersName = new DecimalFormat("0.0").format((float) numMembers / 1000) + "k " + resources.getString(R.string.common_members);
            }

            String friendsName;
            if (numFriends == 1) {
                friendsName = resources.getString(R.string.communities_one_friend);
            } else {
                friendsName = resources.formatString(R.string.communities_friends_formatted, numFriends);
            }

            // The friends label is built in every case but appended only when friends are wanted
            // and at least one exists. For example, 12 members with 1 friend gives "<members
            // label> / <one friend label>".
            if(!omitFriends && numFriends > 0) {
                return String.format(Locale.US, "%s / %s", membersName, friendsName);
            }
            else {
                return membersName;
            }
        }
        else {
            return "";
        }
    }

    /**
     * Unlike getNumMembersText, a missing community yields the generic see-members string instead
     * of "". There is no singular case and no k abbreviation for members, and the friends label is
     * always appended when the count is positive.
     */
    public static String getSeeAllMembersText(Context context, String communityId) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        ResourceHelper resources = ResourceHelper.from(context);

        if(community != null) {
            long numMembers = community.getNumMembers();
            long numFriends = community.getNumRequesterFriendsAmongstMembers();

            String membersName = resources.formatString(R.string.communities_see_members_formatted, numMembers);

            if(numFriends > 0) {
                String friendsName;
                if (numFriends == 1) {
                    friendsName = resources.getString(R.string.communities_one_friend);
                } else {
                    friendsName = resources.formatString(R.string.communities_friends_formatted, numFriends);
                }

                return String.format(Locale.US, "%s / %s", membersName, friendsName);
            }
            else {
                return membersName;
            }
        }
        else {
            return resources.getString(R.string.communities_see_members);
        }
    }

    // getters
    public String getCommunityId() {
        // Like every getter in the class, this reads through its realmGet$ accessor instead of the
        // field.
        return realmGet$communityId();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getLanguageValue() {
        return realmGet$languageValue();
    }

    /**
     * Converts the stored network string on each call. What an unrecognized value maps to is
     * decided by Language.fromNetworkString.
     */
    public Language getLanguage() {
        return Language.fromNetworkString(realmGet$languageValue());
    }

    public String getCoverImageId() {
        return realmGet$imageId();
    }

    public String getImageThumbnail() {
        return realmGet$imageThumbnail();
    }

    /**
     * Parses the stored CSV on every call through CommonUtils.parseIntListLenient, which decides
     * how malformed entries are treated.
     */
    public ArrayList<Integer> getPersonas() {
        return CommonUtils.parseIntListLenient(realmGet$personasCSV());
    }

    public String getPersonasCSV() {
        return realmGet$personasCSV();
    }

    public long getNumMembers() {
        return realmGet$numMembers();
    }

    public long getRank() {
        return realmGet$rank();
    }

    public boolean requesterIsMember() {
        return realmGet$requesterIsMember();
    }

    public long getRequesterRank() {
        return realmGet$requesterRank();
    }

    public boolean isAnnouncementOnly() {
        return realmGet$announcementOnly();
    }

    public boolean requesterIsLeader() {
        return realmGet$requesterIsLeader();
    }

    private String getLeadersCSV() {
        return realmGet$leadersCSV();
    }

    /**
     * Splits the private CSV into leader ids. Callers only see the list form, because
     * getLeadersCSV is private.
     */
    public ArrayList<String> getLeaders() {
        String leadersCSV = getLeadersCSV();
        return CommonUtils.splitCsvToList(leadersCSV);
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getLocationId() {
        return realmGet$locationId();
    }

    public int getLatE6() {
        return realmGet$latE6();
    }

    public int getLonE6() {
        return realmGet$lonE6();
    }

    public String getCity() {
        return realmGet$city();
    }

    public String getState() {
        return realmGet$state();
    }

    public String getStateShort() {
        return realmGet$stateShort();
    }

    public String getCountry() {
        return realmGet$country();
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public String getCreatorFirstName() {
        return realmGet$creatorFirstName();
    }

    public String getCreatorLastName() {
        return realmGet$creatorLastName();
    }

    /**
     * Joins the two names with a single space using String.format, so a null part is rendered as
     * the text "null".
     */
    public String getCreatorFullName() {
        String firstName = getCreatorFirstName();
        String lastName = getCreatorLastName();
        return String.format(Locale.US, "%s %s", firstName, lastName);
    }

    /**
     * Gender is stored as its network string and converted on each read.
     */
    public Gender getCreatorGender() {
        String genderValue = getCreatorGenderValue();
        return Gender.fromNetworkString(genderValue);
    }

    private String getCreatorGenderValue() {
        return realmGet$creatorGenderValue();
    }

    public long getNumJots() {
        return realmGet$numJots();
    }

    public Date getLastDetailSync() {
        return realmGet$lastDetailSync();
    }

    public int getNumRequesterFriendsAmongstMembers() {
        return realmGet$numRequesterFriendsAmongstMembers();
    }

    public ArrayList<Integer> getTopCommunityPersonas() {
        String topCommunityPersonas = getTopCommunityPersonasCSV();
        return CommonUtils.parseIntListLenient(topCommunityPersonas);
    }

    public String getTopCommunityPersonasCSV() {
        return realmGet$topCommunityPersonasCSV();
    }

    public ArrayList<String> getTopMembers() {
        String topMembersCSV = getTopMembersCSV();
        return CommonUtils.splitCsvToList(topMembersCSV);
    }

    public String getTopMembersCSV() {
        return realmGet$topMembersCSV();
    }

    public long getNumJotsSinceLastVisit() {
        return realmGet$numJotsSinceLastVisit();
    }

    public long getNumCommentsSinceLastVisit() {
        return realmGet$numCommentsSinceLastVisit();
    }

    public boolean hasUnreadContent() {
        return realmGet$hasUnreadContent();
    }
    
    /**
     * Converts the stored short code with RecordStatus.fromCode on each call.
     */
    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public boolean isInvitationOnly() {
        return realmGet$invitationOnly();
    }

    public boolean isMutedByRequester() {
        return realmGet$mutedByRequester();
    }

    public boolean isLeaderOnlyInvite() {
        return realmGet$leaderOnlyInvite();
    }

    // setters
    public void setName(String name) {
        realmSet$name(name);
    }

    public void setLanguageValue(String languageValue) {
        realmSet$languageValue(languageValue);
    }

    public void setCoverImageId(String imageId) {
        realmSet$imageId(imageId);
    }

    public void setImageThumbnail(String imageThumbnail) {
        realmSet$imageThumbnail(imageThumbnail);
    }

    /**
     * Parses the input leniently and maps the ids through RealmQueries.getPersonaIds. It then
     * stores the joined result, so the stored CSV can differ from the argument.
     */
    public void setPersonasCSV(String personasCSV) {
        ArrayList<Integer> personaIds = CommonUtils.parseIntListLenient(personasCSV);
        ArrayList<Integer> finalPersonaList;
        // Opens its own default Realm instance, apart from whichever Realm holds this object. The
        // try-with-resources closes it before the write below, even when the query throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            finalPersonaList = RealmQueries.forRealm(realm).getPersonaIds(personaIds);
        }
        realmSet$personasCSV(CommonUtils.joinList(finalPersonaList));
    }

    public void setNumMembers(long numMembers) {
        realmSet$numMembers(numMembers);
    }

    public void setRank(long rank) {
        realmSet$rank(rank);
    }

    public void setRequesterIsMember(boolean requesterIsMember) {
        realmSet$requesterIsMember(requesterIsMember);
    }

    public void setRequesterRank(long requesterRank) {
        realmSet$requesterRank(requesterRank);
    }

    public void setAnnouncementOnly(boolean announcementOnly) {
        this.realmSet$announcementOnly(announcementOnly);
    }

    public void setRequesterIsLeader(boolean requesterIsLeader) {
        this.realmSet$requesterIsLeader(requesterIsLeader);
    }

    /**
     * Stored only as the joined string; getLeaders splits it back into a list.
     */
    public void setLeaders(List<String> leaders) {
        setLeadersCSV(CommonUtils.joinList(leaders));
    }

    public void setLeadersCSV(String csv) {
        realmSet$leadersCSV(csv);
    }

    public void setCreatedDate(Date createdDate) {
        realmSet$createdDate(createdDate);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setLocationId(String locationId) {
        realmSet$locationId(locationId);
    }

    public void setLatE6(int latE6) {
        realmSet$latE6(latE6);
    }

    public void setLonE6(int lonE6) {
        realmSet$lonE6(lonE6);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setStateShort(String stateShort) {
        realmSet$stateShort(stateShort);
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public void setCreatorFirstName(String creatorFirstName) {
        realmSet$creatorFirstName(creatorFirstName);
    }

    public void setCreatorLastName(String creatorLastName) {
        realmSet$creatorLastName(creatorLastName);
    }

    public void setCreatorGenderValue(String creatorGenderValue) {
        realmSet$creatorGenderValue(creatorGenderValue);
    }

    public void setNumJots(long numJots) {
        realmSet$numJots(numJots);
    }

    public void setLastDetailSync(Date lastDetailSync) {
        realmSet$lastDetailSync(lastDetailSync);
    }

    public void setNumRequesterFriendsAmongstMembers(int numRequesterFriendsAmongstMembers) {
        realmSet$numRequesterFriendsAmongstMembers(numRequesterFriendsAmongstMembers);
    }

    /**
     * Reads the current CSV, lets CommonUtils.addIntToCsv build the new one and stores that.
     * Handling of duplicates and order is decided there.
     */
    public void addTopCommunityPersona(int persona) {
        String csv = CommonUtils.addIntToCsv(persona, getTopCommunityPersonasCSV());
        setTopCommunityPersonasCSV(csv);
    }

    /**
     * Reads the current CSV, lets CommonUtils.removeIntFromCsv build the new one and stores that.
     * A missing value is handled there.
     */
    public void removeTopCommunityPersona(int persona) {
        String csv = CommonUtils.removeIntFromCsv(persona, getTopCommunityPersonasCSV());
        setTopCommunityPersonasCSV(csv);
    }

    public void setTopCommunityPersonas(List<Integer> topCommunityPersonas) {
        setTopCommunityPersonasCSV(CommonUtils.joinList(topCommunityPersonas));
    }
    public void setTopCommunityPersonasCSV(String topCommunityPersonasCSV) {
        realmSet$topCommunityPersonasCSV(topCommunityPersonasCSV);
    }

    public void setTopMembers(List<String> topMembers) {
        setTopMembersCSV(CommonUtils.joinList(topMembers));
    }
    public void setTopMembersCSV(String topMembersCSV) {
        realmSet$topMembersCSV(topMembersCSV);
    }

    public void setNumJotsSinceLastVisit(long numJotsSinceLastVisit) {
        realmSet$numJotsSinceLastVisit(numJotsSinceLastVisit);
        // The count is stored first so that updateHasUnreadContent reads the new value.
        // setNumCommentsSinceLastVisit repeats the same two steps.
        updateHasUnreadContent();
    }

    public void setNumCommentsSinceLastVisit(long numCommentsSinceLastVisit) {
        realmSet$numCommentsSinceLastVisit(numCommentsSinceLastVisit);
        updateHasUnreadContent();
    }

    /**
     * syncStatus must be non-null, because getStatus() is called on it.
     */
    public void setSyncStatus(RecordStatus syncStatus) {
        setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        realmSet$syncStatusValue(syncStatusValue);
    }

    public void setInvitationOnly(boolean invitationOnly) {
        realmSet$invitationOnly(invitationOnly);
    }

    public void setLeaderOnlyInvite(boolean leaderOnlyInvite) {
        realmSet$leaderOnlyInvite(leaderOnlyInvite);
    }

    public void setMutedByRequester(boolean mutedByRequester) {
        realmSet$mutedByRequester(mutedByRequester);
    }

    // other methods
    public boolean shouldSyncDetail() {
        // A community that was never detail-synced always needs a sync.
        if(realmGet$lastDetailSync() == null) {
            return true;
        }
        else {
            // Compares elapsed milliseconds with 300000 (five minutes). A sync 4 minutes ago gives
            // 240000 and false; 6 minutes ago gives 360000 and true; exactly 300000 still gives
            // false.
            return new Date().getTime() - realmGet$lastDetailSync().getTime() > (5 * 60 * 1000);
        }
    }

    /**
     * Only the two since-last-visit setters call this. Jots 0 and comments 3 give true; both 0
     * give false.
     */
    private void updateHasUnreadContent() {
        realmSet$hasUnreadContent(getNumJotsSinceLastVisit() > 0 || getNumCommentsSinceLastVisit() > 0);
    }

    // static methods
    public static void mapCommunityInfoJson(RCommunity community, JSONObject json) throws JSONException {
        // Resets the sync status before copying. Each get* call throws JSONException when its key
        // is missing or cannot be converted. Each opt* call falls back instead: optString to "",
        // optLong to 0, optBoolean to false. Fields set before a throw stay changed on the object.
        community.setSyncStatus(RecordStatus.NONE);
        community.setName(           json.getString("name"));
        community.setLanguageValue(  json.getString("languageCode"));
        community.setCoverImageId(   json.getString("imageId"));
        community.setImageThumbnail(   json.optString("imageThumbnail"));
        // An empty array stores "0" through setPersonasCSV, which still runs the persona lookup. A
        // non-empty array is joined with commas first, for example [3,7] gives "3,7".
        JSONArray personas =      json.getJSONArray("personaId");
        if(personas != null && personas.length() > 0) {
            community.setPersonasCSV(personas.join(","));
        }
        else {
            community.setPersonasCSV(String.valueOf(0));
        }

        // getInt reads an int value, which is widened to the long field.
        community.setNumMembers(json.getInt("numMembers"));
        community.setRank(json.optLong("rank", 0));
        community.setRequesterIsMember(json.getBoolean("requesterIsMember"));
        community.setRequesterRank(json.optLong("requesterRank"));
        community.setAnnouncementOnly(json.getBoolean("announcementOnly"));

        // Flags absent from the JSON default to false.
        community.setInvitationOnly(json.optBoolean("invitationOnly"));
        community.setLeaderOnlyInvite(json.optBoolean("leaderOnlyInvite"));
    }

    /**
     * Fills the creator, location, leader and activity fields that the info mapper does not cover.
     * lastDetailSync is stamped only at the end, so a JSONException part way through leaves the
     * previous sync time in place.
     */
    public static void mapCommunityDetailJson(RCommunity community, JSONObject json) throws JSONException {
        community.setCreatedDate(           CommonUtils.parseIsoDateTime(json.getString("createdDate")));
        community.setDescription(           json.optString("description", ""));
        // optJSONObject gives null when location is absent or not an object. mapLocationJson then
        // stores empty and zero defaults.
        mapLocationJson(community, json.optJSONObject("location"));
        // Stores whatever text the leader key holds. When the key holds an array, optString yields
        // its JSON text, which the block below then replaces with the joined userIds.
        community.setLeadersCSV(json.optString("leader", ""));

        JSONArray leadersJson = json.optJSONArray("leader");
        if (leadersJson != null) {
            ArrayList<String> leaders = new ArrayList<>(leadersJson.length());
            for(int i = 0; i < leadersJson.length(); i++) {
                // Each element must be an object with a userId, or getJSONObject/getString throws.
                // For example, [{"userId":"a"},{"userId":"b"}] gives the list a, b for joinList.
                leaders.add(leadersJson.getJSONObject(i).getString("userId"));
            }
            community.setLeadersCSV(CommonUtils.joinList(leaders));
        }

        community.setCreatorFirstName(      json.getString("creatorFirstName"));
        community.setCreatorLastName(       json.getString("creatorLastName"));
        community.setCreatorGenderValue(    json.getString("creatorGender"));
        community.setNumJots(               json.getLong("numJots"));
        community.setRequesterIsLeader(     json.getBoolean("requesterIsLeader"));
        community.setMutedByRequester( json.getBoolean("mutedByRequester"));

        community.setNumRequesterFriendsAmongstMembers(json.getInt("numRequesterFriendsAmongstMembers"));

        // Missing counts default to 0. The setters recompute hasUnreadContent, so after both calls
        // the flag reflects the two new counts.
        long numJotsSinceLastVisit = json.optLong("numJotsSinceLastVisit",0);
        community.setNumJotsSinceLastVisit(numJotsSinceLastVisit);

        long numCommentsSinceLastVisit = json.optLong("numCommentsSinceLastVisit",0);
        community.setNumCommentsSinceLastVisit(numCommentsSinceLastVisit);

        // set the last sync time
        community.setLastDetailSync(new Date());
    }

    /**
     * A null object is replaced by an empty one, so every field is overwritten with its default:
     * empty strings and zero coordinates. Existing location values are therefore cleared when the
     * detail JSON has no location.
     */
    public static void mapLocationJson(RCommunity community, JSONObject json) {
        if(json == null) {
            json = new JSONObject();
        }

        community.setLocationId(json.optString("id",""));
        community.setLatE6(json.optInt("latE6", 0));
        community.setLonE6(json.optInt("lonE6", 0));
        community.setCity(json.optString("city", ""));
        community.setState(json.optString("state", ""));
        community.setStateShort(json.optString("stateShort", ""));
        community.setCountry(json.optString("country", ""));
        community.setCountryCode(json.optString("countryCode", ""));
    }

    /**
     * Resolves the id in the default Realm. An unknown id gives null, and the overload below then
     * returns "".
     */
    public static String createLocationString(Context context, String communityId){
        return createLocationString(context, RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId));
    }

    public static String createLocationString(Context context, RCommunity community) {
        if(community == null) return "";
        // Null or empty parts become the placeholder "unknown", which the checks below compare
        // against.
        String city = TextUtils.isEmpty(community.getCity()) ? "unknown" : community.getCity();
        String state = TextUtils.isEmpty(community.getStateShort()) ? "unknown" : community.getStateShort();
        String country = TextUtils.isEmpty(community.getCountry()) ? "unknown" : community.getCountry();

        // Country is checked first: no country gives the no-location message even when a city is
        // set. A country without a city returns the country name alone.
        if (country.equals("unknown"))
            return ResourceHelper.from(context).getString(R.string.communities_no_community_location_chosen);
        else if (city.equals("unknown"))
            return country;
        else {
            // Only the exact string "United States" pairs the city with the short state, for
            // example Austin and TX. Any other country pairs the city with the country name. A US
            // community with an empty stateShort passes "unknown" to the template. The template
            // comes from application resources, not from the passed context.
            if(country.equals("United States"))
                return ResourceHelper.fromApplication().formatString(R.string.common_location_template, city, state);
            else
                return ResourceHelper.fromApplication().formatString(R.string.common_location_template, city, country);
        }
    }

    // Realm proxy accessors
    @Override
    public boolean realmGet$announcementOnly() {
        // These accessors are the only places the fields are read and written. Realm's generated
        // proxy for a managed object overrides them, which is why the public getters and setters
        // call these instead of using the fields.
        return announcementOnly;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$communityId() {
        return communityId;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public String realmGet$creatorFirstName() {
        return creatorFirstName;
    }

    @Override
    public String realmGet$creatorGenderValue() {
        return creatorGenderValue;
    }

    @Override
    public String realmGet$creatorLastName() {
        return creatorLastName;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public boolean realmGet$hasUnreadContent() {
        // In the shown code this flag is written only through updateHasUnreadContent, so it
        // follows the two since-last-visit counts.
        return hasUnreadContent;
    }

    @Override
    public String realmGet$imageId() {
        return imageId;
    }

    @Override
    public String realmGet$imageThumbnail() {
        return imageThumbnail;
    }

    @Override
    public boolean realmGet$invitationOnly() {
        return invitationOnly;
    }

    @Override
    public String realmGet$languageValue() {
        return languageValue;
    }

    @Override
    public Date realmGet$lastDetailSync() {
        // Null until a detail mapping stamps it. shouldSyncDetail reads it twice, once for the
        // null check and once for the elapsed time.
        return lastDetailSync;
    }

    @Override
    public int realmGet$latE6() {
        return latE6;
    }

    @Override
    public boolean realmGet$leaderOnlyInvite() {
        return leaderOnlyInvite;
    }

    @Override
    public String realmGet$leadersCSV() {
        return leadersCSV;
    }

    @Override
    public String realmGet$locationId() {
        return locationId;
    }

    @Override
    public int realmGet$lonE6() {
        return lonE6;
    }

    @Override
    public boolean realmGet$mutedByRequester() {
        return mutedByRequester;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$numCommentsSinceLastVisit() {
        return numCommentsSinceLastVisit;
    }

    @Override
    public long realmGet$numJots() {
        return numJots;
    }

    @Override
    public long realmGet$numJotsSinceLastVisit() {
        return numJotsSinceLastVisit;
    }

    @Override
    public long realmGet$numMembers() {
        return numMembers;
    }

    @Override
    public int realmGet$numRequesterFriendsAmongstMembers() {
        return numRequesterFriendsAmongstMembers;
    }

    @Override
    public String realmGet$personasCSV() {
        return personasCSV;
    }

    @Override
    public long realmGet$rank() {
        return rank;
    }

    @Override
    public boolean realmGet$requesterIsLeader() {
        return requesterIsLeader;
    }

    @Override
    public boolean realmGet$requesterIsMember() {
        return requesterIsMember;
    }

    @Override
    public long realmGet$requesterRank() {
        return requesterRank;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$stateShort() {
        return stateShort;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$topCommunityPersonasCSV() {
        return topCommunityPersonasCSV;
    }

    @Override
    public String realmGet$topMembersCSV() {
        return topMembersCSV;
    }

    /**
     * Each realmSet$ accessor assigns its field directly. Calling one skips the bookkeeping of the
     * public setters, such as the unread-flag update and the persona lookup.
     */
    @Override
    public void realmSet$announcementOnly(boolean announcementOnly) {
        this.announcementOnly = announcementOnly;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$communityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void realmSet$createdDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void realmSet$creatorFirstName(String creatorFirstName) {
        this.creatorFirstName = creatorFirstName;
    }

    @Override
    public void realmSet$creatorGenderValue(String creatorGenderValue) {
        this.creatorGenderValue = creatorGenderValue;
    }

    @Override
    public void realmSet$creatorLastName(String creatorLastName) {
        this.creatorLastName = creatorLastName;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$hasUnreadContent(boolean hasUnreadContent) {
        this.hasUnreadContent = hasUnreadContent;
    }

    @Override
    public void realmSet$imageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void realmSet$imageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    @Override
    public void realmSet$invitationOnly(boolean invitationOnly) {
        this.invitationOnly = invitationOnly;
    }

    @Override
    public void realmSet$languageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    /**
     * The constructor calls this with null so that new objects report that they need a detail
     * sync.
     */
    @Override
    public void realmSet$lastDetailSync(Date lastDetailSync) {
        this.lastDetailSync = lastDetailSync;
    }

    @Override
    public void realmSet$latE6(int latE6) {
        this.latE6 = latE6;
    }

    @Override
    public void realmSet$leaderOnlyInvite(boolean leaderOnlyInvite) {
        this.leaderOnlyInvite = leaderOnlyInvite;
    }

    @Override
    public void realmSet$leadersCSV(String leadersCSV) {
        this.leadersCSV = leadersCSV;
    }

    @Override
    public void realmSet$locationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public void realmSet$lonE6(int lonE6) {
        this.lonE6 = lonE6;
    }

    @Override
    public void realmSet$mutedByRequester(boolean mutedByRequester) {
        this.mutedByRequester = mutedByRequester;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$numCommentsSinceLastVisit(long numCommentsSinceLastVisit) {
        // Unlike setNumCommentsSinceLastVisit, this does not recompute hasUnreadContent.
        this.numCommentsSinceLastVisit = numCommentsSinceLastVisit;
    }

    @Override
    public void realmSet$numJots(long numJots) {
        this.numJots = numJots;
    }

    @Override
    public void realmSet$numJotsSinceLastVisit(long numJotsSinceLastVisit) {
        // Unlike setNumJotsSinceLastVisit, this does not recompute hasUnreadContent.
        this.numJotsSinceLastVisit = numJotsSinceLastVisit;
    }

    @Override
    public void realmSet$numMembers(long numMembers) {
        this.numMembers = numMembers;
    }

    @Override
    public void realmSet$numRequesterFriendsAmongstMembers(int numRequesterFriendsAmongstMembers) {
        this.numRequesterFriendsAmongstMembers = numRequesterFriendsAmongstMembers;
    }

    @Override
    public void realmSet$personasCSV(String personasCSV) {
        // Stores the CSV as given, without the persona lookup that setPersonasCSV performs.
        this.personasCSV = personasCSV;
    }

    @Override
    public void realmSet$rank(long rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$requesterIsLeader(boolean requesterIsLeader) {
        this.requesterIsLeader = requesterIsLeader;
    }

    @Override
    public void realmSet$requesterIsMember(boolean requesterIsMember) {
        this.requesterIsMember = requesterIsMember;
    }

    @Override
    public void realmSet$requesterRank(long requesterRank) {
        this.requesterRank = requesterRank;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$stateShort(String stateShort) {
        this.stateShort = stateShort;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        // Holds the raw code; getSyncStatus converts it back through RecordStatus.fromCode.
        this.syncStatusValue = syncStatusValue;
    }

    @Override
    public void realmSet$topCommunityPersonasCSV(String topCommunityPersonasCSV) {
        this.topCommunityPersonasCSV = topCommunityPersonasCSV;
    }

    @Override
    public void realmSet$topMembersCSV(String topMembersCSV) {
        // Stored as given; getTopMembers splits it with CommonUtils.splitCsvToList.
        this.topMembersCSV = topMembersCSV;
    }
}
