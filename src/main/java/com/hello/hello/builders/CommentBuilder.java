/*
 * Collects the target id, text, image id, expression title and incognito flag for a comment and
 * turns them into a request parameter map in build(). A builder is created only through forTarget,
 * configured by chained setters, and can be passed between Android components as a Parcelable
 * through CommentCreator.
 */
package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public class CommentBuilder implements Parcelable {

    public static final Creator<CommentBuilder> CREATOR = new CommentCreator();

    private String targetId;
    private String comment = null;
    private String imageId = null;
    private String expressionTitle = null;
    private Boolean incognito = null;

    private CommentBuilder() {
    }

    public static CommentBuilder forTarget(String targetId) {
        CommentBuilder builder = new CommentBuilder();
        builder.targetId = targetId;
        return builder;
    }

    public String getTargetId() {
        return targetId;
    }

    public CommentBuilder setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public CommentBuilder setExpressionTitle(String expressionTitle) {
        this.expressionTitle = expressionTitle;
        return this;
    }

    public CommentBuilder setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public CommentBuilder setIncognito(Boolean incognito) {
        this.incognito = incognito;
        return this;
    }

    /**
     * Throws unless comment is non-null or imageId or expressionTitle is non-empty. Only one
     * content key is sent: comment beats imageId, which beats expressionTitle. For example,
     * comment "hi" with imageId "x" yields targetId, comment and reqId, plus incognito if it was
     * set. A comment of "" still passes the check but adds no content key.
     */
    public HashMap<String, String> build() throws IllegalStateException {
        HashMap<String, String> params = new HashMap<>();
        if (comment != null || !TextUtils.isEmpty(imageId) || !TextUtils.isEmpty(expressionTitle)) {
            params.put("targetId", targetId);

            // comment should have a priority
            if (!TextUtils.isEmpty(comment)) {
                params.put("comment", comment);
            } else if (!TextUtils.isEmpty(imageId)) {
                params.put("imageId", imageId);
            } else if (!TextUtils.isEmpty(expressionTitle)) {
                params.put("expressionTitle", expressionTitle);
            }
            if (incognito != null) {
                // Sent as the string "true" or "false", and left out entirely when incognito was
                // never set.
                params.put("incognito", String.valueOf(incognito));
            }
            // Random reqId so that every request is unique
            params.put("reqId", UUID.randomUUID().toString());
            return params;
        } else {
            throw new IllegalStateException("No comment provided in the builder");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only targetId, comment and incognito are written, and this order must match the Parcel
        // constructor below.
        dest.writeValue(targetId);
        dest.writeValue(comment);
        dest.writeValue(incognito);
    }

    CommentBuilder(Parcel in) {
        targetId = (String) in.readValue(String.class.getClassLoader());
        comment = (String) in.readValue(String.class.getClassLoader());
        incognito = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
