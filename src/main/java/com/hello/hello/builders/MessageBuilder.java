/*
 * Collects the request parameters for sending one chat message, addressed either to an existing
 * conversation or to a participant. The content type starts as NONE and the first content setter
 * fixes it. Later setters throw IllegalArgumentException unless their content fits the current
 * type, with TEXT allowed to become GIFT. Each setter records its value in a field and in the
 * shared map, and buildParams checks the image state, stamps a request id and returns that map.
 */
package com.hello.hello.builders;

import android.text.TextUtils;

import com.hello.hello.enums.JotContentType;
import com.hello.hello.models.Image;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.UUID;

public class MessageBuilder {

    private String participantUserId;
    private String conversationId;
    private String message;
    private JotContentType contentType;
    private String expressionTitle;
    private Image image;
    private String imageId;
    private int giftId;
    private boolean giftPrivate;

    /**
     * Package-private and returned by buildParams itself, so entries added after building still
     * show up in the same map.
     */
    HashMap<String, String> params;

    //region Constructors

    private MessageBuilder() {
        // NONE is not put into params, so the type key appears only once a content setter has run.
        this.contentType = JotContentType.NONE;
        params = new HashMap<>();
    }

    public static MessageBuilder forConversation(String conversationId) {
        MessageBuilder builder = new MessageBuilder();
        builder.setConversationId(conversationId);
        return builder;
    }

    public static MessageBuilder forParticipant(String participantUserId) {
        MessageBuilder builder = new MessageBuilder();
        builder.setParticipantUserId(participantUserId);
        return builder;
    }

    //endregion

    // region Setters

    public MessageBuilder setConversationId(String conversationId) {
        params.put("conversationId", conversationId);
        this.conversationId = conversationId;
        return this;
    }

    public MessageBuilder setExpressionTitle(String expressionTitle) {
        // An expression can be set only on an empty or expression message; calling it again just
        // replaces the title.
        if (getContentType() == JotContentType.NONE) {
            setContentType(JotContentType.EXPRESSION);
        } else if (getContentType() != JotContentType.EXPRESSION) {
            throw new IllegalArgumentException("Cannot set expression title when currently  of type: " + getContentType().getNetworkString());
        }

        params.put("expressionTitle", expressionTitle);
        this.expressionTitle = expressionTitle;
        return this;
    }

    public MessageBuilder setImageId(String imageId) {
        params.put("imageId", imageId);
        this.imageId = imageId;
        return this;
    }

    public MessageBuilder setMessage(String message) {
        // Text is accepted on NONE, TEXT or GIFT; on a gift the type stays GIFT and the message
        // rides along with it.
        if (getContentType() == JotContentType.NONE) {
            setContentType(JotContentType.TEXT);
        } else if (getContentType() != JotContentType.TEXT && getContentType() != JotContentType.GIFT) {
            throw new IllegalArgumentException("Cannot set message when currently of type: " + getContentType().getNetworkString());
        }

        params.put("message", message);
        this.message = message;
        return this;
    }

    public MessageBuilder setParticipantUserId(String participantUserId) {
        params.put("participantUserId", participantUserId);
        this.participantUserId = participantUserId;
        return this;
    }

    /**
     * A non-empty conversationId wins, and participantUserId is then ignored; when both are null
     * or empty an InvalidParameterException is thrown.
     */
    public static MessageBuilder forConversationOrParticipant(String participantUserId, String conversationId) {
        if (!TextUtils.isEmpty(conversationId)) {
            return MessageBuilder.forConversation(conversationId);
        } else if (!TextUtils.isEmpty(participantUserId)){
            return MessageBuilder.forParticipant(participantUserId);
        } else {
            throw new InvalidParameterException("participantUserId and conversationId can't both be null");
        }
    }
    //endregion

    // region Getters

    public String getConversationId() {
        return conversationId;
    }

    public String getExpressionTitle() {
        return expressionTitle;
    }

    public Image getImage() {
        return image;
    }

    public JotContentType getContentType() {
        return contentType;
    }

    public HashMap<String, String> buildParams() {

        // setImage keeps the image but never puts it in params, so its uploaded id must come
        // through setImageId first.
        if (image != null && imageId == null) {
            throw new IllegalArgumentException("ImageUri set but no imageId set. Image upload must have failed.");
        }

        params.put("reqId", UUID.randomUUID().toString());
        return params;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getParticipantUserId() {
        return participantUserId;
    }
    //endregion

    //region Setters

    public MessageBuilder setGift(int giftId, boolean giftPrivate) {
        // TEXT upgrades to GIFT and keeps its message: setMessage("hi") then setGift(5, false)
        // gives type GIFT with message hi, giftId 5 and giftPrivate false.
        if (getContentType() == JotContentType.NONE || getContentType() == JotContentType.TEXT) {
            setContentType(JotContentType.GIFT);
        } else if (getContentType() != JotContentType.GIFT) {
            throw new IllegalArgumentException("Cannot set to gift type when currently of type: " + getContentType().getNetworkString());
        }

        params.put("giftId", String.valueOf(giftId));
        this.giftId = giftId;
        params.put("giftPrivate", String.valueOf(giftPrivate));
        this.giftPrivate = giftPrivate;
        return this;
    }

    public MessageBuilder setImage(Image image) {

        if (getContentType() == JotContentType.NONE) {
            setContentType(JotContentType.IMAGE);
        } else if (getContentType() != JotContentType.IMAGE) {
            throw new IllegalArgumentException("Cannot set to image type when currently of type: " + getContentType().getNetworkString());
        }

        this.image = image;
        return this;
    }

    /**
     * Writes the type key and the field together; only the four content setters above call it.
     */
    private MessageBuilder setContentType(JotContentType contentType) {
        params.put("type", contentType.getNetworkString());
        this.contentType = contentType;
        return this;
    }
    //endregion
}
