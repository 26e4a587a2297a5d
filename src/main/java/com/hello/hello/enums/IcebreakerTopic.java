/*
 * Maps each icebreaker topic to the string exchanged over the network, a title string resource, a
 * drawable and a message string resource. getTitle resolves the title into text through the
 * application's resources on every call. The other getters return raw resource ids, which callers
 * resolve themselves.
 */
package com.hello.hello.enums;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Different types of icebreaker topics that users can add to their profile.
 */
public enum IcebreakerTopic {
    NONE("NONE", R.string.potentials_topic_title_none, R.drawable.vector_icebreaker_topic_none, R.string.potentials_topic_message_none),
    ACTIVITY("ACTIVITY", R.string.potentials_topic_title_activity, R.drawable.vector_icebreaker_topic_activity, R.string.potentials_topic_message_activity),
    FRIENDSHIP("FRIENDSHIP", R.string.potentials_topic_title_friendship, R.drawable.vector_icebreaker_topic_friendship, R.string.potentials_topic_message_friendship),
    PROFESSIONAL("PROFESSIONAL", R.string.potentials_topic_title_professional, R.drawable.vector_icebreaker_topic_professional, R.string.potentials_topic_message_professional),
    JOKE("JOKE", R.string.potentials_topic_title_joke, R.drawable.vector_icebreaker_topic_joke, R.string.potentials_topic_message_joke),
    ADMIRE("ADMIRE", R.string.potentials_topic_title_admire, R.drawable.vector_icebreaker_topic_admire, R.string.potentials_topic_message_admire),
    ROMANCE("ROMANCE", R.string.potentials_topic_title_romance, R.drawable.vector_icebreaker_topic_romance, R.string.potentials_topic_message_romance),
    BFF("BFF", R.string.potentials_topic_title_bff, R.drawable.vector_icebreaker_topic_bff, R.string.potentials_topic_message_bff),
    BROMANCE("BROMANCE", R.string.potentials_topic_title_bromance, R.drawable.vector_icebreaker_topic_bromance, R.string.potentials_topic_message_bromance);

    /**
     * In every entry this has the same text as the constant's name, but it is a separate value, so
     * renaming a constant leaves the network string unchanged.
     */
    private String networkString;
    /**
     * A string resource id, not text, which only getTitle turns into a string.
     */
    private int displayString;
    private int drawableAsset;
    private int messageId;

    IcebreakerTopic(String networkString, int displayString, int drawableAsset, int messageId) {
        this.networkString = networkString;
        this.displayString = displayString;
        this.drawableAsset = drawableAsset;
        this.messageId = messageId;
    }

    /**
     * Needs no Context argument because it looks the text up through
     * ResourceHelper.fromApplication() each time it is called.
     */
    public String getTitle() {
        return ResourceHelper.fromApplication().getString(this.displayString);
    }

    public int getDrawableId() {
        return this.drawableAsset;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public String getNetworkString() {
        return this.networkString;
    }
}
