/*
 * Pairs the three rate-us answers with their network strings, and turns a string back into an
 * answer by exact match.
 */
package com.hello.hello.notifications.modals.rateus

enum class RateUsChoice(val networkString: String) {
    FEEDBACK("feedback"),
    RATING("rating"),
    LATER("later");

    companion object {

        // Unknown values fall back to LATER
        @JvmStatic
        fun fromNetworkString(networkString: String) =
                values().firstOrNull { it.networkString == networkString }
                ?: LATER

    }
}
