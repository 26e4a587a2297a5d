/*
 * Hands out a persistent notification id per deep-link identifier, stored in a private
 * SharedPreferences file together with a "currentId" counter.
 */
package com.hello.hello.service.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.DeepLink;

public class LocalNotificationIds {

    // Maps each deep link identifier to a stored notification id.
    public static synchronized int getNotificationId(DeepLink deepLink) {
        SharedPreferences preferences = preferences();
        String identifier = deepLink.getFcmDeepLinkIdentifier();
        int id = preferences.getInt(identifier, -1);
        // A new identifier takes the counter value (1 when unset) and advances it: the first link
        // gets 1, the next new link 2, and a repeat keeps its id.
        if (id == -1) {
            id = currentId(preferences);
            preferences.edit().putInt(identifier, id).putInt("currentId", id + 1).apply();
        }

        return id;
    }

    private static SharedPreferences preferences() {
        return HelloApplication.getApplication().getSharedPreferences("LOCAL_NOTIFICATION_IDS_KEY", Context.MODE_PRIVATE);
    }

    private static int currentId(SharedPreferences preferences) {
        int id = preferences.getInt("currentId", -1);
        return id == -1 ? 1 : id;
    }

}
