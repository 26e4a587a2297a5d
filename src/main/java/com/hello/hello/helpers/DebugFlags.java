package com.hello.hello.helpers;

import android.util.Log;

/**
 * Switches that depend on the kind of build. This is a debug build: the developer tools (server
 * switcher, developer settings, extra logging) are on and the release-only behaviour is off.
 */
public final class DebugFlags {
    private static final String TAG = "DebugFlags";

    private static final String BUILD_DEBUG = "debug";
    private static final String BUILD_TEST = "test";
    private static final String BUILD_BETA = "beta";
    private static final String BUILD_RELEASE = "release";

    /**
     * The kind of this build.
     */
    private static final String BUILD_TYPE = BUILD_DEBUG;

    private DebugFlags() {
    }

    public static boolean isDebugBuild() {
        return BUILD_DEBUG.equals(BUILD_TYPE);
    }

    public static boolean isTestBuild() {
        return BUILD_TEST.equals(BUILD_TYPE);
    }

    public static boolean isBetaBuild() {
        return BUILD_BETA.equals(BUILD_TYPE);
    }

    public static boolean isReleaseBuild() {
        return BUILD_RELEASE.equals(BUILD_TYPE);
    }

    /**
     * Beta and release builds both go to production.
     */
    public static boolean isProductionBuild() {
        return isReleaseBuild() || isBetaBuild();
    }

    public static boolean isProduction() {
        return isProductionBuild();
    }

    public static boolean isRelease() {
        return isReleaseBuild();
    }

    public static boolean isDebug() {
        return isDebugBuild();
    }

    public static boolean isDebugMode() {
        return isDebugBuild();
    }

    public static boolean isDevMode() {
        return isDebugBuild();
    }

    /**
     * Development covers the debug and test builds.
     */
    public static boolean isDevelopment() {
        return isDebugBuild() || isTestBuild();
    }

    /**
     * The debug tools are enabled in every build that does not go to production.
     */
    public static boolean isEnabled() {
        return !isProductionBuild();
    }

    public static boolean isLoggingEnabled() {
        return isDevelopment();
    }

    public static boolean isPayloadLoggingEnabled() {
        return isDebugBuild();
    }

    public static boolean isEmailRegEnabled() {
        return isDevelopment();
    }

    public static boolean isCallMeEnabled() {
        return isDevelopment();
    }

    /**
     * Logs the current stack in development builds.
     */
    public static void trace() {
        if (isLoggingEnabled()) {
            Log.d(TAG, "trace", new Throwable());
        }
    }
}
