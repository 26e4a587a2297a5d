/*
 * Accumulates the request parameters for an image post as each setter is called, keeping a typed
 * copy of every value for the getters. The shared params map is written by setImageId,
 * setDescription, setLocationId, setName, setLanguage and setPersonaIds. setImage and setSourceUrl
 * only set fields. buildParams hands out that same map once an Image is attached.
 */
package com.hello.hello.builders;

import android.text.TextUtils;

import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.Image;

import java.util.HashMap;

public class ImagePostBuilder {

    private HashMap<String, String> params;
    private String name;
    private Image image;
    private String sourceUrl;
    private String description;
    /**
     * Defaults to NONE, but no language key is sent until setLanguage is called.
     */
    private Language language = Language.NONE;
    private String locationId;
    private int[] personaIds;
    private String imageId;

    public ImagePostBuilder() {
        params = new HashMap<>();
    }

    public static ImagePostBuilder create() {
        return new ImagePostBuilder();
    }

    public HashMap<String, String> buildParams() {
        // Only the Image set through setImage is checked, not any key in params. The returned map
        // is the builder's own instance, so later setter calls still change it.
        if (image == null) {
            throw new IllegalStateException("Image set, but no imageId, so photo upload must have failed");
        } else {
            return params;
        }
    }

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getDescription() {
        return description;
    }

    public Language getLanguage() {
        return language;
    }

    public String getLocationId() {
        return locationId;
    }

    public int[] getPersonaIds() {
        return personaIds;
    }

    public ImagePostBuilder setImageId(String imageId){
        this.imageId = imageId;
        params.put("imageId", imageId);
        return this;
    }

    public ImagePostBuilder setDescription(String description) {
        // Whitespace after a newline is dropped and each run of newlines becomes two. A null
        // description throws NullPointerException here.
        this.description = description.replaceAll("\n\\s+", "\n").replaceAll("[\n\n\n]+", "\n\n");
        params.put("description", this.description);
        return this;
    }

    public ImagePostBuilder setLocationId(String locationId) {
        this.locationId = locationId;
        // Null or empty removes the key, so clearing the location drops it from the request
        // instead of sending an empty value.
        if (TextUtils.isEmpty(locationId)) {
            params.remove("locationId");
        } else {
            params.put("locationId", locationId);
        }
        return this;
    }

    public String getImageId() {
        return imageId;
    }

    public ImagePostBuilder setName(String name) {
        this.name = name;
        params.put("name", name);
        return this;
    }

    public ImagePostBuilder setLanguage(Language language) {
        this.language = language;
        params.put("language", language.getNetworkString());
        return this;
    }

    public ImagePostBuilder setPersonaIds(int[] personaIds) {
        this.personaIds = personaIds;
        params.put("personaIds", CommonUtils.buildJsonIntArray("value",personaIds));
        return this;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
