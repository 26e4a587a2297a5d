/*
 * Maps numeric size ids to dimension resources, each paired with a default FontFace. fromId
 * restores a size from its id. getDimension reads the dimension through ResourceHelper, and
 * getScaledSize passes that value through pxToDp.
 */
package com.hello.hello.enums;

import android.content.Context;
import android.support.annotation.DimenRes;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

public enum FontSize {
    /**
     * NONE uses id -1 and is what fromId returns for any unknown id. Sizes up to LARGE pair with
     * BOOK, and LARGE_B and above pair with MEDIUM.
     */
    NONE(-1, R.dimen.font_none, FontFace.BOOK),
    X_SMALL(0, R.dimen.font_x_small, FontFace.BOOK),
    SMALL(1, R.dimen.font_small, FontFace.BOOK),
    MEDIUM(2, R.dimen.font_medium, FontFace.BOOK),
    LARGE(3, R.dimen.font_large, FontFace.BOOK),
    LARGE_B(4, R.dimen.font_large_b, FontFace.MEDIUM),
    X_LARGE(5, R.dimen.font_x_large, FontFace.MEDIUM),
    XX_LARGE(6, R.dimen.font_xx_large, FontFace.MEDIUM),
    HEADER(7, R.dimen.font_header, FontFace.MEDIUM);

    private int id;
    private int dimenId;
    private FontFace font;

    FontSize(final int id, @DimenRes final int dimenId, final FontFace face) {
        this.id = id;
        this.dimenId = dimenId;
        this.font = face;
    }

    /**
     * For example, fromId(4) returns LARGE_B, whose face is FontFace.MEDIUM, and fromId(8) returns
     * NONE.
     */
    public static FontSize fromId(final int id) {
        for (final FontSize fontSize : FontSize.values()) {
            if (fontSize.id == id) {
                return fontSize;
            }
        }
        return NONE;
    }

    /**
     * Reads the raw dimension first, then converts it with pxToDp, so it shares the resource
     * behind getDimension.
     */
    public float getScaledSize(final Context context) {
        return ResourceHelper.from(context).pxToDp(getDimension(context));
    }

    public int getId() {
        return id;
    }

    public float getDimension(final Context context) {
        return ResourceHelper.from(context).getDimension(dimenId);
    }

    public FontFace getFont() {
        return font;
    }
}
