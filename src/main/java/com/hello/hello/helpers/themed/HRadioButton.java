/*
 * Radio button whose text styling comes from shared XML handling and whose button is tinted with
 * the theme secondary color. Each constructor calls applyStyle after super, so the tint is set
 * whether or not XML attributes are given.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.TextViewStyler;

public class HRadioButton extends AppCompatRadioButton {

    public HRadioButton(Context context) {
        super(context);
        applyStyle(null);
    }

    private void applyStyle(AttributeSet attrs) {
        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HRadioButton, new int[]{1, 2, 4, 3, 0});
        // The tint is a single-color list, so checked and unchecked states share the same
        // secondary color.
        setSupportButtonTintList(ColorStateList.valueOf(ColorRole.SECONDARY.getColor(getContext())));
    }

    public HRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(attrs);
    }

    public HRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(attrs);
    }
}
