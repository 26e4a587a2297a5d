/*
 * Defines the ordered list of FAQ entries, each pairing a FaqSection with question and answer
 * string resources. Declaration order is the list order: getFaqEntry and getPreviousSection index
 * into values() by position, and count gives the length, 61 entries. Entries of one section sit
 * next to each other, in FaqSection position order, so a position's section and the previous
 * position's section differ only where a new section begins. The first FaqEntry argument equals
 * the constant's own declaration index, from 0 to 60, so inserting or moving an entry means
 * renumbering every entry after it.
 */
package com.hello.hello.enums;

import com.hello.hello.R;
import com.hello.hello.models.FaqEntry;

/**
 * FaqQuestion holds the question and answer strings used in the FAQ pages
 */
public enum FaqQuestion {
    /**
     * PHILOSOPHY entries take positions 0 to 10. Each number passed in matches the constant's
     * ordinal, for example PH1 is 0 and PH11 is 10.
     */
    PH1(new FaqEntry(0, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_overall_approach_q, R.string.faq_philosophy_overall_approach_a)),
    PH2(new FaqEntry(1, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_care_about_feedback_q, R.string.faq_philosophy_care_about_feedback_a)),
    PH3(new FaqEntry(2, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_preferred_way_q, R.string.faq_philosophy_preferred_way_a)),
    PH4(new FaqEntry(3, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_options_menu_q, R.string.faq_philosophy_options_menu_a)),
    PH5(new FaqEntry(4, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_no_options_q, R.string.faq_philosophy_no_options_a)),
    PH6(new FaqEntry(5, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_menu_item_gone_q, R.string.faq_philosophy_menu_item_gone_a)),
    PH7(new FaqEntry(6, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_badge_contact_q, R.string.faq_philosophy_badge_contact_a)),
    PH8(new FaqEntry(7, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_being_believed_q, R.string.faq_philosophy_being_believed_a)),
    PH9(new FaqEntry(8, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_why_updated_q, R.string.faq_philosophy_why_updated_a)),
    PH10(new FaqEntry(9, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_personas_communities_q, R.string.faq_philosophy_personas_communities_a)),
    PH11(new FaqEntry(10, FaqSection.PHILOSOPHY,
            R.string.faq_philosophy_become_moderator_q, R.string.faq_philosophy_become_moderator_a)),
    /**
     * POST_NOTES entries take positions 11 to 18. PN1 follows PH11, so position 11 is where the
     * section changes.
     */
    PN1(new FaqEntry(11, FaqSection.POST_NOTES,
            R.string.faq_postnotes_why_incognito_q, R.string.faq_postnotes_why_incognito_a)),
    PN2(new FaqEntry(12, FaqSection.POST_NOTES,
            R.string.faq_postnotes_incognito_anonymous_q, R.string.faq_postnotes_incognito_anonymous_a)),
    PN3(new FaqEntry(13, FaqSection.POST_NOTES,
            R.string.faq_postnotes_post_gone_q, R.string.faq_postnotes_post_gone_a)),
    PN4(new FaqEntry(14, FaqSection.POST_NOTES,
            R.string.faq_postnotes_censor_content_q, R.string.faq_postnotes_censor_content_a)),
    PN5(new FaqEntry(15, FaqSection.POST_NOTES,
            R.string.faq_postnotes_meme_posting_q, R.string.faq_postnotes_meme_posting_a)),
    PN6(new FaqEntry(16, FaqSection.POST_NOTES,
            R.string.faq_postnotes_hello_watermark_q, R.string.faq_postnotes_hello_watermark_a)),
    PN7(new FaqEntry(17, FaqSection.POST_NOTES,
            R.string.faq_postnotes_good_morning_q, R.string.faq_postnotes_good_morning_a)),
    PN8(new FaqEntry(18, FaqSection.POST_NOTES,
            R.string.faq_postnotes_how_advertising_q, R.string.faq_postnotes_how_advertising_a)),
    /**
     * INTERACTION entries take positions 19 to 27, directly after the last POST_NOTES entry at 18.
     */
    IA1(new FaqEntry(19, FaqSection.INTERACTION,
            R.string.faq_interaction_cant_prevent_q, R.string.faq_interaction_cant_prevent_a)),
    IA2(new FaqEntry(20, FaqSection.INTERACTION,
            R.string.faq_interaction_privacy_settings_q, R.string.faq_interaction_privacy_settings_a)),
    IA3(new FaqEntry(21, FaqSection.INTERACTION,
            R.string.faq_interaction_message_stranger_q, R.string.faq_interaction_message_stranger_a)),
    IA4(new FaqEntry(22, FaqSection.INTERACTION,
            R.string.faq_interaction_random_requests_q, R.string.faq_interaction_random_requests_a)),
    IA5(new FaqEntry(23, FaqSection.INTERACTION,
            R.string.faq_interaction_control_potential_q, R.string.faq_interaction_control_potential_a)),
    IA6(new FaqEntry(24, FaqSection.INTERACTION,
            R.string.faq_interaction_explored_notification_q, R.string.faq_interaction_explored_notification_a)),
    IA7(new FaqEntry(25, FaqSection.INTERACTION,
            R.string.faq_interaction_remove_tag_q, R.string.faq_interaction_remove_tag_a)),
    IA8(new FaqEntry(26, FaqSection.INTERACTION,
            R.string.faq_interaction_duplicate_account_q, R.string.faq_interaction_duplicate_account_a)),
    IA9(new FaqEntry(27, FaqSection.INTERACTION,
            R.string.faq_interaction_real_name_q, R.string.faq_interaction_real_name_a)),
    /**
     * CURATION entries take positions 28 to 34.
     */
    CU1(new FaqEntry(28, FaqSection.CURATION,
            R.string.faq_curation_feed_algorithm_q, R.string.faq_curation_feed_algorithm_a)),
    CU2(new FaqEntry(29, FaqSection.CURATION,
            R.string.faq_curation_content_lacking_q, R.string.faq_curation_content_lacking_a)),
    CU3(new FaqEntry(30, FaqSection.CURATION,
            R.string.faq_curation_content_irrelevant_q, R.string.faq_curation_content_irrelevant_a)),
    CU4(new FaqEntry(31, FaqSection.CURATION,
            R.string.faq_curation_mute_user_q, R.string.faq_curation_mute_user_a)),
    CU5(new FaqEntry(32, FaqSection.CURATION,
            R.string.faq_curation_follow_user_q, R.string.faq_curation_follow_user_a)),
    CU6(new FaqEntry(33, FaqSection.CURATION,
            R.string.faq_curation_community_content_q, R.string.faq_curation_community_content_a)),
    CU7(new FaqEntry(34, FaqSection.CURATION,
            R.string.faq_curation_leading_community_q, R.string.faq_curation_leading_community_a)),
    /**
     * REPORTING entries take positions 35 to 42.
     */
    RE1(new FaqEntry(35, FaqSection.REPORTING,
            R.string.faq_reporting_when_user_q, R.string.faq_reporting_when_user_a)),
    RE2(new FaqEntry(36, FaqSection.REPORTING,
            R.string.faq_reporting_when_content_q, R.string.faq_reporting_when_content_a)),
    RE3(new FaqEntry(37, FaqSection.REPORTING,
            R.string.faq_reporting_is_mean_q, R.string.faq_reporting_is_mean_a)),
    RE4(new FaqEntry(38, FaqSection.REPORTING,
            R.string.faq_reporting_others_know_q, R.string.faq_reporting_others_no_a)),
    RE5(new FaqEntry(39, FaqSection.REPORTING,
            R.string.faq_reporting_what_happens_q, R.string.faq_reporting_what_happens_a)),
    RE6(new FaqEntry(40, FaqSection.REPORTING,
            R.string.faq_reporting_multiple_times_q, R.string.faq_reporting_multiple_times_a)),
    RE7(new FaqEntry(41, FaqSection.REPORTING,
            R.string.faq_reporting_friend_gang_q, R.string.faq_reporting_friend_gang_a)),
    RE8(new FaqEntry(42, FaqSection.REPORTING,
            R.string.faq_reporting_when_punished_q, R.string.faq_reporting_when_punished_a)),
    /**
     * HARASSMENT entries take positions 43 to 50.
     */
    HA1(new FaqEntry(43, FaqSection.HARASSMENT,
            R.string.faq_harassment_direct_messages_q, R.string.faq_harassment_direct_messages_a)),
    HA2(new FaqEntry(44, FaqSection.HARASSMENT,
            R.string.faq_harassment_public_posts_q, R.string.faq_harassment_public_posts_a)),
    HA3(new FaqEntry(45, FaqSection.HARASSMENT,
            R.string.faq_harassment_uncomfortable_confronting_q, R.string.faq_harassment_uncomfortable_confronting_a)),
    HA4(new FaqEntry(46, FaqSection.HARASSMENT,
            R.string.faq_harassment_when_block_q, R.string.faq_harassment_when_block_a)),
    HA5(new FaqEntry(47, FaqSection.HARASSMENT,
            R.string.faq_harassment_still_see_q, R.string.faq_harassment_still_see_a)),
    HA6(new FaqEntry(48, FaqSection.HARASSMENT,
            R.string.faq_harassment_visible_blocked_q, R.string.faq_harassment_visible_blocked_a)),
    HA7(new FaqEntry(49, FaqSection.HARASSMENT,
            R.string.faq_harassment_control_comments_q, R.string.faq_harassment_control_comments_a)),
    HA8(new FaqEntry(50, FaqSection.HARASSMENT,
            R.string.faq_harassment_incognito_posts_q, R.string.faq_harassment_incognito_posts_a)),
    /**
     * ADULT_EXPLICIT entries take positions 51 to 60. AE10 is the last constant, so count()
     * returns 61 and the largest valid position is 60.
     */
    AE1(new FaqEntry(51, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_label_definitions_q, R.string.faq_adultexplicit_label_definitions_a)),
    AE2(new FaqEntry(52, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_when_explicit_q, R.string.faq_adultexplicit_when_explicit_a)),
    AE3(new FaqEntry(53, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_control_visible_q, R.string.faq_adultexplicit_control_visible_a)),
    AE4(new FaqEntry(54, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_determined_mature_q, R.string.faq_adultexplicit_determined_mature_a)),
    AE5(new FaqEntry(55, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_expected_mature_q, R.string.faq_adultexplicit_expected_mature_a)),
    AE6(new FaqEntry(56, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_posting_mature_q, R.string.faq_adultexplicit_posting_mature_a)),
    AE7(new FaqEntry(57, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_posting_adult_q, R.string.faq_adultexplicit_posting_adult_a)),
    AE8(new FaqEntry(58, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_posting_explicit_q, R.string.faq_adultexplicit_posting_explicit_a)),
    AE9(new FaqEntry(59, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_unexpected_mature_q, R.string.faq_adultexplicit_unexcpected_mature_a)),
    AE10(new FaqEntry(60, FaqSection.ADULT_EXPLICIT,
            R.string.faq_adultexplicit_encounter_explicit_q, R.string.faq_adultexplicit_encounter_explicit_a));

