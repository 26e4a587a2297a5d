/*
 * Builds a lookup table at class load that maps KarmaMilestone constants, by ordinal, to the case
 * numbers 1 to 6, so a switch can branch on small fixed integers.
 */
package com.hello.hello.service;

import com.hello.hello.enums.KarmaMilestone;

/**
 * Maps activity types to the case indices used when switching over them.
 */
class ActivityTypeMap {
    /**
     * Sized to the current count of KarmaMilestone constants and indexed by ordinal; any ordinal
     * not assigned below keeps the default value 0.
     */
    static final int[] $SwitchMap$com$hello$hello$enums$ActivityType = new int[KarmaMilestone.values().length];

    static {
        // Each assignment has its own try so that a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the remaining five are still filled.
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.JOT_HEART.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.JOT_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.JOT_COMMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.CONNECTION_GIFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.JOT_COMMENT_HEART.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[KarmaMilestone.PROFILE_HEART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
