/*
 * Contract for values that build a localized label from a Context.
 */
package com.hello.hello.enums;

import android.content.Context;

public interface DisplayNameProvider {
    String getDisplayName(Context context);
}
