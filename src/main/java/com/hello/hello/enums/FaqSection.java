/*
 * Names the seven FAQ sections in display order, each with a position and a string resource for
 * its title. loadName resolves the title through the given Context's resources.
 */
package com.hello.hello.enums;

import android.content.Context;

import com.hello.hello.R;

/**
 * FaqSection holds the section names used in the FAQ pages
 */
public enum FaqSection {
    PHILOSOPHY(0, R.string.standards_faq_section_philosophy),
    POST_NOTES(1, R.string.standards_faq_section_postnotes),
    INTERACTION(2, R.string.standards_faq_section_interaction),
    CURATION(3, R.string.standards_faq_section_curation),
    REPORTING(4, R.string.standards_faq_section_reporting),
    HARASSMENT(5, R.string.standards_faq_section_harassment),
    ADULT_EXPLICIT(6, R.string.standards_faq_section_adultexplicit);

    private static final String TAG = FaqSection.class.getSimpleName();

    /**
     * Set from 0 to 6 in declaration order, so it equals the ordinal. FaqQuestion groups its
     * entries in this same order.
     */
    private int position;
    private int nameId;

    FaqSection(int position, int nameId) {
        this.position = position;
        this.nameId = nameId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Loads the title from the given Context's resources each time it is called, and does not
     * cache it.
     */
    public String loadName(Context context) {
        return context.getResources().getString(nameId);
    }

}
