/*
 * Stores a persona's cover image as a Realm record. mapJson fills the persona id, the image id and
 * the thumbnail from JSON. The full-size Image is kept as a serialized JSON string:
 * setFullSizeImage writes it with Image.createJSONObject, and getFullSizeImage parses it back with
 * Image.getFromJSONObject.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;

import com.hello.hello.models.Image;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserCoverImage extends RealmObject {

    private static final String TAG = "RUserCoverImage";

    private int personaId;
    private String imageId;
    private String thumbnail;
    private String fullSizeImage;

    public RUserCoverImage() {
        // The thumbnail starts empty instead of null, the same default mapJson uses when the
        // thumbnail key is absent.
        thumbnail = "";
    }

    /** Requires a valid JSONObject that was a persona cover from a user object. */
    public static void mapJson(RUserCoverImage coverImage, JSONObject jsonObject) throws JSONException {
        // personaId and coverImageId are required and throw JSONException when missing, while the
        // thumbnail is optional.
        coverImage.setPersonaId(jsonObject.getInt("personaId"));
        coverImage.setImageId(jsonObject.getString("coverImageId"));
        coverImage.setThumbnail(jsonObject.optString("coverImageThumbnail", ""));
    }

    ////////////////////////////
    /////      Canned      /////
    ////////////////////////////
    public Image getFullSizeImage() {
        // An empty or unset string means there is no image, and null is returned without parsing.
        if (TextUtils.isEmpty(fullSizeImage)) {
            return null;
        }
        try {
            return Image.getFromJSONObject(new JSONObject(fullSizeImage));
        } catch (JSONException e) {
        }
        // A stored string that fails to parse is also reported as null.
        return null;
    }

    public String getImageId() {
        return imageId;
    }

    public int getPersonaId() {
        return personaId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setFullSizeImage(Image image) {
        if (image == null) {
            // A null image is stored as "", which getFullSizeImage turns back into null.
            fullSizeImage = "";
        } else {
            fullSizeImage = Image.createJSONObject(image).toString();
        }
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
