package com.hello.hello.service;

import com.hello.hello.enums.ActivityType;

/**
 * Maps activity types to the case indices used when switching over them.
 */
class ActivityTypeMap {
    static final int[] $SwitchMap$com$hello$hello$enums$ActivityType = new int[ActivityType.values().length];

    static {
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.JOT_HEART.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.JOT_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.JOT_COMMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.CONNECTION_GIFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.JOT_COMMENT_HEART.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hello$hello$enums$ActivityType[ActivityType.PROFILE_HEART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
