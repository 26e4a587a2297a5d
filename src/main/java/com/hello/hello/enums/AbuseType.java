package com.hello.hello.enums;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enumeration of types of reports that a user can make against another piece of content in the application.  These are all
 * passed to the system on the back of abuse reports made through the application's interface.
 *
 */
public enum AbuseType {
    /**
     * The first argument is the value sent to the server; the second is the string resource shown
     * to the user.
     */
    OFF_TOPIC("OFF_TOPIC", R.string.abuse_type_off_topic),
    JUST_DO_NOT_LIKE("JUST_DO_NOT_LIKE", R.string.abuse_type_just_do_not_like),

    HARASSMENT("HARASSMENT", R.string.abuse_type_harassment),
    HATE("HATE", R.string.abuse_type_hate),
    COPYRIGHT("COPYRIGHT", R.string.abuse_type_copyright),
    MATURE("MATURE", R.string.abuse_type_mature),
    SPAM("SPAM", R.string.abuse_type_spam),
    IMPERSONATION("IMPERSONATION", R.string.abuse_type_impersonation),
    WRONG_LANGUAGE("WRONG_LANGUAGE", R.string.abuse_type_wrong_language),
    WRONG_PERSONA("WRONG_PERSONA", R.string.abuse_type_wrong_persona),
    ADVERTISEMENT("ADVERTISEMENT", R.string.abuse_type_advertisement),
    IMAGE_QUALITY("IMAGE_QUALITY", R.string.abuse_type_image_quality),
    NOT_ORIGINAL_CONTENT("NOT_ORIGINAL_CONTENT", R.string.abuse_type_not_original_content),

    // Community
    COMMUNITY_NAME("COMMUNITY_NAME", R.string.abuse_type_community_name),
    COMMUNITY_COVER_PHOTO("COMMUNITY_COVER_PHOTO", R.string.abuse_type_community_cover_photo),
    COMMUNITY_DESCRIPTION("COMMUNITY_DESCRIPTION", R.string.abuse_type_community_description),
    COMMUNITY_LEADER_POWER_ABUSE("COMMUNITY_LEADER_POWER_ABUSE", R.string.abuse_type_community_leader_abuse_power),
    COMMUNITY_MEMBER_MISBEHAVE("COMMUNITY_MEMBER_MISBEHAVE", R.string.abuse_type_community_member_misbehave),
    COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION("COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION", R.string.abuse_type_community_member_insufficient_participation),
    COMMUNITY_OFF_TOPIC("COMMUNITY_OFF_TOPIC",R.string.abuse_type_community_off_topic),
    /**
     * Sends "WRONG_PERSONA", the same network string as WRONG_PERSONA, so the two cannot be told
     * apart once submitted.
     */
    PERSONAS_DO_NOT_MATCH_TOPIC("WRONG_PERSONA", R.string.abuse_type_personas_not_match_topic),


    // Profile
    PROFILE_NAME("PROFILE_NAME", R.string.abuse_type_bad_name),
    PROFILE_PHOTO("PROFILE_PHOTO", R.string.abuse_type_bad_profile_photo),
    /**
     * Reuses the community cover photo display string.
     */
    PROFILE_COVER_PHOTO("PROFILE_COVER_PHOTO", R.string.abuse_type_community_cover_photo),
    PROFILE_HEADLINE("PROFILE_HEADLINE", R.string.abuse_type_bad_headline),
    PROFILE_ANSWERS("PROFILE_ANSWERS", R.string.abuse_type_bad_profile_facts)

    ;

    private static final String TAG = AbuseType.class.getSimpleName();

    private String networkString;
    private int displayString;

    AbuseType(String networkString, int displayString) {
        this.networkString = networkString;
        this.displayString = displayString;
    }

    /**
     * These are the abuse types we report in general member-related topics
     */
    public static AbuseType[] getGeneralAbuseTypes() {
        // Every getter below builds a new array on each call, so a caller may reorder or overwrite
        // its copy without affecting other callers.
        return new AbuseType[]{
                HARASSMENT,
                HATE,
                COPYRIGHT,
                MATURE,
                SPAM,
                ADVERTISEMENT,
        };
    }

