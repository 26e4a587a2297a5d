/*
 * Shows a loading state as a caption, a tinted icon and a tinted spinner, all inflated from a
 * layout into this ConstraintLayout. Every constructor runs init, which fills each field with
 * theme defaults, lets XML attributes overwrite them, and only then inflates the children and
 * pushes the stored values onto them. The public setters act on those inflated children, so they
 * depend on init having run, which each constructor ensures.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.hello.hello.R;
import com.hello.hello.enums.FontSize;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ThemeColors;

/**
 * A view used to display a message while loading content.
 */
public class HLoadingIndicator extends ConstraintLayout {

    /**
     * Caption to show; a null or empty value leaves the caption view hidden instead of showing
     * blank text.
     */
    private String text;
    private HTextView captionView;
    private AppCompatImageView iconView;
    private ProgressBar spinnerView;
    /**
     * Resource id of the drawable used as the icon view's background, not its image source.
     */
    private int iconDrawableId;
    /**
     * Only read in setupViews, so changing it after construction does not resize the caption.
     */
    private FontSize size;
    /**
     * The three colors start from theme defaults; a color attribute that resolves to 0 counts as
     * unset and keeps the default.
     */
    private int textColor;
    private int spinnerColor;
    private int iconColor;
    /**
     * Size in pixels from getDimension: the spinner uses it as its side and the icon uses half of
     * it.
     */
    private float iconSize;


    public HLoadingIndicator(Context context) {
        super(context);
        init(null);
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
        // The iconColor filter is applied again so a swapped icon gets the same tint that
        // setupViews gave the first one.
        iconView.setBackground(ResourcesCompat.getDrawable(getResources(), this.iconDrawableId, null));
        iconView.getBackground().setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    /**
     * Unlike setupViews, this toggles visibility both ways, so a caption hidden at construction
     * can be shown again later.
     */
    public void setText(String text) {
        this.text = text;
        captionView.setText(this.text);
        if (text != null && !text.isEmpty()) {
            captionView.setVisibility(VISIBLE);
        } else {
            captionView.setVisibility(GONE);
        }
        invalidate();
    }

    private void init(AttributeSet attributeSet) {
        Context context = getContext();
        // Defaults must come first so that applyAttributes only overrides what the XML actually
        // sets, and setupViews must come last because it reads the final field values.
        setAttributeDefaults(context);
        applyAttributes(context, attributeSet);
        setupViews(context);
    }

    /**
     * Sets the default values for each attribute.
     *
     * @param context The current context.
     */
    private void setAttributeDefaults(Context context) {
        // By default the caption and icon take the theme background color, and the spinner takes
        // the primary color.
        this.textColor = (ThemeColors.getInstance(context).getBackgroundColor());
        this.spinnerColor = (ThemeColors.getInstance(context).getPrimaryColor());
        this.iconColor = (ThemeColors.getInstance(context).getBackgroundColor());
        this.size = FontSize.SMALL;
        this.iconDrawableId = R.drawable.ico_hand_logo_persona_filter;
        this.iconSize = getResources().getDimension(R.dimen.icon_massive);
        this.text = getResources().getString(R.string.common_loading_default);
    }

    /**
     * Constructor for using this class programmatically.
     *
     * @param context      The current context.
     * @param attributeSet The attributes set.
     */
    public HLoadingIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    /**
     * Constructor for using this class programmatically.
     *
     * @param context      The current context.
     * @param attributeSet The attributes set.
     * @param defStyle     The style.
     */
    public HLoadingIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(attributeSet);
    }

    /**
     * Takes the attribute set and applies its values.
     *
     * @param context      The current context.
     * @param attributeSet The attributes set.
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // With no attribute set, as with the one-argument constructor, the defaults stay as they
        // are.
        if (attributeSet != null) {
            // Load all of the attribute-set specific values
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.HLoadingIndicator);

            this.iconDrawableId = attributes.getResourceId(2, R.drawable.ico_hand_logo_persona_filter);
            this.size = FontSize.fromId(attributes.getInt(0, FontSize.SMALL.getId()));
            this.iconSize = attributes.getDimension(4, getResources().getDimension(R.dimen.icon_massive));
            // getString gives null when the attribute is absent, so the default loading text
            // stays; an explicit empty string is stored and later hides the caption.
            String stringText = attributes.getString(5);
            if (stringText != null) {
                this.text = stringText;
            }

            int loadedColorValue;

            // Get the text color.
            loadedColorValue = CommonUtils.getThemeColorById(attributes.getInt(6, 0), context);
            if (loadedColorValue != 0) {
                this.textColor = loadedColorValue;
            }

            loadedColorValue = CommonUtils.getThemeColorById(attributes.getInt(3, 0), context);
            if (loadedColorValue != 0) {
                this.spinnerColor = loadedColorValue;
            }

            loadedColorValue = CommonUtils.getThemeColorById(attributes.getInt(1, 0), context);
            if (loadedColorValue != 0) {
                this.iconColor = loadedColorValue;
            }


            // Recycled only after every value has been read, since the TypedArray cannot be used
            // afterwards.
            attributes.recycle();
        }
    }

    /**
     * A method used to inflate the layout and do the basic setup.
     *
     * @param context The current context.
     */
    private void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children directly, and the findViewById calls
        // below rely on the ids in that layout.
        inflater.inflate(R.layout.hello_loading_indicator, this);

        this.captionView = (HTextView) this.findViewById(R.id.loading_indicator_caption);
        this.iconView = (AppCompatImageView) this.findViewById(R.id.loading_indicator_icon);
        this.spinnerView = (ProgressBar) this.findViewById(R.id.loading_indicator_spinner);

        this.captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.size.getScaledSize(context));
        captionView.setTextColor(this.textColor);
        if (this.text != null && !this.text.isEmpty()) {
            this.captionView.setText(this.text);
        } else {
            this.captionView.setVisibility(View.GONE);
        }

        // The indeterminate and progress drawables are tinted separately, and each only if
        // present, so the spinner color holds in either mode.
        if (this.spinnerView.getIndeterminateDrawable() != null) {
            this.spinnerView.getIndeterminateDrawable().setColorFilter(this.spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (this.spinnerView.getProgressDrawable() != null) {
            this.spinnerView.getProgressDrawable().setColorFilter(this.spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }

        this.spinnerView.getLayoutParams().height = (int) this.iconSize;
        this.spinnerView.getLayoutParams().width  = (int) this.iconSize;

        this.iconView.setBackground(ResourcesCompat.getDrawable(getResources(), this.iconDrawableId, null));
        this.iconView.getBackground().setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);

        // The cast runs before the division, so an iconSize of 201.6 px becomes 201 and then 100
        // px for both sides of the icon.
        this.iconView.getLayoutParams().height = (int) this.iconSize / 2;
        this.iconView.getLayoutParams().width  = (int) this.iconSize / 2;
    }
}
