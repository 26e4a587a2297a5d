// Stand-in for io.realm.log.RealmLog (Realm Java): Realm's logger, writing to logcat.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private static final String TAG = "REALM_JAVA";

    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, args.length > 0 ? String.format(message, args) : message);
    }
}
