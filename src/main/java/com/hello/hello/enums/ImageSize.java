/*
 * Three image sizes, each holding the string that getNetworkString returns for network use.
 */
package com.hello.hello.enums;

public enum ImageSize {
    SMALL ("SMALL"),
    LARGE ("LARGE"),
    FULL ("FULL");

    private String networkString;

    ImageSize(String networkString) {
        this.networkString = networkString;
    }

    public String getNetworkString() {
        return networkString;
    }
}
