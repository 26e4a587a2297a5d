package com.hello.hello.registration.a_guest_mode

/**
 * The kinds of content a [RegDialogButton] can show.
 */
enum class RegButtonType{
    /**
     * CATEGORY_TYPE has no branch of its own and falls to RegDialogButton's else case.
     */
    SORT_TYPE, EXPLANATION_TYPE, CATEGORY_TYPE
}
