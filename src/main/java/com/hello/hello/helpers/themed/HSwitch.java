/*
 * Shared text styling is applied from the HSwitch attributes, then the thumb and track drawables
 * are tinted through state lists built from theme roles. The class also records the checked-change
 * listener it is given, so setCheckedSafe can detach it for a programmatic change and attach it
 * again afterwards.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.TextViewStyler;

/**
 * An extended version of the Switch class that tints its thumb and track
 * with the app's theme colors automatically.
 */
public class HSwitch extends SwitchCompat {
    /**
     * Kept here because CompoundButton has no getter for its listener, and setCheckedSafe must
     * restore it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public HSwitch(Context context) {
        super(context);
        applyTint(null);
    }

    public HSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(attrs);
    }

    public HSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint(attrs);
    }

    private void applyTint(AttributeSet attrs) {
        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HSwitch, new int[]{1, 2, 4, 3, 0});
        // A state list uses the first state set that matches: checked gives PRIMARY, even when
        // disabled; otherwise disabled and the empty set both give VIEW_TEXT. The empty set
        // matches every state, so it has to stay last.
        ColorStateList thumbColors = new ColorStateList(new int[][] { new int[] {android.R.attr.state_checked}, new int[] {-android.R.attr.state_enabled}, new int[0] }, new int[] { ColorRole.PRIMARY.getColor(getContext()), ColorRole.VIEW_TEXT.getColor(getContext()), ColorRole.VIEW_TEXT.getColor(getContext()) });
        DrawableCompat.setTintList(getThumbDrawable(), thumbColors);
        // Same layout as the thumb list: checked tracks use SECONDARY, and unchecked or disabled
        // tracks use SUBTLE_TEXT.
        ColorStateList trackColors = new ColorStateList(new int[][] { new int[] {android.R.attr.state_checked}, new int[] {-android.R.attr.state_enabled}, new int[0] }, new int[] { ColorRole.SECONDARY.getColor(getContext()), ColorRole.SUBTLE_TEXT.getColor(getContext()), ColorRole.SUBTLE_TEXT.getColor(getContext()) });
        DrawableCompat.setTintList(getTrackDrawable(), trackColors);
    }

    /**
     * Changes the state without notifying the listener. The super calls are used on purpose,
     * because the override below would overwrite the stored listener with null.
     */
    public void setCheckedSafe(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Stores the listener before passing it on, so every listener set from outside can be
     * reattached by setCheckedSafe.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
