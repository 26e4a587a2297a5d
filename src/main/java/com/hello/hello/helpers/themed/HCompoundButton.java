/*
 * Builds a rounded button from an inflated layout that holds a text view and an icon, and switches
 * both between an active look and a disabled look. The constructors inflate the layout and look up
 * the child views first, then read the text, icon and active flag from the attributes. setActive,
 * setText and setIcon all rely on those views having been found. The icon is shown only when a
 * nonzero icon resource was given.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

public class HCompoundButton extends RelativeLayout {
    private HTextView textView;
    private ImageView iconView;
    private LinearLayout container;
    private boolean active = true;
    private String text;

    public HCompoundButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public HCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Inflating into this view attaches the children, so the findViewById calls below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.compound_button_view, this);

        container = (LinearLayout) findViewById(R.id.compound_button_container_layout);
        textView = (HTextView) findViewById(R.id.compound_button_text_view);
        iconView = (ImageView) findViewById(R.id.compound_button_icon_image_view);

        int imageRes = 0;
        boolean boolActive = true;
        if(attrs != null) {
            // The finally block recycles the array even if reading an attribute throws.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HCompoundButton, 0, 0);
            try {
                this.text = typedArray.getString(2);
                boolActive = typedArray.getBoolean(0, true);
                setText(text);
                imageRes = typedArray.getResourceId(1, 0);
                setIcon(imageRes);
            } finally {
                typedArray.recycle();
            }
        }

        // Without attrs, imageRes stays 0, so the icon is hidden and the button starts active.
        setIconVisibility(imageRes != 0);
        setActive(boolActive);
    }

    public String getText() {
        return text;
    }

    public void setActive(boolean active) {
        this.active = active;

        int textAndImageColor = active ? ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()) : ColorRole.DISABLED.getColor(getContext());
        // Active uses the purple filled background with the inverse text color. Inactive uses the
        // light gray outline with the disabled color.
        container.setBackgroundResource(active ? R.drawable.button_rounded_corners_purple_background : R.drawable.button_light_gray_hollow_rounded_square);
        // SRC_IN keeps the icon's shape and replaces its pixels with the chosen color.
        iconView.setColorFilter(textAndImageColor, PorterDuff.Mode.SRC_IN);
        textView.setTextColor(textAndImageColor);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }
    
    public void setIconVisibility(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void setText(int textId) {
        setText(getResources().getString(textId));
    }
}
