/*
 * Lists search reach levels. Each level holds the string sent over the network and a localized
 * label exposed through DisplayNameProvider.
 */
package com.hello.hello.enums;

import android.content.Context;

import com.hello.hello.R;

public enum LocationScope implements DisplayNameProvider {
    ANY("ANY", R.string.common_any),
    NEARBY("NEARBY", R.string.common_nearby),
    LOCAL("LOCAL", R.string.common_local),
    AREA("AREA", R.string.common_area),
    REGION("REGION", R.string.common_region),
    GLOBAL("GLOBAL", R.string.common_global);

    private String networkString;
    private int displayString;

    LocationScope(String networkString, int displayString) {
        this.networkString = networkString;
        this.displayString = displayString;
    }

    public String getNetworkString() {
        return networkString;
    }
    
    /**
     * Looks up the label in the given Context's resources on every call, so it follows that
     * Context's current locale.
     */
    @Override
    public String getDisplayName(Context c) {
        return c.getString(displayString);
    }
}
