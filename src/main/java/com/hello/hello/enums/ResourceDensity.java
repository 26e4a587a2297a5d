/*
 * Names image density variants by a filename suffix; clampEncoding returns this density's suffix
 * unless its id exceeds the given maximum's, so _3X clamped to _2X gives "_2x".
 */
package com.hello.hello.enums;

/**
 * Enumerates resource densities.
 *
 */
public enum ResourceDensity {

    _1X(0, ""),
    _2X(1, "_2x"),
    _3X(2, "_3x"),
    _v2_3X(3, "_v2_3x");

    private int id;

    private String encoding;

    ResourceDensity(int id, String encoding) {
        this.id = id;
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;

    }

    public String clampEncoding(ResourceDensity maximumDensity) {
        return id > maximumDensity.id ? maximumDensity.getEncoding() : getEncoding();
    }
}
