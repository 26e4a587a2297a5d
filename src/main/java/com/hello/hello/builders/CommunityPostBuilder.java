/*
 * Gathers the community id, optional image id, description and location for a community post and
 * converts them into a request parameter map. The community id is fixed at creation by
 * forCommunity, and the other values come from setters. buildParams filters those values, so the
 * map only ever holds communityId, imageId, description and locationId. The attached Image and the
 * location name are carried only for Parcel round trips and getters.
 */
package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.models.Image;

import java.util.HashMap;

public class CommunityPostBuilder implements Parcelable {

    public static final Creator<CommunityPostBuilder> CREATOR = new CommunityPostCreator();

    private String communityId;
    private String imageId;
    private Image image; // not part of the request params
    private String description;
    private String locationId;
    private String locationName;

    private CommunityPostBuilder(String communityId) {
        this.communityId = communityId;
    }

    public static CommunityPostBuilder forCommunity(String communityId) {
        return new CommunityPostBuilder(communityId);
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * Used to check if enough parameters are set for the post request
     *
     * @return a boolean indicating if there is more than one value filled in the params HashMap
     */
    public boolean hasMultipleParams() {
        // communityId is always in the map, so a size above one means at least one of imageId, a
        // valid description or locationId is set. buildParams throws before this if communityId is
        // null.
        return buildParams().size() > 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match CommunityPostBuilder(Parcel): communityId, imageId, image,
        // description, locationId, locationName.
        dest.writeValue(communityId);
        dest.writeValue(imageId);
        Image.writeToParcel(dest, image);
        dest.writeValue(description);
        dest.writeValue(locationId);
        dest.writeValue(locationName);
    }

    /**
     * A description that fails the COMMUNITY_DESCRIPTION check is silently left out rather than
     * raising an error, and locationName is never sent.
     */
    public HashMap<String, String> buildParams() {
        if(communityId == null) {
            throw new IllegalStateException("CommunityId is null :(");
        }
        HashMap<String, String> paramsMap =  new HashMap<>();
        paramsMap.put("communityId", communityId);
        if (imageId != null) {
            paramsMap.put("imageId", imageId);
        }
        if(InputValidation.COMMUNITY_DESCRIPTION.isValid(description)) {
            paramsMap.put("description", description);
        }
        if (locationId != null) {
            paramsMap.put("locationId", locationId);
        }
        return paramsMap;
    }

    public CommunityPostBuilder setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public CommunityPostBuilder setDescription(String description) {
        // First a newline followed by any whitespace, including further newlines, collapses to one
        // newline, then each run of newlines becomes exactly two. For example "a\n\n\n b" becomes
        // "a\nb" and then "a\n\nb", and a plain "a\nb" also ends up as "a\n\nb".
        this.description = description == null ? null : description.replaceAll("\n\\s+", "\n").replaceAll("[\n\n\n]+", "\n\n");
        return this;
    }

    CommunityPostBuilder(Parcel in) {
        communityId = (String) in.readValue(String.class.getClassLoader());
        imageId = (String) in.readValue(String.class.getClassLoader());
        image = Image.readFromParcel(in);
        description = (String) in.readValue(String.class.getClassLoader());
        locationId = (String) in.readValue(String.class.getClassLoader());
        locationName = (String) in.readValue(String.class.getClassLoader());
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public CommunityPostBuilder setLocation(String locationId, String locationName) {
        this.locationId = locationId;
        this.locationName = locationName;
        return this;
    }
}
