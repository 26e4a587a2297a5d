/*
 * Maps verification levels to short ids. When no id matches, fromId returns LEVEL_0, not UNKNOWN,
 * so fromId((short)5) yields LEVEL_0 while -1 still yields UNKNOWN.
 */
package com.hello.hello.enums;

public enum VerificationLevel {
    UNKNOWN(-1),
    LEVEL_0(0),
    LEVEL_1(1);

    private short id;

    VerificationLevel(int id) {
        this.id = (short)id;
    }

    public static VerificationLevel fromId(short id) {
        for (VerificationLevel verificationLevel : VerificationLevel.values()) {
            if (verificationLevel.id == id) {
                return verificationLevel;
            }
        }

        return LEVEL_0;
    }

    public short getId() {
        return id;
    }
}
