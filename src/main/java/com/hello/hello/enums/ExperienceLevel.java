/*
 * Ties experience levels to short ids. fromId scans the constants in order, and any id other than
 * 1 to 3 gives UNKNOWN, since 0 is UNKNOWN's own id.
 */
package com.hello.hello.enums;

public enum ExperienceLevel {
    UNKNOWN(0),
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3);

    private short id;

    ExperienceLevel(int id) {
        this.id = (short)id;
    }

    public static ExperienceLevel fromId(short id) {
        for (ExperienceLevel experienceLevel : ExperienceLevel.values()) {
            if (experienceLevel.id == id) {
                return experienceLevel;
            }
        }

        return UNKNOWN;
    }

    public short getId() {
        return id;
    }
}
