/*
 * Stores one jot as a Realm object: its content, layout, creator, counters, per-user flags,
 * persona memberships and spotlight details, all as primitives and strings. Enum-valued properties
 * are kept as network strings or numeric ids and converted on each read and write. Lists are kept
 * as comma-separated strings, and the full-size image is kept as JSON text. mapJson copies a
 * server jot response into an instance, and along the way it may open the default Realm to filter
 * persona ids and sync a spotlight user. setupJotText writes jot text into a TextView and defers
 * its size and position until the parent has a measured size.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.ContentAlignment;
import com.hello.hello.enums.ExperienceLevel;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.JotOrigin;
import com.hello.hello.enums.JotType;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.OnboardingType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.enums.SystemJotType;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.enums.VerificationLevel;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.DeepLink;
import com.hello.hello.models.Image;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.sync.FolioSync;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm persists the private fields and builds instances through the public no-argument
 * constructor below, so other code reads and writes state only through these accessors and the
 * static helpers.
 */
public class RJot extends RealmObject {

    public static final String TAG = "RJot";

    private String jotId;
    private String assetName;
    /**
     * Several fields in this group hold the network string form of an enum; the typed getters
     * convert these strings again on every call rather than caching the result.
     */
    private String systemJotTypeValue;
    /**
     * Starts as null, so getCommunityJotType passes null to OnboardingType.fromNetworkString until
     * a value is set; mapJson writes an empty string when the key is absent.
     */
    private String communityJotTypeValue = null;
    private String jotType;
    private String text;
    private String url; // URL of a jot of type link.
    private String linkTitle; // Title associated with url
    private String description; // Description associated with the url
    private String deepLinkValue; // deep link for system notifications
    private boolean isDefaultImage;
    private String imageId;
    private String imageThumbnail;
    private String fullSizeImage; // full size image is stored here as a json string
    private boolean isOriginal;
    @SuppressWarnings("FieldCanBeLocal")
    private int bgColor;
    @SuppressWarnings("FieldCanBeLocal")
    private int textColor;
    private String verticalTextAlignmentValue;
    /**
     * Fractions of the parent view's size, where 0.5 is the centre; setupJotText reads them only
     * when the alignment is FREE.
     */
    private double xPosition;
    private double yPosition;
    private short numHearts;
    private short numComments;
    private String creatorProfileImageId;
    private String creatorThumbnailImageId;
    private String creatorFullName;
    private String creatorUserId;
    private String communityId;
    private String communityName;
    private String languageValue;
    private String originValue;
    private Date subscribedDate;
    private Date subscriptionModifiedDate;
    private Date createdDate;
    private Date modifiedDate;
    /**
     * Holds the id of an ExperienceLevel, read back through ExperienceLevel.fromId.
     */
    private short popularityLevelValue;
    private boolean followedByMe;
    private boolean heartedByMe;
    private boolean flaggedByMe;
    private boolean createdByMe;
    /**
     * Holds a RecordStatus code; mapJson sets it to DELETED or NONE.
     */
    private short syncStatusValue;
    private boolean incognito;
    /**
     * Short-typed; mapJson narrows int values from the server into these two fields with a cast.
     */
    private short incognitoIcon;
    private short incognitoColor;
    private String incognitoGenderValue;
    private boolean incognitoFree;
    private String topBadgeValue;
    /**
     * Comma-separated persona ids; the setter keeps only ids returned by a Realm query, so this
     * string can be shorter than its input.
     */
    private String personaIdsCSV;
    /**
     * Each of these three CSVs is normalised by its setter, which parses it leniently and joins it
     * again.
     */
    private String wallPersonasCSV;
    private String folioPersonasCSV;
    private String visitPersonasCSV;
    private short popularisBoostValue;
    private String taggedFriendsCSV;

    // Community Spotlight Persona specific details
    private String spotlightUserJotsCSV;
    /**
     * The spotlight fields are filled only when the server response has a non-empty spotlightUser
     * array.
     */
    private String spotlightUserId;
    private int spotlightPersonaId;

    public RJot() {}

    public String getJotId() {
        return jotId;
    }

