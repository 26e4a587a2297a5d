// Stand-in for de.jonasrottmann.realmbrowser.RealmBrowser (realm-browser): opens a screen listing a Realm's model classes and objects.
package de.jonasrottmann.realmbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.realm.RealmConfiguration;

public final class RealmBrowser {
    /** RealmConfiguration is not Parcelable: the screen reads it from here. */
    static RealmConfiguration configuration;

    private RealmBrowser() {
    }

    public static void startRealmModelsActivity(Context context, RealmConfiguration realmConfiguration) {
        configuration = realmConfiguration;
        Intent intent = new Intent(context, RealmModelsActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
