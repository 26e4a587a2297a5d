/*
 * Wraps the text color in a state list that gives disabled and pressed states their own colors. It
 * also dims the whole view to 40% opacity while disabled. Setup reads the disabled color and the
 * tint flag first, then rebuilds the color that the shared text styling produced, so text colors
 * from XML get the same states as colors set later.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.TextViewStyler;

/**
 * An extended version of the TextView class that applies the app's theme colors
 * automatically, including disabled and pressed states.
 */
public class HTextView extends AppCompatTextView {
    /**
     * Color for the disabled state; defaults to the DISABLED role and can be overridden by
     * attribute index 1.
     */
    private int disabledColor;
    /**
     * When true, the pressed state uses the wash color derived from the text color instead of the
     * same color.
     */
    private boolean useCustomTint;

    public HTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Every int color passes through here, e.g. with custom tint off, red becomes {disabled:
     * disabledColor, pressed: red, other: red}; the disabled entry comes first so a pressed
     * disabled view still shows the disabled color.
     */
    @Override
    public void setTextColor(int color) {
        int pressedColor = useCustomTint ? ResourceHelper.from(getContext()).getWashColor(color) : color;

        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{disabledColor, pressedColor, color});
        setTextColor(colorStateList);
    }

    /**
     * Both fields must be set before the last line, because setTextColor(int) reads them.
     */
    private void applyAttributes(AttributeSet attrs) {

        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HTextView, new int[]{2, 3, 5, 4, 0, 1, 6});
        disabledColor = ColorRole.DISABLED.getColor(getContext());
        useCustomTint = false;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HTextView);
            disabledColor = a.getColor(1, disabledColor);
            useCustomTint = a.getBoolean(6, false);
            a.recycle();
        }

        // Takes the default color left by the styling and rebuilds it into the state list above.
        setTextColor(getTextColors().getDefaultColor());
    }
}
