/*
 * Parses deep links, either from an intent's URI or from a "path:data" string, into a type plus a
 * raw data string and its '#'-separated parts, and routes them. fromIntentData hands the intent's
 * URI to fromUri, which accepts only the "deeplink" authority and passes the path text after its
 * first '/' on to fromNetworkString; uriForDeepLink builds such a URI from a string.
 * handleDeepLinkFromNetworkString parses a string and first offers the result to
 * BroadcastHelper.sendDeepLink. If that returns false, it starts ParentActivity with the unparsed
 * string in the extras. Input that cannot be parsed yields the shared UNKNOWN instance.
 */
package com.hello.hello.models;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.BroadcastHelper;

import java.util.Arrays;

/**
 * A parsed deep link: a DeepLinkType plus optional data. The text form is "path:data", with the
 * data split further on '#'.
 */
public class DeepLink {
    private static final String TAG = DeepLink.class.getSimpleName();
    /**
     * The only authority fromUri accepts; uriForDeepLink sets the same value, so a URI it builds
     * passes that check.
     */
    private static final String AUTHORITY = "deeplink";
    /**
     * Shared result for any input that cannot be parsed, so callers check getType() against
     * DeepLinkType.UNKNOWN rather than testing for null.
     */
    public static final DeepLink UNKNOWN = new DeepLink(DeepLinkType.UNKNOWN, null);

    /**
     * Left unset by the private constructor until fromNetworkString assigns it; the identifier
     * getters dereference it.
     */
    private DeepLinkType type;
    /**
     * rawData is the text after the first ':' and data is that text split on '#', e.g.
     * "chat:abc#42" gives rawData "abc#42" and data ["abc", "42"].
     */
    private String rawData = null;
    private String[] data = null;

    private DeepLink() {
    }

    /**
     * Returns UNKNOWN for a null intent or one with no data URI.
     */
    public static DeepLink fromIntentData(Intent intent) {
        if (intent != null && intent.getData() != null)
            return DeepLink.fromUri(intent.getData());
        return UNKNOWN;
    }

    public static DeepLink fromNetworkString(String networkString) {
        if (TextUtils.isEmpty(networkString))
            return UNKNOWN;

        Log.d(TAG, "parsing deep link string: " + networkString);
        // Limit 2 makes only the first colon a separator, so "a:b:c" becomes ["a", "b:c"] and
        // later colons stay in the data.
        String[] splitString = networkString.split(":", 2);

        DeepLink deepLink = new DeepLink();
        deepLink.setType(DeepLinkType.fromPath(splitString[0]));
        // With no colon, e.g. "home", rawData and data stay null and getData(i) returns null.
        if (splitString.length > 1) {
            deepLink.rawData = splitString[1];
            // String.split drops trailing empty parts, so "x#" yields ["x"], while an empty
            // rawData (input "a:") yields [""].
            deepLink.setData(splitString[1].split("#"));
        }

        Log.d(TAG, "type: " + deepLink.getType().getPath());
        Log.d(TAG, "raw data: " + deepLink.rawData);
        Log.d(TAG, "data:" + Arrays.toString(deepLink.data));

        return deepLink;
    }

    public static DeepLink fromUri(Uri uri) {
        Log.d(TAG, "DeepLink uri: " + uri.toString());

        // Only the authority is compared; the scheme is not checked.
        if (!TextUtils.equals(uri.getAuthority(), AUTHORITY)) {
            return DeepLink.UNKNOWN;
        }

        String path = uri.getPath();
        Log.d(TAG, "DeepLink uri path: " + path);
        if (path != null) {
            // A path under an authority begins with '/', so "/profile:7" splits into ["",
            // "profile:7"] and any further slashes stay in the second part.
            String[] splitString = path.split("/", 2);

            if (splitString.length > 1) {
                String dataString = splitString[1];

                return fromNetworkString(dataString);
            }
        }

        return DeepLink.UNKNOWN;
    }

    /**
     * Steps run in order: parse, drop UNKNOWN, let BroadcastHelper handle it (true means done),
     * else fall back to launching ParentActivity.
     */
    public static void handleDeepLinkFromNetworkString(Activity activity, String networkString) {
        final Bundle bundle = new Bundle();
        bundle.putString("delegated_click_action", networkString);
        final DeepLink deepLink = DeepLink.fromNetworkString(networkString);

        if (deepLink.getType() == DeepLinkType.UNKNOWN) {
            // Do nothing
        } else if (BroadcastHelper.sendDeepLink(activity, deepLink)) {
            // Already handled, nothing else to do.
        } else {
            // A null activity only logs; nothing is started.
            if (activity == null) {
                Log.e(TAG, "Activity cannot be null, cannot launch new activity with null context.");
            } else {
                Intent parentActivityIntent = ParentActivity.createIntent(activity);
                // CLEAR_TOP closes activities above an existing ParentActivity in the task, so
                // that instance receives the intent.
                parentActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                parentActivityIntent.putExtras(bundle);
                activity.startActivity(parentActivityIntent);
            }
        }
    }

    public static Uri uriForDeepLink(String deepLinkString) {
        return new Uri.Builder().authority(AUTHORITY).path(deepLinkString).build();
    }

    public String[] getData() {
        return data;
    }

    public String getDeepLinkIdentifier() {
        return type.getDeepLinkId();
    }

    /**
     * Appends ",rawData" only when rawData is non-empty, e.g. "<id>,abc".
     */
    public String getFcmDeepLinkIdentifier() {
        String gcmDeepLinkId = type.getGcmDeepLinkId();
        if (!TextUtils.isEmpty(rawData))
            gcmDeepLinkId += "," + rawData;

        return gcmDeepLinkId;
    }

    public String getRawData() {
        return rawData;
    }

    public DeepLinkType getType() {
        return type;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setType(DeepLinkType type) {
        this.type = type;
    }

    /**
     * Returns null rather than throwing when there is no data or the index is out of range.
     */
    public String getData(int index) {
        if (data == null)
            return null;

        if (index < 0 || index >= data.length)
            return null;

        return data[index];
    }

    /**
     * Wraps rawData as one element without splitting on '#', so new DeepLink(t, "a#b").getData(0)
     * is "a#b", unlike fromNetworkString.
     */
    public DeepLink(DeepLinkType type, String rawData) {
        this.type = type;
        this.rawData = rawData;
        if (rawData != null)
            this.data = new String[]{rawData};
    }
}
