/*
 * Creates an English community with persona 1 and the given name, and returns the id that
 * CommunitySync.createCommunity resolves to. The description and image id are built from the name;
 * "Hikers" gives the image id "cover-Hikers".
 */
package com.hello.hello.communities;

import android.net.Uri;

import com.hello.hello.TestSession;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.enums.Language;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.CommunitySync;

/** Creates a community as the signed-in user, through the create call the details step makes. */
public final class CommunityTestData {
    private CommunityTestData() {}

    public static String create(String name) {
        ImagePostBuilder builder = ImagePostBuilder.create().setName(name).setPersonaIds(new int[]{1})
                .setLanguage(Language.ENGLISH).setDescription("A place to talk about " + name + " every day.")
                .setImageId("cover-" + name);
        // An Image over Uri.EMPTY gives the builder an image with no file behind it.
        builder.setImage(new Image(Uri.EMPTY));
        return TestSession.await(CommunitySync.createCommunity(builder));
    }
}