    protected String getDeepLinkValue() {
        return deepLinkValue;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    /**
     * Parses the stored string on every call; the instance and static forms below give the same
     * result for the same jot.
     */
    public SystemJotType getSystemJotType() {
        return SystemJotType.fromNetworkString(getSystemJotTypeValue());
    }

    public DeepLink getDeepLink() {
        return DeepLink.fromNetworkString(getDeepLinkValue());
    }

    public String getSystemJotTypeValue() {
        return systemJotTypeValue;
    }

    /**
     * The typed setters store the enum's network string, so a round trip through the getter gives
     * back an equal value as long as fromNetworkString maps that string back.
     */
    public void setSystemJotType(SystemJotType systemJotType) {
        setSystemJotTypeValue(systemJotType.getNetworkString());
    }

    public void setSystemJotTypeValue(String systemJotTypeValue) {
        this.systemJotTypeValue = systemJotTypeValue;
    }

    /**
     * Unlike most enum fields here, the jot type has only a raw String setter and converts through
     * JotType.fromValue.
     */
    public JotType getJotType() {
        return JotType.fromValue(jotType);
    }

    public void setJotType(String jotType) {
        this.jotType = jotType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDefaultImage() {
        return isDefaultImage;
    }

    public void setDefaultImage(boolean isDefaultImage) {
        this.isDefaultImage = isDefaultImage;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageUrl) {
        this.imageThumbnail = imageUrl;
    }

    /**
     * Returns null when the JSON string is null or empty, and also when it cannot be parsed, so
     * callers cannot tell "no image" from "bad data".
     */
    public Image getFullSizeImage() {
        if (TextUtils.isEmpty(fullSizeImage)) return null;
        try {
            JSONObject jImage = new JSONObject(fullSizeImage);
            return Image.getFromJSONObject(jImage);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null image is stored as an empty string, which the getter turns back into null through
     * TextUtils.isEmpty.
     */
    public void setFullSizeImage(Image image) {
        if (image == null) this.fullSizeImage = "";
        else this.fullSizeImage = Image.createJSONObject(image).toString();
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Converts the stored network string on each call; setupJotText reaches this value through the
     * static overload further down.
     */
    public ContentAlignment getVerticalTextAlignment() {
        return ContentAlignment.fromNetworkString(getVerticalTextAlignmentValue());
    }

    public String getVerticalTextAlignmentValue() {
        return verticalTextAlignmentValue;
    }

    public void setVerticalTextAlignment(ContentAlignment verticalTextAlignment) {
        setVerticalTextAlignmentValue(verticalTextAlignment.getNetworkString());
    }

    public void setVerticalTextAlignmentValue(String verticalTextAlignmentValue) {
        this.verticalTextAlignmentValue = verticalTextAlignmentValue;
    }

    public double getXPosition() {
        return xPosition;
    }

    public void setXPosition(double xPosition) {
        this.xPosition = xPosition;
    }

    public double getYPosition() {
        return yPosition;
    }

    public void setYPosition(double yPosition) {
        this.yPosition = yPosition;
    }

    public short getNumHearts() {
        return numHearts;
    }

    public void setNumHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    public short getNumComments() {
        return numComments;
    }

    public void setNumComments(short numComments) {
        this.numComments = numComments;
    }

    public String getCreatorProfileImageId() {
        return creatorProfileImageId;
    }

    public void setCreatorProfileImageId(String creatorProfileImageId) {
        this.creatorProfileImageId = creatorProfileImageId;
    }

    public String getCreatorThumbnailImageId() {
        return creatorThumbnailImageId;
    }

    public void setCreatorThumbnailImageId(String creatorThumbnailImageId) {
        this.creatorThumbnailImageId = creatorThumbnailImageId;
    }

    public String getCreatorFullName() {
        return creatorFullName;
    }

    public void setCreatorFullName(String creatorFullName) {
        this.creatorFullName = creatorFullName;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public OnboardingType getCommunityJotType() {
        return OnboardingType.fromNetworkString(getCommunityJotTypeValue());
    }

    public String getCommunityJotTypeValue() {
        return communityJotTypeValue;
    }

    public void setCommunityJotType(OnboardingType communityJotType) {
        setCommunityJotTypeValue(communityJotType.getNetworkString());
    }

    public void setCommunityJotTypeValue(String communityJotTypeValue) {
        this.communityJotTypeValue = communityJotTypeValue;
    }

    public Language getLanguage() {
        return Language.fromNetworkString(getLanguageValue());
    }

    public String getLanguageValue() {
        return languageValue;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    public JotOrigin getOrigin() {
        return JotOrigin.fromNetworkString(getOriginValue());
    }

    public String getOriginValue() {
        return originValue;
    }

    public void setOrigin(JotOrigin origin) {
        setOriginValue(origin.getNetworkString());
    }

    public void setOriginValue(String originValue) {
        this.originValue = originValue;
    }

    public Date getSubscribedDate() {
        return subscribedDate;
    }

    public void setSubscribedDate(Date subscribedDate) {
        this.subscribedDate = subscribedDate;
    }

    public Date getSubscriptionModifiedDate() {
        return subscriptionModifiedDate;
    }

    public void setSubscriptionModifiedDate(Date subscriptionModifiedDate) {
        this.subscriptionModifiedDate = subscriptionModifiedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Converts the stored short id through ExperienceLevel.fromId; the typed setter writes getId()
     * of the given level.
     */
    public ExperienceLevel getPopularityLevel() {
        return ExperienceLevel.fromId(getPopularityLevelValue());
    }

    public short getPopularityLevelValue() {
        return popularityLevelValue;
    }

    public void setPopularityLevel(ExperienceLevel popularityLevel) {
        setPopularityLevelValue(popularityLevel.getId());
    }

    public void setPopularityLevelValue(short popularityLevelValue) {
        this.popularityLevelValue = popularityLevelValue;
    }

    public boolean isFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(boolean followedByMe) {
        this.followedByMe = followedByMe;
    }

    public boolean isHeartedByMe() {
        return heartedByMe;
    }

    public void setHeartedByMe(boolean heartedByMe) {
        this.heartedByMe = heartedByMe;
    }

    public boolean isFlaggedByMe() {
        return flaggedByMe;
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        this.flaggedByMe = flaggedByMe;
    }

    public boolean isCreatedByMe() {
        return createdByMe;
    }

    public void setCreatedByMe(boolean createdByMe) {
        this.createdByMe = createdByMe;
    }

    /**
     * Turns the stored short into a RecordStatus through fromCode; mapJson writes this value
     * before any other field.
     */
    public RecordStatus getSyncStatus() {
        return RecordStatus.fromCode(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return syncStatusValue;
    }

    public void setSyncStatus(RecordStatus syncStatus) {
        setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public short getIncognitoIcon() {
        return incognitoIcon;
    }

    public void setIncognitoIcon(short incognitoIcon) {
        this.incognitoIcon = incognitoIcon;
    }

    public short getIncognitoColor() {
        return incognitoColor;
    }

    public void setIncognitoColor(short incognitoColor) {
        this.incognitoColor = incognitoColor;
    }

    public Gender getIncognitoGender() {
        return Gender.fromNetworkString(getIncognitoGenderValue());
    }

    public String getIncognitoGenderValue() {
        return incognitoGenderValue;
    }

    public void setIncognitoGender(Gender gender) {
        setIncognitoGenderValue(gender.getNetworkString());
    }

    public void setIncognitoGenderValue(String incognitoGenderValue) {
        this.incognitoGenderValue = incognitoGenderValue;
    }

    public boolean isIncognitoFree() {
        return incognitoFree;
    }

    public void setIncognitoFree(boolean incognitoFree) {
        this.incognitoFree = incognitoFree;
    }

    public UserBadge getTopBadge() {
        return UserBadge.fromNetworkString(getTopBadgeValue());
    }

    public String getTopBadgeValue() {
        return topBadgeValue;
    }

    public void setTopBadge(UserBadge topBadge) {
        setTopBadgeValue(topBadge.getNetworkString());
    }

    public void setTopBadgeValue(String topBadgeValue) {
        this.topBadgeValue = topBadgeValue;
    }

    /**
     * Converts the stored delimited string of persona ids into an {@link ArrayList} of {@link Integer}.
     * @return A list of persona ids.
     */
    public ArrayList<Integer> getPersonaIds() {
        // Parses the stored CSV leniently into integers; it returns a fresh list, so changing that
        // list does not change the jot.
        return CommonUtils.parseIntListLenient(getPersonaIdsCSV());
    }

    /**
     * Sends the joined list through setPersonaIdsCSV, so the same Realm-based filtering applies.
     */
    public void setPersonaIds(List<Integer> personaIds) {
        setPersonaIdsCSV(CommonUtils.joinList(personaIds));
    }

    public String getPersonaIdsCSV() {
        return personaIdsCSV;
    }

    /**
     * Parses the input leniently, asks RealmQueries which of those ids to keep and stores the
     * joined result, so ids not returned by the query are dropped without notice.
     */
    public void setPersonaIdsCSV(String personaIdsCSV) {
        final ArrayList<Integer> personaIdsList = CommonUtils.parseIntListLenient(personaIdsCSV);
        // Opens the default Realm just for the query; try-with-resources closes it before the
        // setter returns, including when the query throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            final ArrayList<Integer> filteredList = RealmQueries.forRealm(realm).getPersonaIds(personaIdsList);
            this.personaIdsCSV = CommonUtils.joinList(filteredList);
        }
    }

    /**
     * These static helpers read the current CSV, add or remove one id and write the result back
     * through the normalising setter.
     */
    public static void addWallPersona(RJot jot, int personaId) {
        jot.setWallPersonasCSV(CommonUtils.addIntToCsv(personaId, jot.getWallPersonasCSV()));
    }

    public static void addFolioPersona(RJot jot, int personaId) {
        jot.setFolioPersonasCSV(CommonUtils.addIntToCsv(personaId, jot.getFolioPersonasCSV()));
    }

    public static void addVisitPersona(RJot jot, int personaId) {
        jot.setVisitPersonasCSV(CommonUtils.addIntToCsv(personaId, jot.getVisitPersonasCSV()));
    }

    /**
     * Removing an id uses CommonUtils.removeIntFromCsv on the current CSV and stores the result
     * through the same setter.
     */
    public static void removeWallPersona(RJot jot, int personaId) {
        jot.setWallPersonasCSV(CommonUtils.removeIntFromCsv(personaId, jot.getWallPersonasCSV()));
    }

    public static void removeFolioPersona(RJot jot, int personaId) {
        jot.setFolioPersonasCSV(CommonUtils.removeIntFromCsv(personaId, jot.getFolioPersonasCSV()));
    }

    public static void removeVisitPersona(RJot jot, int personaId) {
        jot.setVisitPersonasCSV(CommonUtils.removeIntFromCsv(personaId, jot.getVisitPersonasCSV()));
    }

    public String getWallPersonasCSV() {
        return wallPersonasCSV;
    }

    /**
     * Parsing and joining again gives a string in the form joinList produces, whatever form the
     * input was in.
     */
    public void setWallPersonasCSV(String wallPersonasCSV) {
        List<Integer> list = CommonUtils.parseIntListLenient(wallPersonasCSV);
        this.wallPersonasCSV = CommonUtils.joinList(list);
    }

    public String getFolioPersonasCSV() {
        return folioPersonasCSV;
    }

    public void setFolioPersonasCSV(String folioPersonasCSV) {
        List<Integer> list = CommonUtils.parseIntListLenient(folioPersonasCSV);
        this.folioPersonasCSV = CommonUtils.joinList(list);
    }

    public String getVisitPersonasCSV() {
        return visitPersonasCSV;
    }

    public void setVisitPersonasCSV(String visitPersonasCSV) {
        List<Integer> list = CommonUtils.parseIntListLenient(visitPersonasCSV);
        this.visitPersonasCSV = CommonUtils.joinList(list);
    }

    public String getUrl() { return this.url; }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkTitle() { return linkTitle; }
    public void setLinkTitle(String linkTitle) { this.linkTitle = linkTitle; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public VerificationLevel getPopularisBoost() {
        return VerificationLevel.fromId(getPopularisBoostValue());
    }

    public short getPopularisBoostValue() {
        return popularisBoostValue;
    }

    public void setPopularisBoost(VerificationLevel popularisBoost) {
        setPopularisBoostValue(popularisBoost.getId());
    }

    public void setPopularisBoostValue(short popularisBoostValue) {
        this.popularisBoostValue = popularisBoostValue;
    }

    /**
     * Splits the stored CSV into a new list of friend ids on each call.
     */
    public ArrayList<String> getTaggedFriends() {
        return CommonUtils.splitCsvToList(getTaggedFriendsCSV());
    }

    public String getTaggedFriendsCSV() {
        return taggedFriendsCSV;
    }

    public void setTaggedFriendsCSV(String taggedFriendsCSV) {
        this.taggedFriendsCSV = taggedFriendsCSV;
    }

    /**
     * Joins the list and stores it as given, with no parsing or filtering, unlike the persona
     * setters.
     */
    public void setTaggedFriends(List<String> taggedFriends) {
        setTaggedFriendsCSV(CommonUtils.joinList(taggedFriends));
    }

    /**
     * The static accessors below convert a jot's stored value the same way as the matching
     * instance getters.
     */
    public static ContentAlignment getVerticalTextAlignment(RJot jot) {
        return ContentAlignment.fromNetworkString(jot.getVerticalTextAlignmentValue());
    }

    public static VerificationLevel getPopularisLevel(RJot jot) {
        return VerificationLevel.fromId(jot.getPopularisBoostValue());
    }

    public static SystemJotType getSystemJotType(RJot jot) {
        return SystemJotType.fromNetworkString(jot.getSystemJotTypeValue());
    }

    public static Language getLanguage(RJot jot) {
        return Language.fromNetworkString(jot.getLanguageValue());
    }

    /**
     * Reads text, colour, alignment and position from the stored jot and passes them to the full
     * overload.
     */
    public static void setupJotText(TextView textView, RJot jot) {
        setupJotText(textView, jot.getText(), jot.getTextColor(), getVerticalTextAlignment(jot), jot.getXPosition(), jot.getYPosition());
    }

    /**
     * Gives the same result for a jot still being built, taking each value from the JotBuilder's
     * getters.
     */
    public static void setupJotText(TextView textView, JotBuilder jotBuilder) {
        setupJotText(textView, jotBuilder.getText(), jotBuilder.getTextColor(), jotBuilder.getVerticalTextAlignment(), jotBuilder.getTextXPosition(), jotBuilder.getTextYPosition());
    }

    /**
     * Sets the text and colour at once, but the size, margins, gravity and visibility are applied
     * later on the parent's message queue.
     */
    public static void setupJotText(
            final TextView textView,
            String text,
            int textColor,
            final ContentAlignment verticalTextAlignment,
            final double xPosition,
            final double yPosition) {
        // A null text is shown as an empty string; the text is trimmed in either case.
        if ( text == null ) {
            text = "";
        }

        textView.setText(text.trim());
        textView.setTextColor(textColor);

        // Only FrameLayout parameters can be given gravity and margins here; for any other layout
        // the view gets text and colour only and its visibility is left unchanged.
        if (!(textView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The parent is cast to View; both the posted runnable and the size reads go through it.
        final View parent = (View) textView.getParent();

        // Posting defers the work until the parent has been laid out, so getWidth and getHeight
        // return measured sizes instead of zero.
        parent.post(() -> {
            // The text view takes a fixed fraction (about 61%) of the width of the jot.
            double widthOfParent = parent.getWidth();
            double heightOfParent = parent.getHeight();
            // With a parent 1000 px wide, the text view becomes 608 px wide and the text size
            // about 55.9 px.
            layoutParams.width = (int) (widthOfParent * 0.6085526315789473d);

            // The text's size is a fixed fraction of the parent's width.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (widthOfParent * 0.05592105263157895d));

            // For fixed alignments, the margins are reset so that offsets left over from an
            // earlier FREE layout cannot remain, and the view is centred horizontally at the given
            // vertical gravity.
            if (verticalTextAlignment != ContentAlignment.FREE) {
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.gravity = verticalTextAlignment.getGravity() | Gravity.CENTER_HORIZONTAL;

            } else {
                // FREE positions are offsets from the centre: with a parent 1000 px by 800 px, x
                // 0.75 gives a left margin of 250 and y 0.25 gives a top margin of -200.
                layoutParams.leftMargin = (int) (widthOfParent * (xPosition - 0.5d));
                layoutParams.topMargin = (int) (heightOfParent * (yPosition - 0.5d));
                layoutParams.gravity = Gravity.CENTER;
            }

            // The view is made visible only after its layout is set, so it does not first appear
            // at its old size or place.
            textView.setVisibility(View.VISIBLE);
            textView.setLayoutParams(layoutParams);
        });
    }

    /**
     * Maps a {@link JSONObject} to the stored values in a {@link RJot}. The JSON object in question must
     * represent a jot response from the server.
     *
     * @param jot The managed {@link RJot} to map.
     * @param object The {@link JSONObject} representing a jot response from the server.
     * @throws JSONException If there was a missing value when one was expected.
     */
    public static void mapJson(RJot jot, JSONObject object) throws JSONException {
        // A deleted response only marks the jot DELETED and returns; every other stored field
        // keeps its earlier value.
        if (object.optBoolean("deleted", false)) {
            jot.setSyncStatus(RecordStatus.DELETED);
            return;
        }

        // Any non-deleted response clears the sync status to NONE before the fields are copied.
        jot.setSyncStatus(RecordStatus.NONE);

        // Most keys fall back to fixed defaults when absent, so a partial response overwrites
        // existing values with those defaults.
        jot.setText(object.optString("text", ""));
        jot.setImageId(object.optString("imageId", ""));
        jot.setImageThumbnail(object.optString("imageThumbnail", ""));
        jot.setIsOriginal(object.optBoolean("isOriginal", false));

        // Colors are 3-byte RGB values, and we must force a 255 alpha value.
        // Turn 0x444037 into 0xFF444037.
        jot.setBgColor(CommonUtils.withFullAlpha(object.optInt("bgColor", 0xFFFFFF)));
        // A missing text colour becomes 0 before the alpha step, which is black with full alpha; a
        // missing background becomes white.
        jot.setTextColor(CommonUtils.withFullAlpha(object.optInt("textColor", 0)));
        // When the key is missing, the stored alignment is MIDDLE, so the text is not placed by
        // position.
        jot.setVerticalTextAlignmentValue(object.optString("verticalTextAlignment", ContentAlignment.MIDDLE.getNetworkString()));
        // A missing position becomes 0, which setupJotText would read as a corner offset if the
        // alignment were FREE.
        jot.setXPosition(object.optDouble("xPosition", 0));
        jot.setYPosition(object.optDouble("yPosition", 0));

        // Creator information.
        String creatorUserId = "";
        String creatorProfileImageId = "";
        String creatorThumbnailImageId = "";
        String creatorFullName = "";
        boolean isIncognito = false;
        int incognitoIcon = 0;
        int incognitoColor = 0;
        Gender incognitoGender = Gender.NOT_SET;

        // Merge in creator information.
        final JSONObject creator = object.optJSONObject("creator");
        if (creator != null) {
            // userId is required: a creator object without it throws JSONException, and by then
            // the text, image and colour fields have already been updated.
            creatorUserId = creator.getString("userId");
            creatorProfileImageId = creator.optString("profileImageId", "");
            creatorThumbnailImageId = creator.optString("profileImageThumbnail", "");
            // Missing name parts become empty strings, so a creator with only firstName "Ana" is
            // stored as "Ana " with a trailing space.
            creatorFullName = creator.optString("firstName", "") + " " + creator.optString("lastName", "");
                // The top badge is written only when the key is present; otherwise the jot keeps
                // its earlier badge, even when there is no creator.
                if(creator.has("topBadge")){
                    jot.setTopBadgeValue(creator.getString("topBadge"));
                }

            // Deep info for incognito settings.
            incognitoGender = Gender.fromNetworkString(creator.optString("gender", ""));
            isIncognito = creator.optBoolean("incognito", false);
            incognitoColor = CommonUtils.withFullAlpha(creator.optInt("incognitoColor", 0));
            incognitoIcon = creator.optInt("incognitoIcon", 0);
        }
        // All creator fields are written whether or not a creator object was present, so a
        // response without a creator clears them.
        jot.setCreatorUserId(creatorUserId);
        jot.setIncognito(isIncognito);
        jot.setIncognitoIcon((short) incognitoIcon);
        jot.setIncognitoColor((short) incognitoColor);
        jot.setCreatorFullName(creatorFullName);

        // The gender is always set, NOT_SET when there is no creator.
        jot.setIncognitoGender(incognitoGender);

        // Saving profileImageId and profileImageThumbnail.
        jot.setCreatorProfileImageId(creatorProfileImageId);
        jot.setCreatorThumbnailImageId(creatorThumbnailImageId);

        //extra handling for system jots
        if (object.has("origin")) {
            // Origin and the system-jot fields are written only when origin is present; otherwise
            // the old values stay.
            jot.setOriginValue(object.getString("origin"));

            if (jot.getOrigin() == JotOrigin.SYSTEM) {
                // For a SYSTEM origin, systemJotType is required and throws JSONException when
                // absent.
                jot.setSystemJotTypeValue(object.getString("systemJotType"));
                jot.setAssetName(object.optString("assetName", ""));

                // If this is a general type system jot then special handling is necessary
                if (jot.getSystemJotType() == SystemJotType.GENERAL) {
                    // GENERAL system jots replace the text that was just set with buttonText, and
                    // also store the deep link.
                    jot.setText(object.optString("buttonText", ""));
                    jot.setDeepLinkValue(object.optString("deepLink", ""));
                }
            }
        }

        // Missing created or modified dates are set to Defaults.epoch instead of being left
        // unchanged.
        jot.setCreatedDate(CommonUtils.optDate(object, "createdDate", Defaults.epoch));
        jot.setModifiedDate(CommonUtils.optDate(object, "modifiedDate", Defaults.epoch));

        // A missing subscribedDate keeps the value already stored on the jot.
        jot.setSubscribedDate(CommonUtils.optDate(object, "subscribedDate", jot.getSubscribedDate()));
        jot.setSubscriptionModifiedDate(CommonUtils.optDate(object, "subscriptionModifiedDate", jot.getSubscribedDate()));

        jot.setNumComments((short) object.optInt("numComments", 0));
        jot.setNumHearts((short) object.optInt("numHearts", 0));

        // Non-empty arrays are joined with commas and passed through the filtering setter; a
        // missing or empty array stores the single id 0, which goes through the same filter.
        final JSONArray personas = object.optJSONArray("personaId");
        if (personas != null && personas.length() > 0) {
            jot.setPersonaIdsCSV(personas.join(","));

        } else {
            jot.setPersonaIdsCSV(String.valueOf(0));
        }

        jot.setPopularityLevelValue((short) object.optInt("popularityLevel", 0));
        // Each per-user flag defaults to its current value, so a response without the key keeps
        // the local state.
        jot.setFollowedByMe(object.optBoolean("followedByMe", jot.isFollowedByMe()));
        jot.setHeartedByMe(object.optBoolean("heartedByMe", jot.isHeartedByMe()));
        jot.setFlaggedByMe(object.optBoolean("flaggedByMe", jot.isFlaggedByMe()));
        jot.setCreatedByMe(object.optBoolean("createdByMe", jot.isCreatedByMe()));

        jot.setIncognitoFree(object.optBoolean("incognitoFree", jot.isIncognitoFree()));
        // A missing boost becomes 0, which is then read back through VerificationLevel.fromId.
        jot.setPopularisBoostValue((short) object.optInt("popularisBoost", 0));

        // Tagged friends are replaced only by a non-empty array; a missing or empty array keeps
        // the earlier CSV.
        final JSONArray taggedFriendIds = object.optJSONArray("taggedFriendIds");
        if (taggedFriendIds != null && taggedFriendIds.length() > 0) {
            StringBuilder csvBuilder = new StringBuilder();
            // Adds a comma after every element except the last, so ["a","b"] becomes "a,b".
            for (int i = 0, lastIndex = taggedFriendIds.length() - 1; i < taggedFriendIds.length(); i++) {
                csvBuilder
                        .append(taggedFriendIds.getString(i))
                        .append(i == lastIndex ? "" : ",");
            }

            jot.setTaggedFriendsCSV(csvBuilder.toString());
        }

        // optString with no fallback gives an empty string when the key is missing, so the
        // language is cleared rather than kept.
        jot.setLanguageValue(object.optString("language"));
        jot.setCommunityId(object.optString("communityId", ""));
        jot.setCommunityName(object.optString("communityName", ""));
        jot.setCommunityJotTypeValue(object.optString("communityJotType", ""));

        jot.setJotType(object.optString("jotType", ""));

        // Only the first element of spotlightUser is read; further elements are ignored.
        JSONArray array = object.optJSONArray("spotlightUser");
        if (array != null && array.length() > 0 ) {
            StringBuilder jotBuilder = new StringBuilder();

            // The first element must contain a jotId array, a personaId integer and a user object
            // with userId; any missing one throws JSONException.
            JSONArray jotArray = array.getJSONObject(0).getJSONArray("jotId");

            // Builds the jot id CSV and starts comment retrieval for each id in the same pass, so
            // the retrieval for earlier ids has already started if a later step throws.
            for (int i = 0, lastIndex = jotArray.length() - 1; i < jotArray.length(); i++) {
                jotBuilder
                        .append(jotArray.getString(i))
                        .append(i == lastIndex ? "" : ",");

                // retrieve and save any comments associated with each jot.
                FolioSync.getJotAndListComments(jotArray.getString(i));
            }

            // The persona id is stored before the user sync, so it is already set if that sync or
            // a later step fails.
            jot.setSpotlightPersonaId(array.getJSONObject(0).getInt("personaId"));

            // Retrieve the user associated with the user ID, sync their data and assign their user ID to the jot.
            JSONObject userObject = array.getJSONObject(0).getJSONObject("user");

            // Retrieve and save associated user
            try(Realm realm = Realm.getDefaultInstance()) {
                // The user object is synced in its own default Realm instance, which is closed
                // when the block ends.
                RealmSync.forRealm(realm).syncUserInfo(userObject);
            }

            // Stores the spotlight user's ID in a separate field of the jot.
            jot.setSpotlightUserId(array.getJSONObject(0).getJSONObject("user").getString("userId"));

            // The spotlight jot CSV is stored last, only after every jot id was read and the user
            // sync has returned.
            jot.setSpotlightUserJotsCSV(jotBuilder.toString());
        }

        // Link fields are updated only when a link object is present; url is then required and
        // throws JSONException if missing.
        JSONObject link = object.optJSONObject("link");
        if (link != null) {
            jot.setUrl(link.getString("url"));
            jot.setLinkTitle(link.optString("title", ""));
            jot.setDescription(link.optString("description", ""));
            jot.setDefaultImage(link.optBoolean("defaultImage", false));
        }
    }

    public String getSpotlightUserJotsCSV() {
        return spotlightUserJotsCSV;
    }

    public int getSpotlightPersonaId(){ return spotlightPersonaId; }

    public void setSpotlightUserJotsCSV(String spotlightUserJotsCSV) {
        this.spotlightUserJotsCSV = spotlightUserJotsCSV;
    }

    /**
     * Joins the list and stores it unchanged; getSpotlightUserJots splits it back into a new list.
     */
    public void setSpotlightUserJots(List<String> spotlightJotsList){
        this.setSpotlightUserJotsCSV(CommonUtils.joinList(spotlightJotsList));
    }

    public void setSpotlightUserId(String userId){
        this.spotlightUserId = userId;
    }

    public void setSpotlightPersonaId(int personaId){ this.spotlightPersonaId = personaId; }

    public String getSpotlightUserId(){
        return this.spotlightUserId;
    }

    /**
     * Converts the csv string of spotlight jot ids to a list.
     *
     * @return list of spotlight jot ids
     */
    public ArrayList<String> getSpotlightUserJots() {
        // Returns a new list on each call, built from the stored CSV.
        return CommonUtils.splitCsvToList(this.getSpotlightUserJotsCSV());
    }


    public String getAssetName() {
        return assetName;
    }

    /**
     * mapJson sets this only for SYSTEM-origin jots, with an empty string when assetName is
     * missing.
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }
}