    /**
     * These are the abuse types we report in community member-related topics
     */
    public static AbuseType[] getCommunityMemberAbuseTypes() {
        return new AbuseType[]{
                COMMUNITY_LEADER_POWER_ABUSE,
                COMMUNITY_MEMBER_INSUFFICIENT_PARTICIPATION,
                COMMUNITY_MEMBER_MISBEHAVE,
        };
    }


    /**
     * These are the abuse types we report in persona-related topics
     */
    public static AbuseType[] getPersonaAbuseTypes() {
        return new AbuseType[]{
                IMPERSONATION,
                HARASSMENT,
                HATE,
                COPYRIGHT,
                MATURE,
                SPAM,
                ADVERTISEMENT,
        };
    }

    /**
     * These are the abuse types associated with communities
     */
    public static AbuseType[] getCommunityAbuseTypes() {
        // Community-specific types come first, followed by SPAM, HATE and MATURE, which also
        // appear in other lists.
        return new AbuseType[] {
                COMMUNITY_NAME,
                COMMUNITY_COVER_PHOTO,
                COMMUNITY_DESCRIPTION,
                PERSONAS_DO_NOT_MATCH_TOPIC,
                SPAM, // common
                HATE, // common
                MATURE, // common
        };
    }

    public static AbuseType[] getProfileAbuseTypes() {
        return new AbuseType[] {
                PROFILE_NAME,
                PROFILE_PHOTO,
                PROFILE_COVER_PHOTO,
                PROFILE_HEADLINE,
                PROFILE_ANSWERS,
        };
    }

    /**
     * These are the abuse types associated with posts.
     */
    public static AbuseType[] getPostAbuseTypes() {
        return new AbuseType[]{
                JUST_DO_NOT_LIKE,
                HARASSMENT,
                HATE,
                COPYRIGHT,
                MATURE,
                SPAM,
                ADVERTISEMENT,
                OFF_TOPIC
        };
    }

    /**
     * These are the basic abuse types.
     */
    public static AbuseType[] getBasicAbuseTypes() {
        // Holds the same six types, in the same order, as getGeneralAbuseTypes.
        return new AbuseType[]{
                HARASSMENT,
                HATE,
                COPYRIGHT,
                MATURE,
                SPAM,
                ADVERTISEMENT
        };
    }

    /**
     * These are the abuse types to use with users.
     */
    public static AbuseType[] getUserAbuseTypes() {
        return new AbuseType[]{
                HARASSMENT,
                HATE,
                IMPERSONATION,
                SPAM,
                ADVERTISEMENT
        };
    }

    /**
     * Retrieves the {@link String} that displays this abuse type to the user.
     *
     * @return The {@link String} to display this abuse type to the end-user.
     */
    public String getDisplayString() {
        // Looked up on each call rather than stored, so the text comes from the application's
        // resources at that moment.
        return ResourceHelper.fromApplication().getString(displayString);
    }

    /**
     * Retrieves the {@link String} used to send this abuse type on the network.
     *
     * @return The {@link String} that this abuse type will be submitted as.
     */
    public String getNetworkString() {
        return networkString;
    }

    /**
     * Creates the JSON object necessary for submitting abuse reports for the set of the given abuse types passed as a list.
     * The object is a simple JSON object with the key <i>abuseType</i> that contains an array of each of the report types
     * contained by the given list.
     *
     * @param abuseTypes The list of abuse types to get the JSON value of
     * @return a JSON object representing each of the given abuse types in the list given by <i>abuseType</i>
     */
    public static JSONObject buildAbuseTypeJson(List<AbuseType> abuseTypes) {
        // List order and duplicates are kept. [SPAM, HATE] yields {"abuseType":["SPAM","HATE"]},
        // an empty list yields {"abuseType":[]}, and a null list throws NullPointerException.
        JSONArray abuseTypeArray = new JSONArray();
        for (AbuseType type : abuseTypes) {
            abuseTypeArray.put(type.getNetworkString());
        }
        // put declares the checked JSONException; it is rethrown unchecked so callers need no try
        // block.
        try {
            return new JSONObject().put("abuseType", abuseTypeArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("failed to build abuseTypeList", e);
        }
    }

}
