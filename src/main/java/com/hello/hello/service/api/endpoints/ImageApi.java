/*
 * Builds GET or POST Endpoint descriptions for images and other media. Most methods turn an id
 * into a file name under a folder such as gift/ or persona/icon/, adding a prefix, a density part
 * or an extension, and pass it to getStaticFile, which sends the whole name as one param. getImage
 * and getGuestImage instead send an id and a size to the image paths, and the cloud methods post a
 * file name for upload or update. Most methods that take a string id reject a null or empty one
 * with an exception before building anything; the int-based ones make no check.
 */
package com.hello.hello.service.api.endpoints;

import android.text.TextUtils;

import com.hello.hello.enums.ResourceDensity;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

public class ImageApi {
    /**
     * TAG only prefixes the messages of the exceptions thrown below.
     */
    private static final String TAG = "h";

    public Endpoint getImage(String imageId, ImageSize imageSize) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/image/get")
                .addParam("id", imageId)
                .addParam("imageSize", imageSize.getNetworkString());
        return endpointBuilder.build();
    }

    public Endpoint getExpressionImage(String imageId, ResourceDensity density) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        // The density part of the name comes from density.clampEncoding with ResourceDensity._2X
        // as the argument, giving names of the shape expression/<id><encoding>.png; gift images
        // use the same argument.
        return getStaticFile("expression/" + imageId + density.clampEncoding(ResourceDensity._2X) + ".png");
    }

    public Endpoint getGiftImage(String imageId, ResourceDensity density) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        return getStaticFile("gift/" + imageId + density.clampEncoding(ResourceDensity._2X) + ".png");
    }

    public Endpoint getLevelMapImage(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        return getStaticFile("levelmap/" + imageId + ".webp");
    }

    public Endpoint getPersonaCoverImage(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        // Example: id 7 gives persona/cover/bgpc_7.jpg, and the icon method below gives
        // persona/icon/pi_7.webp.
        return getStaticFile("persona/cover/bgpc_" + imageId + ".jpg");
    }

    public Endpoint getPersonaIconImage(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        return getStaticFile("persona/icon/pi_" + imageId + ".webp");
    }

    public Endpoint getStaticFile(String path) {
        // Repeats the emptiness check because getStaticFile is public and can be called directly
        // with any path.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }

        // Static files are addressed by name alone, together with the apiVersion string; the
        // folder and extension chosen by the caller are part of that name.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/static/get")
                .addParam("apiVersion", "android.2.9.9")
                .addParam("name", path);
        return endpointBuilder.build();
    }

    public Endpoint getExpressionVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        return getStaticFile("expression/" + videoId + ".mp4");
    }

    public Endpoint getLandingGif(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(TAG + ", Invalid landing GIF file name");
        }
        return getStaticFile("landing/" + filePath + ".gif");
    }

    public Endpoint getGuestImage(String imageId, ImageSize imageSize, String guestId) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }

        // A missing guest id raises IllegalStateException, while an empty image id raises
        // IllegalArgumentException.
        if (TextUtils.isEmpty(guestId)) {
            throw new IllegalStateException(TAG + ", Cannot have empty guest id");
        }

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/guest/getimage")
                .addParam("id", imageId)
                .addParam("imageSize", imageSize.getNetworkString())
                .addParam("guestId", guestId)
                .addParam("apiVersion", "android.2.9.9");

        return endpointBuilder.build();
    }

    public Endpoint getHeroTopAvatar(int heroClassId, Gender gender) {
        // Example: heroClassId 3 with Gender.FEMALE gives
        // avatar/class/hero_top/ava_class3f_t.webp; any other gender, null included, gives the m_t
        // form.
        return getStaticFile("avatar/class/hero_top/ava_class" + heroClassId + (gender == Gender.FEMALE ? "f_t" : "m_t") + ".webp");
    }

    public Endpoint uploadCloudImage(String fileName) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        // Sends only the file name; updateCloudImage sends the same key plus the image id as id.
        endpointBuilder.usePost()
                .setPath("/image/cloudput")
                .addParam("fileName", fileName);
        return endpointBuilder.build();
    }

    public Endpoint updateCloudImage(String imageId, String fileName) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/image/cloudupdate")
                .addParam("id", imageId)
                .addParam("fileName", fileName);
        return endpointBuilder.build();
    }

    public Endpoint getAchievementImage(String imageId, ResourceDensity density) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        // Achievement images use ResourceDensity._3X as the clampEncoding argument, where
        // expression and gift images use _2X.
        return getStaticFile("achievement/" + imageId + density.clampEncoding(ResourceDensity._3X) + ".png");
    }

    public Endpoint getPersonaAvatar(String imageId, Gender gender, ResourceDensity density) {
        if (TextUtils.isEmpty(imageId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        // Example: id 12 with a non-female gender gives avatar/persona/mpx_12_v2_3x.png.
        return getStaticFile("avatar/persona/" + ((gender == Gender.FEMALE ? "fpx_" : "mpx_") + imageId + "_v2_3x.png"));
    }

    public Endpoint getHeroStandingAvatar(int heroClassId, Gender gender) {
        // Follows the same naming as getHeroTopAvatar, in the hero_standing folder with f_s or
        // m_s.
        return getStaticFile("avatar/class/hero_standing/ava_class" + heroClassId + (gender == Gender.FEMALE ? "f_s" : "m_s") + ".webp");
    }

    public Endpoint getIncognitoImage(int imageCode) {
        // The int is written in decimal, so code 5 gives incognito/5.gif; no range check is made.
        return getStaticFile("incognito/" + imageCode + ".gif");
    }
}
