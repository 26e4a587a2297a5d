/*
 * Enumerates the jot kinds, each with a numeric id and a title string resource. PHOTO and CAMERA
 * share the photo title, and TEXT and LINK share the text title.
 */
package com.hello.hello.folio.jot_composition;

import com.hello.hello.R;

public enum JotType {
    PHOTO(0, R.string.folio_create_photo_jot_title),
    TEXT(1, R.string.folio_create_text_jot_title),
    LINK(2, R.string.folio_create_text_jot_title),
    CAMERA(3, R.string.folio_create_photo_jot_title);

    private int id;
    private int titleId;

    JotType(int id, int titleId) {
        this.id = id;
        this.titleId = titleId;
    }

    /**
     * Linear search over values(). Any id outside 0 to 3 falls back to PHOTO, so this never
     * returns null.
     */
    public static JotType fromId(int id) {
        for (JotType type : JotType.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return PHOTO;
    }

    // getters

    public int getId() {
        return id;
    }

}
