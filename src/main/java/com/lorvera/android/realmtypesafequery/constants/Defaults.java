/*
 * Shared constants: a Date at zero epoch milliseconds and an empty byte array.
 */
package com.lorvera.android.realmtypesafequery.constants;

import java.util.Date;

public class Defaults {
    public static final Date epoch = new Date(0);
    public static final byte[] emptyBytes = new byte[]{};
}
