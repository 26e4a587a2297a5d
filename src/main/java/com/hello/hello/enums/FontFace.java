/*
 * Maps numeric font ids to asset font files and lazily loads one Typeface per constant. fromId
 * turns a stored id back into a face. getTypeface loads from assets on first use and then returns
 * the cached instance.
 */
package com.hello.hello.enums;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

public enum FontFace {
    BLACK(0, "fonts/CircularPro-Black.otf"),
    BLACK_ITALIC(1, "fonts/CircularPro-BlackItalic.otf"),
    BOLD(2, "fonts/CircularPro-Bold.otf"),
    BOLD_ITALIC(3, "fonts/CircularPro-BoldItalic.otf"),
    BOOK(4, "fonts/CircularPro-Book.otf"),
    BOOK_ITALIC(5, "fonts/CircularPro-BookItalic.otf"),
    MEDIUM(6, "fonts/CircularPro-Medium.otf"),
    MEDIUM_ITALIC(7, "fonts/CircularPro-MediumItalic.otf");

    private final int id;
    private final String filepath;

    /**
     * Stays null until the first getTypeface call. After that the enum singleton keeps it for the
     * rest of the process.
     */
    private Typeface typeface = null;

    FontFace(final int id, final String filepath) {
        this.id = id;
        this.filepath = filepath;
    }

    /**
     * Walks the constants in order. Any id outside 0 to 7 falls back to BOOK, for example
     * fromId(9) returns BOOK.
     */
    public static FontFace fromId(final int id) {
        for (final FontFace fontFace : FontFace.values()) {
            if (fontFace.id == id) {
                return fontFace;
            }
        }
        return BOOK;
    }

    public int getId() {
        return id;
    }

    /**
     * Delegates to the Context overload. Both methods lock the same constant, and Java locks are
     * reentrant, so the nested synchronized call does not deadlock.
     */
    public synchronized Typeface getTypeface(final View requestingView) {
        return getTypeface(requestingView.getContext());
    }

    /**
     * Synchronizing on the constant means concurrent first calls create the Typeface only once.
     * Later calls ignore the Context and return the cached instance.
     */
    public synchronized Typeface getTypeface(final Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), filepath);
        }

        return typeface;
    }
}