    private static final String TAG = FaqQuestion.class.getSimpleName();

    /**
     * Each constant owns one FaqEntry, built once when the enum class is initialised. Every lookup
     * method reads through this field.
     */
    private FaqEntry entry;

    FaqQuestion(FaqEntry entry) {
        this.entry = entry;
    }

    /**
     * Indexes values() directly, so position must lie in 0 to count()-1. A negative or larger
     * position throws ArrayIndexOutOfBoundsException and has no fallback. values() returns a new
     * array on each call, so indexing it cannot change the enum.
     */
    public static FaqEntry getFaqEntry(int position) {
        return FaqQuestion.values()[position].entry;
    }

    /*
    Get the section of the previous question in the FAQ list, or null for the first question.
     */
    public static FaqSection getPreviousSection(int position) {
        // The position > 0 check keeps position - 1 from becoming -1. For example, position 11
        // (PN1) returns PHILOSOPHY from PH11, which differs from PN1's own POST_NOTES section,
        // while position 12 returns POST_NOTES. Positions past the end still throw as in
        // getFaqEntry.
        if (position > 0) {
            return FaqQuestion.values()[position - 1].entry.getSection();
        } else {
            // Position 0 has no earlier entry, so the caller gets null rather than a section and
            // must handle that case.
            return null;
        }
    }

    /**
     * Returns the number of constants, currently 61, and this is the exclusive upper bound for the
     * position arguments above.
     */
    public static int count() {
        return FaqQuestion.values().length;
    }

}
