package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;

import com.hello.hello.R;
import com.hello.hello.helpers.TextViewStyler;

/**
 * Displays a simple button.
 */
public class HButton extends AppCompatButton {
    public HButton(Context context) {
        super(context);

        applyAttributes(null);
    }

    public HButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public HButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    /**
     * Text style attributes are passed by their index in the HButton styleable, so these numbers
     * must follow its attribute order.
     */
    private void applyAttributes(AttributeSet attrs) {
        // Apply the text style attributes.
        TextViewStyler.applyTextStyle(this, attrs, R.styleable.HButton, new int[] {
                2,
                3,
                5,
                4,
                0
        });

        // We're NEVER showing our text all caps.
        setAllCaps(false);

        // Check for the background button attribute.  If none is found, we won't set a background.
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HButton);
            // -1 marks the attribute as absent, so the button keeps whatever background it already
            // has.
            int backgroundResourceId = typedArray.getResourceId(1, -1);
            typedArray.recycle();

            if(backgroundResourceId != -1) {
                setBackgroundResource(backgroundResourceId);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Backgrounds are loaded through AppCompatResources so vector drawables also resolve on
        // older platforms. The background attribute above goes through this path too.
        setBackground(AppCompatResources.getDrawable(getContext(), resid));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is set after every change, so enabling the button again restores full opacity.
        super.setEnabled(enabled);
        
        // Show disabled buttons as dimmed.
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
