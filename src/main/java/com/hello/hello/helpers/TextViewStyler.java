package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hello.hello.enums.FontFace;
import com.hello.hello.enums.FontSize;

/**
 * Methods to style custom TextViews with our Font and Size definitions
 */

public class TextViewStyler {

    /**
     * Styles a textView with attributes
     *
     * @param textView      The view we are styling
     * @param attributeSet  The attribute set we are applying
     * @param set           The styleable attribute ids to obtain
     * @param attrValues    Indices of font size, font, text color, hint color and background
     *                      color in the styled attributes; -2 skips an entry
     */
    public static void applyTextStyle(@NonNull TextView textView,
                                      @Nullable AttributeSet attributeSet,
                                      int[] set,
                                      int[] attrValues) {

        // Assign defaults in case no stylings are provided
        Context context = textView.getContext();
        Typeface typeface = FontFace.BOOK.getTypeface(context);
        int textColor = textView.getTextColors().getDefaultColor();
        int textHintColor = textView.getHintTextColors().getDefaultColor();
        // -2 means "leave the background alone", so a background that is not a plain color is
        // replaced only if the attributes supply one.
        int textBackgroundColor = ((textView.getBackground() instanceof ColorDrawable))
                ? ((ColorDrawable) textView.getBackground()).getColor()
                : -2;

        // attrValues must hold at least five indices, in a fixed order: size, font, text, hint and
        // background. Without attributes, only the BOOK typeface changes, and the view's own
        // colors are set back as they were.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, set);
            FontSize fontSize;
            int fontId = FontFace.BOOK.getId();

            // A font size sets the text size and the default font
            if (attrValues[0] != -2) {
                // Must run before the font lookup, because a font size sets the font used when no
                // explicit font attribute is given.
                fontSize = FontSize.fromId(typedArray.getInt(attrValues[0], FontSize.NONE.getId()));
                if (fontSize != FontSize.NONE) {
                    fontId = fontSize.getFont().getId();
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.getScaledSize(context));
                }
            }

            if (attrValues[1] != -2) {
                typeface = FontFace.fromId(typedArray.getInt(attrValues[1], fontId)).getTypeface(context);
            }

            // The style will be the text color set if set
            if (attrValues[2] != -2) {
                int colorRes = ResourceHelper
                        .from(context)
                        .getColorFromArray(typedArray, attrValues[2]);
                // Zero, which is transparent, counts as unset, so a transparent color cannot be
                // applied through the attributes.
                if (colorRes != 0) {
                    textColor = colorRes;
                }
            }

            if (attrValues[3] != -2) {

                int hintColorRes = ResourceHelper
                        .from(context)
                        .getColorFromArray(typedArray, attrValues[3]);
                if (hintColorRes != 0) {
                    textHintColor = hintColorRes;
                }
            }

            if (attrValues[4] != -2) {

                int backgroundColorRes = ResourceHelper
                        .from(context)
                        .getColorFromArray(typedArray, attrValues[4]);
                if (backgroundColorRes != 0) {
                    textBackgroundColor = backgroundColorRes;
                }
            }

            // Recycled only after every read from the array is done.
            typedArray.recycle();
        }

        textView.setTypeface(typeface);
        textView.setTextColor(textColor);
        textView.setHintTextColor(textHintColor);
        if (textBackgroundColor != -2) {
            textView.setBackgroundColor(textBackgroundColor);
        }
    }
}
