package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.TextViewStyler;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * Displays a simple textfield.
 */
public class HEditText extends AppCompatEditText {

    private ColorStateList defaultTextColors;
    private SimpleTextWatcher textWatcher;
    private boolean useThemeColors = false;
    private boolean errorFound = false;
    private int focusedColor = 0;
    private int defaultColor = 0;
    private int alertColor = 0;

    public HEditText(Context context) {
        super(context);
        // The watcher must exist before applyAttributes, which registers it when theme colors are
        // on.
        this.textWatcher = new ErrorClearingWatcher(this);
        applyAttributes(null);
    }

    public HEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textWatcher = new ErrorClearingWatcher(this);
        applyAttributes(attrs);
    }

    public HEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textWatcher = new ErrorClearingWatcher(this);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Apply the text style attributes.
        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HEditText, new int[] {
                1,
                2,
                5,
                3,
                0
        });

        // Apply the color theme (backgrounds only) if specified
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HEditText);
            useThemeColors = typedArray.getBoolean(4, false);
            typedArray.recycle();
        }
        // The text colors are captured after the text style is applied, so setErrorFound(false)
        // can restore them.
        defaultTextColors = getTextColors();
        // The alert color is read even without theme colors, so error text still turns red-toned
        // when the tint is skipped.
        alertColor = ColorRole.ALERT.getColor(getContext());
        // Without this flag the focus and default colors stay 0, and updateTint returns early.
        if(useThemeColors) {
            setBackgroundResource(R.drawable.edit_text_background);
            addTextChangedListener(textWatcher);
            this.focusedColor = ColorRole.SECONDARY.getColor(getContext());
            this.defaultColor = ColorRole.INVERSE_VIEW_TEXT.getColor(getContext());
        }
        updateTint();
    }

    /** Tints the background according to the error and focus state. */
    private void updateTint()
    {
        // Don't change anything if we're not using theme colors
        if (!useThemeColors) {
            return;
        }
        // Pick the background tint color
        int beginningColor = defaultColor;
        // Priority is error, then focus, then the default color.
        if (isErrorFound()) {
            beginningColor = alertColor;
        } else if(isFocused()) {
            beginningColor = focusedColor;
        }

        // Below Lollipop, tint a wrapped copy of the background instead
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(this.getBackground());
            // mutate() keeps the tint from reaching other views that share the same drawable
            // state.
            wrapDrawable = wrapDrawable.mutate();
            // LIGHTEN keeps the lighter value of each channel, so the tint only brightens darker
            // parts of the background.
            DrawableCompat.setTintMode(wrapDrawable, PorterDuff.Mode.LIGHTEN);
            DrawableCompat.setTint(wrapDrawable, beginningColor);
            this.setBackground(wrapDrawable);
        } else {
            this.getBackground().setColorFilter(beginningColor, PorterDuff.Mode.LIGHTEN);
        }
    }

    public boolean isErrorFound() {
        return errorFound;
    }

    /**
     * Marks the field as having an error, or clears the error.
     * @param error An error is found
     */
    public void setErrorFound(boolean error) {
        // Clearing the error puts back the text colors captured in applyAttributes, not a fixed
        // color.
        this.errorFound = error;
        if(error) {
            this.setTextColor(alertColor);
        } else {
            this.setTextColor(defaultTextColors);
        }
        updateTint();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The tint is refreshed on every focus change, so the focus color comes and goes with
        // focus.
        updateTint();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * This method append text to the current text content in the edit text.
     * @param newText The text to append; nothing happens if it is empty.
     */
    public void appendText(String newText) {
        // Null and empty strings are both ignored.
        if(TextUtils.isEmpty(newText)) return;
        append(newText);
    }

    /**
     * Takes the contents of the EditText and returns it as a string that is trimmed on both ends
     * of leading and trailing white space.
     *
     * e.g. HEditText.setText(" foo bar   ") -> getTextTrimmed() returns "foo bar"
     * (watch out for the whitespace in the front and back.)
     *
     * @return TrimmedText.
     */
    public String getTextTrimmed() {
        return getText().toString().trim();
    }

}
