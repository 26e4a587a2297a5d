/*
 * Builds request descriptions for the server's user API without sending anything. Each public
 * method creates a fresh EndpointBuilder, chooses GET or POST, sets a path under /user/, adds its
 * parameters and returns the built Endpoint. Lists, arrays, maps and enums are first turned into
 * JSON values or network strings, through CommonUtils, the enum helpers or org.json. Optional
 * values go through addParamIfValue, while required ones use addParam. The only instance state is
 * apiVersion, which is read by validateEmail alone, so the methods can be called in any order.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.builders.IceBreakerMessage;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.BirthdayDisplay;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new builder is created inside every method, so parameters from one call never leak into
 * another, and one instance can serve any number of calls.
 */
public class UserApi {

    /**
     * Private and never reassigned in this class; it is attached only to the validateEmail
     * request.
     */
    private String apiVersion = "android.2.9.9";

    /**
     * The persona is named by an int id here and in deactivatePersona, setCover and the persona
     * filter of searchByCriteria, whereas mutePersonas and unmutePersonas take persona ids as
     * strings.
     */
    public Endpoint activatePersona(int personaId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/activatepersona");
        b.addParam("personaId", personaId);
        return b.build();
    }

    /**
     * Most single-user actions below share this shape: POST to one path with a single targetUserId
     * parameter, passed as is with no null or empty check.
     */
    public Endpoint block(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/block");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint follow(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/follow");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint getUser(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/get");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint getUserDetails(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/getdetails");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint ignoreConnectionSuggestion(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/ignoreconnectionsuggestion");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint mute(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/mute");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    /**
     * Heart calls (addHeart, removeHeart, listHearts) use the key targetId rather than
     * targetUserId, so the target need not be a user id.
     */
    public Endpoint removeHeart(String targetId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/removeheart");
        b.addParam("targetId", targetId);
        return b.build();
    }

    public Endpoint setHomeLocation(String locationId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/sethomelocation");
        b.addParam("locationId", locationId);
        return b.build();
    }

