package com.hello.hello.models;

/**
 * A level made of a major and a minor part.
 */
public class Level {
    private int major;
    private int minor;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public Level() {
    }

    public Level(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * "2.3" gives major 2 and minor 3, and "4" gives 4.0. Components after the second are ignored.
     * A non-numeric part throws NumberFormatException.
     */
    public Level(String level) {
        // We also support just major levels, but here we just make it X.0
        String[] levelComponents = level.split("\\.");

        this.major = Integer.parseInt(levelComponents[0]);
        this.minor = (levelComponents.length > 1) ? Integer.parseInt(levelComponents[1]) : 0;
    }
}
