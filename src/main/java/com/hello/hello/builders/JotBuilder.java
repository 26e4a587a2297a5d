/*
 * Assembles the request parameters for posting a jot, while also keeping the composer's state for
 * preview. Most setters write a field and a string entry in one shared map, but setImage,
 * setLocked and setDefaultImage only change fields. The static checks hasValidText, hasValidLink
 * and isImageReady test a builder's state. buildParams refuses to run when an image was chosen but
 * no image id was recorded, then adds a random request id and returns the map.
 */
package com.hello.hello.builders;

import com.hello.hello.enums.ContentAlignment;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.VerificationLevel;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.Image;
import com.hello.hello.service.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class JotBuilder {

    private ContentAlignment verticalTextAlignment;
    /**
     * Only keys added by setters reach the request; values left at their defaults never appear,
     * and buildParams returns this same map rather than a copy.
     */
    private HashMap<String, String> params;
    private boolean incognito;
    private double textYPosition;
    private Image image = null;
    private boolean locked = false;
    private double textXPosition;
    private VerificationLevel popularisBoost = VerificationLevel.LEVEL_0;
    private String imageId;
    private int bgColor;
    private int textColor;
    private String personaIds;
    private Language language;
    private String text;
    private boolean original;
    private String linkUrl;
    private String linkTitle;
    private String taggedFriendIds;
    private String communityId;
    private String linkDescription;
    private boolean defaultImage;


    /**
     * Centered text at 0.5 by 0.5, MIDDLE alignment and the user's primary language are held in
     * fields only; params stays empty, so these defaults are sent only after their setters are
     * called.
     */
    public JotBuilder() {
        verticalTextAlignment = ContentAlignment.MIDDLE;
        this.textYPosition = .5;
        this.textXPosition = .5;
        this.language = UserData.getInstance().getPrimaryLanguage();
        params = new HashMap<>();
    }


    /**
     * An image without an id means setImageId was never called for it; otherwise each call
     * overwrites reqId with a new UUID.
     */
    public HashMap<String, String> buildParams() {
        if (image != null && imageId == null) {
            throw new IllegalStateException("Image set, but no imageId, so photo upload must have failed");
        }
        params.put("reqId", UUID.randomUUID().toString());
        return params;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Image getImage() {
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public Language getLanguage() {
        return language;
    }

    /**
     * Null or empty text removes the key rather than sending a blank value, so setText("") after
     * setText("hi") leaves no text entry.
     */
    public JotBuilder setText(String text) {
        this.text = text;
        if (text!= null && !text.isEmpty()) {
            params.put("text", text);
        } else {
            params.remove("text");
        }
        return this;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public ContentAlignment getVerticalTextAlignment() {
        return verticalTextAlignment;
    }
    public int getTextColor() {
        return textColor;
    }


    public double getTextXPosition() {
        return textXPosition;
    }

    public double getTextYPosition() {
        return textYPosition;
    }


    public boolean isLocked() {
        return locked;
    }


    public boolean isOriginal() {
        return original;
    }

    public JotBuilder setImageId(String imageId) {
        this.imageId = imageId;
        params.put("imageId", imageId);
        return this;
    }

    public JotBuilder setOriginal(boolean original) {
        this.original = original;
        params.put("isOriginal", String.valueOf(original));
        return this;
    }

    public JotBuilder setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
        params.put("linkTitle", linkTitle);
        return this;
    }

    public JotBuilder setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        params.put("linkUrl", linkUrl);
        return this;
    }

    public JotBuilder setIncognito(boolean incognito) {
        this.incognito = incognito;
        params.put("incognito", String.valueOf(incognito));
        return this;
    }

    /**
     * Whether the link's image is the site's generic one; the preview then shows it faded, as
     * JotFrameView does for posted link jots.
     */
    public JotBuilder setDefaultImage(boolean defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public boolean isImageFaded() {
        return defaultImage;
    }

    public JotBuilder setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
        params.put("linkDescription", linkDescription);
        return this;
    }

    public JotBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        params.put("bgColor", String.valueOf(bgColor));
        return this;
    }

    public String getLinkDescriptionText() {
        return linkDescription;
    }

    /**
     * Validator for a jotCompliant that requires non empty text.
     *
     */
    public static boolean hasValidText(JotBuilder builder) {
        // Reads the text field directly, so a null text is passed to the validator as is.
        return InputValidation.TEXT_SMALL_NONEMPTY.isValid(builder.text);
    }

    public JotBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        params.put("textColor", String.valueOf(textColor));
        return this;
    }

    public JotBuilder setCommunityId(String communityId) {
        this.communityId = communityId;
        params.put("communityId", communityId);
        return this;
    }

    public JotBuilder setTextYPosition(double textYPosition) {
        this.textYPosition = textYPosition;
        params.put("textYPosition", String.valueOf(textYPosition));
        return this;
    }

    public JotBuilder setImage(Image image) {
        this.image = image;
        return this;
    }
    /**
     * Has a side effect: text that fails TEXT_SMALL_NONEMPTY is reset to the empty string, which
     * through setText also removes the text entry from params. The result depends only on whether
     * setImage was given a non-null image.
     */
    public static boolean isImageReady(JotBuilder builder) {
        //if the text is invalid it is cleared
        if (!InputValidation.TEXT_SMALL_NONEMPTY.isValid(builder.text)) {
            builder.setText("");
        }
        return builder.image != null;
    }


    /**
     * Stored only in the field; it returns void and adds nothing to params.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The JSON string from CommonUtils is kept in the field and sent unchanged under personaIds.
     */
    public JotBuilder setPersonaIds(ArrayList<Integer> personaIds) {
        this.personaIds = CommonUtils.buildJsonCollection("value", personaIds);
        params.put("personaIds", this.personaIds);
        return this;
    }

    public JotBuilder setPopularisBoost(VerificationLevel popularisBoost) {
        this.popularisBoost = popularisBoost;
        // The level goes out as its numeric id, so the default LEVEL_0 is sent only if this setter
        // is called.
        params.put("popularisBoost", String.valueOf(popularisBoost.getId()));
        return this;
    }

    public JotBuilder setTaggedFriendIds(List<String> friendIds) {
        // The list is copied into an array before serialization; an empty list gives a zero-length
        // array.
        String[] arr = new String[friendIds.size()];
        friendIds.toArray(arr);
        this.taggedFriendIds = CommonUtils.buildJsonStringArray("value", arr);
        params.put("taggedFriendIds", taggedFriendIds);
        return this;
    }

    public JotBuilder setVerticalTextAlignment(ContentAlignment verticalTextAlignment) {
        this.verticalTextAlignment = verticalTextAlignment;
        // Alignment is sent as the value of its getNetworkString, not its enum name.
        params.put("verticalTextAlignment", verticalTextAlignment.getNetworkString());
        return this;
    }

    public JotBuilder setTextXPosition(double textXPosition) {
        this.textXPosition = textXPosition;
        params.put("textXPosition", String.valueOf(textXPosition));
        return this;
    }

    public JotBuilder setLanguage(Language language) {
        this.language = language;
        params.put("language", language.getNetworkString());
        return this;
    }

    /**
     * Both the link URL and the image id must pass the same nonempty check, so a link whose image
     * was not uploaded and recorded fails.
     */
    public static boolean hasValidLink(JotBuilder builder) {
        return InputValidation.TEXT_SMALL_NONEMPTY.isValid(builder.linkUrl)
                && InputValidation.TEXT_SMALL_NONEMPTY.isValid(builder.imageId);
    }
}