    public Endpoint setLocale(String locale) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setlocale");
        b.addParam("locale", locale);
        return b.build();
    }

    public Endpoint setProfileImage(String profileImageId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setprofileimage");
        b.addParam("profileImageId", profileImageId);
        return b.build();
    }

    public Endpoint subscribeToUser(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/subscribetouser");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint unblock(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/unblock");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint unfollow(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/unfollow");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint unmute(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/unmute");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint unsubscribeFromUser(String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/unsubscribefromuser");
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    /**
     * The client's apiVersion travels with the email, letting the server judge the address against
     * the client's version; no other request here carries it.
     */
    public Endpoint validateEmail(String email) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/validateemail");
        b.addParam("email", email);
        b.addParam("apiVersion", apiVersion);
        return b.build();
    }

    public Endpoint addHeart(String targetId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/addheart");
        b.addParam("targetId", targetId);
        return b.build();
    }

    public Endpoint deactivatePersona(int personaId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/deactivatepersona");
        b.addParam("personaId", personaId);
        return b.build();
    }

    /**
     * No parameters, so the method and path alone identify the request; getKarmaDetails and delete
     * follow the same pattern.
     */
    public Endpoint getHeartbeat() {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/getheartbeat");
        return b.build();
    }

    public Endpoint getKarmaDetails() {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/getkarmadetails");
        return b.build();
    }

    /**
     * The PageControl object is handed to the builder unchanged, so how paging is serialized is
     * decided by EndpointBuilder, as in every other paged call.
     */
    public Endpoint search(String query, PageControl pageControl) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/search");
        b.addParam("query", query);
        b.addParam("pageControl", pageControl);
        return b.build();
    }

    public Endpoint updateEmailPref(boolean newsletter) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/updateemailpref");
        b.addParam("newsletter", newsletter);
        return b.build();
    }

    public Endpoint delete() {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/delete");
        return b.build();
    }

    /**
     * The id list is turned into a JSON collection by CommonUtils with each item named "userId";
     * getManyIceBreakerConnectionSuggestions builds its body the same way.
     */
    public Endpoint getManySystemConnectionSuggestions(List<String> userIds) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/getmanysystemconnectionsuggestions");
        b.addParam("userIds", CommonUtils.buildJsonCollection("userId", userIds));
        return b.build();
    }

    public Endpoint checkContactsForMatches(String[] emailAddresses, String[] phoneNumbers) {
        // each non-empty array is wrapped in a json object under the property 'value'
        JSONObject emails = null;
        // A null or zero-length array leaves its variable null, so addParamIfValue below gets null
        // for it; for example, one email and an empty phone array yield a request built from the
        // email object alone.
        JSONObject phones = null;
        if (emailAddresses != null && emailAddresses.length != 0) {
            try {
                // JSONException is checked, so it is rethrown as the unchecked
                // IllegalArgumentException to keep this method's signature free of throws clauses.
                emails = new JSONObject().put("value", new JSONArray(emailAddresses));
            } catch (JSONException e) {
                throw new IllegalArgumentException("failed to build json for emailAddresses", e);
            }
        }
        if (phoneNumbers != null && phoneNumbers.length != 0) {
            try {
                phones = new JSONObject().put("value", new JSONArray(phoneNumbers));
            } catch (JSONException e) {
                throw new IllegalArgumentException("failed to build json for emailAddresses", e);
            }
        }
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/checkcontactsformatches");
        b.addParamIfValue("emailAddresses", emails);
        b.addParamIfValue("phoneNumbers", phones);
        return b.build();
    }

    public Endpoint listHearts(String targetId, PageControl pageControl) {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/listhearts");
        b.addParam("targetId", targetId);
        b.addParam("pageControl", pageControl);
        return b.build();
    }

    /**
     * This and updateLimitFofToMyPersonas post to the same updatefoliopref path but each sends
     * only its own flag, so one call changes one preference.
     */
    public Endpoint updateLimitNetworkToMyCountry(boolean limitNetworkToMyCountry) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/updatefoliopref");
        b.addParam("limitNetworkToMyCountry", limitNetworkToMyCountry);
        return b.build();
    }

    /**
     * Reads the preferences written by the two update methods; unlike the other get calls here it
     * uses POST.
     */
    public Endpoint getFolioPref() {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/getfoliopref");
        return b.build();
    }

    public Endpoint updateLimitFofToMyPersonas(boolean limitFofToMyPersonas) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/updatefoliopref");
        b.addParam("limitFofToMyPersonas", limitFofToMyPersonas);
        return b.build();
    }

    /**
     * The description is optional and goes through addParamIfValue, while contentId and the abuse
     * type list, converted by AbuseType.buildAbuseTypeJson, are always added.
     */
    public Endpoint flag(String contentId, String description, List<AbuseType> abuseTypes) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/flag");
        b.addParam("contentId", contentId);
        b.addParamIfValue("description", description);
        b.addParam("abuseTypes", AbuseType.buildAbuseTypeJson(abuseTypes));
        return b.build();
    }

    /**
     * Both names are added with addParam, so the request always carries both keys, even when only
     * one is meant to change.
     */
    public Endpoint setName(String firstName, String lastName) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setname");
        b.addParam("firstName", firstName);
        b.addParam("lastName", lastName);
        return b.build();
    }

    public Endpoint getManyIceBreakerConnectionSuggestions(List<String> userIds) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/getmanyicebreakerconnectionsuggestions");
        b.addParam("userIds", CommonUtils.buildJsonCollection("userId", userIds));
        return b.build();
    }

    public Endpoint unmutePersonas(String[] personaIds) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/unmutepersonas");

        // The string ids are wrapped by CommonUtils under the property name "value", the same key
        // checkContactsForMatches uses for its arrays.
        b.addParam("personaIds", CommonUtils.buildJsonStringArray("value", personaIds));
        return b.build();
    }

    public Endpoint listFollowers(String targetUserId, PageControl pageControl) {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/listfollowers");
        b.addParam("targetUserId", targetUserId);
        b.addParam("pageControl", pageControl);
        return b.build();
    }

    public Endpoint redeemPlayStoreCoinPurchase(String receiptData, String signature) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/redeemplaystorecoinpurchase");
        b.addParam("receiptData", receiptData);
        b.addParam("signature", signature);
        return b.build();
    }

    /**
     * Only pageControl is required; distance, language and personaIds are optional filters.
     */
    public Endpoint searchByCriteria(PageControl pageControl, String distance, String language, ArrayList<Integer> personaIds) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/searchbycriteria");
        b.addParam("pageControl", pageControl);
        
        b.addParamIfValue("distance", distance);
        b.addParamIfValue("language", language);
        // The null check comes first so buildJsonCollection is never given a null list; for
        // example, distance null, language "en" and personaIds [3, 7] pass null, "en" and a JSON
        // collection of 3 and 7 to the conditional adds.
        b.addParamIfValue("personaIds", (personaIds == null) ? null : CommonUtils.buildJsonCollection("value", personaIds));

        return b.build();
    }

    public Endpoint sendIceBreakerMessage(IceBreakerMessage message) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/sendicebreakermessage");
        // All parameters come from the message object's own buildParams, so a null message throws
        // NullPointerException here, and the shape of the request is set by IceBreakerMessage.
        b.addParams(message.buildParams());
        return b.build();
    }

    public Endpoint setAllowMatureContent(boolean allowMatureContent) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setallowmaturecontent");
        b.addParam("allowMatureContent", allowMatureContent);
        return b.build();
    }

    public Endpoint setBirthday(Date date) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps the digits ASCII, and the JVM's default time zone decides the calendar
        // day, so 5 March 1990 becomes "1990-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setbirthday");
        b.addParam("birthday", sdf.format(date));
        return b.build();
    }

    public Endpoint setBirthdayPrivacy(BirthdayDisplay birthdayPrivacy, PrivacyLevel birthdayVisibility) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setbirthdayprivacy");
        // Both enums are converted by getNetworkString, so a null argument throws
        // NullPointerException before the request is built.
        b.addParam("birthdayPrivacy", birthdayPrivacy.getNetworkString());
        b.addParam("birthdayVisibility", birthdayVisibility.getNetworkString());
        return b.build();
    }

    public Endpoint setCover(String coverImageId, int personaId) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setcover");
        b.addParam("coverImageId", coverImageId);
        // The int persona id is boxed and added alongside the image id, so a cover is set per
        // persona rather than once per user.
        b.addParam("personaId", personaId);
        return b.build();
    }

    public Endpoint setGender(Gender gender) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setgender");
        // The server receives the enum's network string, not its Java constant name.
        b.addParam("gender", gender.getNetworkString());
        return b.build();
    }

    public Endpoint setLanguage(Language primaryLanguage, List<Language> additionalLanguages) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/setlanguage");

        b.addParam("primaryLanguage", primaryLanguage.getNetworkString());
        // The primary language is required, while the extra languages are optional; a null list
        // skips the JSONArray, and a non-null one becomes an array of network strings, so an empty
        // list still sends an empty array.
        b.addParamIfValue("additionalLanguages", (additionalLanguages == null) ? null : new JSONArray(Language.toNetworkStrings(additionalLanguages)));

        return b.build();
    }

    public Endpoint visit(String targetUserId, Long triggers) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/visit");
        b.addParam("targetUserId", targetUserId);
        // triggers is a boxed Long sent with addParam rather than addParamIfValue, so a null value
        // is still handed to the builder as a required parameter.
        b.addParam("triggers", triggers);
        return b.build();
    }

    /**
     * Unlike listFollowers and listHearts, this method takes pageControl before the target id, so
     * callers must keep the argument order in mind.
     */
    public Endpoint listAchievementProgress(PageControl pageControl, String targetUserId) {
        EndpointBuilder b = new EndpointBuilder();
        b.useGet();
        b.setPath("/user/listachievementprogress");
        b.addParam("pageControl", pageControl);
        b.addParam("targetUserId", targetUserId);
        return b.build();
    }

    public Endpoint mutePersonas(String[] personaIds) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/mutepersonas");

        // Built the same way as unmutePersonas, so the two requests differ only in path.
        b.addParam("personaIds", CommonUtils.buildJsonStringArray("value", personaIds));
        return b.build();
    }

    public Endpoint updateClientPref(Map<String, String> keyValue) {
        EndpointBuilder b = new EndpointBuilder();
        b.usePost();
        b.setPath("/user/updateclientpref");
        // Each map entry becomes one property of a single JSON object sent as "preference", so
        // several client preferences can be updated in one request.
        b.addParam("preference", new JSONObject(keyValue));
        return b.build();
    }
}
