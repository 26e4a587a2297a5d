/*
 * Describes each onboarding topic by its network value and the resources used to show it: a title,
 * up to two description strings, an icon drawable and a notification description drawable.
 * fromValue maps a server value to a topic and falls back to UNKNOWN. The getters return resource
 * ids, except the description getters, which resolve their strings with a Context supplied by the
 * caller.
 */
package com.hello.hello.enums;

import android.content.Context;

import com.hello.hello.R;

public enum OnboardingTopic {
    PERSONA("PERSONA",
            R.string.personas_title,
            R.string.notification_onboarding_peronas_description_part_1,
            R.string.notification_onboarding_peronas_description_part_2,
            R.drawable.vector_persona_onboarding_icon,
            R.drawable.onboarding_personas),
    COMMUNITY("COMMUNITY",
            R.string.communities_title,
            R.string.notification_onboarding_communities_description_part_1,
            R.string.notification_onboarding_communities_description_part_2,
            R.drawable.vector_communities_onboarding_icon,
            R.drawable.onboarding_communities),
    /**
     * PROFILE passes 0 as its second description, making it the only topic without one, so
     * getDescription2Res() returns 0 for it.
     */
    PROFILE("PROFILE",
            R.string.common_profile,
            R.string.notification_onboarding_profile_description_part_1,
            0,
            R.drawable.vector_profile_onboarding_icon,
            R.drawable.onboarding_profile),
    ACHIEVEMENT("ACHIEVEMENT",
            R.string.common_achievements,
            R.string.notification_onboarding_achievements_description_part_1,
            R.string.notification_onboarding_achievements_description_part_2,
            R.drawable.vector_achievements_onboarding_icon,
            R.drawable.onboarding_achievements),
    KARMA("KARMA",
            R.string.milestone_karma,
            R.string.notification_onboarding_karma_description_part_1,
            R.string.notification_onboarding_karma_description_part_2,
            R.drawable.vector_karma_onboarding_icon,
            R.drawable.onboarding_karma),
    POTENTIAL("POTENTIAL",
            R.string.search_potentials_title,
            R.string.notification_onboarding_potentials_description_part_1,
            R.string.notification_onboarding_potentials_description_part_2,
            R.drawable.vector_potentials_onboarding_icon,
            R.drawable.onboarding_potentials),
    SETTINGS("SETTINGS",
            R.string.settings_title,
            R.string.notification_onboarding_settings_description_part_1,
            R.string.notification_onboarding_settings_description_part_2,
            R.drawable.vector_settings_onboarding_icon,
            R.drawable.onboarding_settings),
    /**
     * The network value ends in "THEMES", unlike the constant name, so
     * fromValue("UNLOCK_COLOR_THEME") returns UNKNOWN.
     */
    UNLOCK_COLOR_THEME("UNLOCK_COLOR_THEMES",
            R.string.notification_onboarding_themes_unlocked_title,
            R.string.notification_onboarding_themes_unlocked_description_part_1,
            R.string.notification_onboarding_themes_unlocked_description_part_2,
            R.drawable.vector_themes_onboarding_icon,
            R.drawable.vector_onboarding_themes_unlocked),
    PERSONALITY_QUIZ("PERSONALITY_QUIZ",
            R.string.notification_onboarding_personality_quiz_title,
            R.string.notification_onboarding_personality_quiz_description_part_1,
            R.string.notification_onboarding_personality_quiz_description_part_2,
            R.drawable.vector_personality_quiz_onboarding_icon,
            R.drawable.onboarding_personality_quiz),
    /**
     * UNKNOWN takes its icon from the mipmap app icon and passes 0 for its notification drawable,
     * so getNotificationDrawableRes() returns 0 only for this topic.
     */
    UNKNOWN("UNKNOWN",
            R.string.notification_onboarding_unknown_title,
            R.string.notification_onboarding_unknown_description_part_1,
            R.string.notification_onboarding_unknown_description_part_2,
            R.mipmap.helloappicon,
            0);

    private String value;
    private int titleStringRes;
    private int drawableRes;
    private int description1StringRes;
    private int description2StringRes;
    private int notificationDescriptionDrawableRes;


    /**
     * Parameter order differs from field order, because the icon drawable comes after both
     * descriptions. A new constant must therefore list title, description 1, description 2, icon,
     * then notification drawable.
     */
    OnboardingTopic(String value,
                    int titleStringRes,
                    int description1StringRes,
                    int description2StringRes,
                    int drawableRes,
                    int notificationDescriptionDrawableRes) {
        this.value = value;
        this.titleStringRes = titleStringRes;
        this.drawableRes = drawableRes;
        this.description1StringRes = description1StringRes;
        this.description2StringRes = description2StringRes;
        this.notificationDescriptionDrawableRes = notificationDescriptionDrawableRes;
    }

    /**
     * This compares against value, not name(), and case-sensitively, so null or any unmatched
     * string returns UNKNOWN.
     */
    public static OnboardingTopic fromValue(String value) {
        for (OnboardingTopic topic : OnboardingTopic.values()) {
            if(topic.getValue().equals(value)) {
                return topic;
            }
        }
        return OnboardingTopic.UNKNOWN;
    }

    /**
     * The string is resolved with the given Context on each call. PROFILE's id here is 0, which
     * getDescription2Res() exposes.
     */
    public String getDescription2Text(Context context) {
        return context.getString(description2StringRes);
    }

    public String getValue() {
        return value;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * This returns the last constructor argument, not drawableRes.
     */
    public int getNotificationDrawableRes() {
        return notificationDescriptionDrawableRes;
    }

    public int getTitleRes() {
        return titleStringRes;
    }

    /**
     * Every topic sets a non-zero id for this description, and it is resolved with the given
     * Context on each call.
     */
    public String getDescription1Text(Context context) {
        return context.getString(description1StringRes);
    }

    public int getDescription2Res() {
        return description2StringRes;
    }
}
