/*
 * Draws a circular persona badge from two parts: a background drawable set on the view, and a
 * separately tinted icon that onDraw paints inside inset bounds computed in onMeasure. Each setter
 * stores its value and then goes through refreshIfUpdating, which reruns refreshStyle unless
 * updateOnSet is false. refreshStyle rebuilds the background and picks icon, fill and stroke
 * colors from personaIconStyle, the selected state and the community and like flags. It then lays
 * the overrides and the stroke on top. Optional remove and plus badges are created lazily, and
 * whether they show depends on whether a persona is set, where -1 means none.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.layouts.FixedAspectFrameLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RPersona;

/**
 * A persona icon view that makes it easy to render a persona identified by a persona ID and will
 * use the proper icon asset anytime this view is given a persona ID.
 */
public class PersonaIconView extends FixedAspectFrameLayout {

    /**
     * The value -1 means no persona; refreshStyle and both badge setters test against it.
     */
    private int personaId = -1; // The current persona ID.
    /**
     * When non-null, refreshStyle installs this after the style switch, replacing whatever
     * background that style chose, except for GUEST_FOLIO.
     */
    private Drawable backgroundOverride = null; // A background that overrides the calculated background.
    /**
     * Ignored for GUEST_FOLIO; because 0 means no override, a fully transparent black color can
     * never act as an override.
     */
    private int colorOverride = 0; // Overrides the icon and stroke color when non-zero.
    private OverlayType personaIconStyle = OverlayType.DEFAULT; // The current style of the persona icon
    private Drawable iconDrawable; // The drawable for the icon in the view.
    /**
     * Reused across measures: onMeasure rewrites all four edges and onDraw applies them to
     * whichever icon drawable is current.
     */
    private Rect iconBounds = new Rect(); // Bounds for the icon.
    private HImageView removeIcon;
    private HImageView plusIcon;
    private boolean isCommunity = false;
    private boolean isLikePersona = false;
    private boolean showRemoveIcon = false;
    private boolean showPlusIcon = false;
    /**
     * Several styles in refreshStyle set this to true and nothing there resets it, so the stroke
     * stays hidden after a style change until setHideStroke(false) is called.
     */
    private boolean hideStroke = false;
    /**
     * When false, setters only store their values and the caller must call refreshStyle to see the
     * result.
     */
    private boolean updateOnSet = true;
    private RemoveIconClickListener removeIconListener;
    /**
     * Only affects the icon inset in onMeasure; setListCell neither refreshes nor requests a
     * layout.
     */
    private boolean isListCell = false;
    /**
     * Set by showNeedle; selects the one-third inset in onMeasure unless isListCell is also true.
     */
    private boolean isTinted = false;

    /**
     * Both persist between refreshStyle calls; most styles reassign strokeColor, but strokeWidth
     * changes only in readAttributes and showNeedle.
     */
    private int strokeColor;
    private int strokeWidth;

    public PersonaIconView(Context context) {
        super(context);
        readAttributes(null);
    }

    public PersonaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public PersonaIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Uses the secondary pair when the view is selected and the primary pair otherwise, treating a
     * null drawable or a 0 color as unset. If either value of the chosen pair is set, both go to
     * setOverride, so the unset half clears any earlier override of that kind; for example,
     * selected with a background but color 0 installs the background and drops colorOverride. If
     * neither is set, the existing overrides stay.
     */
    public void applyIconOverrides(Drawable primaryStateBackground, int primaryStateIconColor,
                                   Drawable secondaryStateBackground, int secondaryStateIconColor) {
        boolean selected = isSelected();
        Drawable background = null;
        int iconColor = 0;
        boolean doOverride = false;
        if (selected) {
            if (secondaryStateBackground != null) {
                background = secondaryStateBackground;
                doOverride = true;
            }
            if (secondaryStateIconColor != 0) {
                iconColor = secondaryStateIconColor;
                doOverride = true;
            }
        } else {
            if (primaryStateBackground != null) {
                background = primaryStateBackground;
                doOverride = true;
            }
            if (primaryStateIconColor != 0) {
                iconColor = primaryStateIconColor;
                doOverride = true;
            }
        }
        if (doOverride) {
            setOverride(background, iconColor);
        }
    }

    /**
     * Returns null for the NONE role id so that an unset color leaves the background override
     * empty; otherwise it fills a fresh copy of the white circle.
     */
    private Drawable createIconBackground(int color) {
        if (color == ColorRole.NONE.getId()) {
            return null;
        }
        GradientDrawable iconBackground = (GradientDrawable) ResourceHelper.from(getContext()).getDrawable(R.drawable.circle_white);
        // mutate gives this drawable its own state, so setColor does not recolor other users of
        // the same circle resource.
        iconBackground.mutate();
        iconBackground.setColor(color);
        return iconBackground;
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // Frame layouts skip onDraw by default; clearing this flag lets onDraw paint the icon.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.PersonaIconView);
            isCommunity = attributes.getBoolean(4, false);
            showRemoveIcon = attributes.getBoolean(7, false);
            hideStroke = attributes.getBoolean(0, false);
            // Falls back to DEFAULT's id when the attribute is absent.
            personaIconStyle = OverlayType.fromId(attributes.getInt(3, OverlayType.DEFAULT.getId()));

            // Background
            Drawable primaryStyleBackground = createIconBackground(ResourceHelper.from(getContext()).getColorFromArray(attributes, 1));
            Drawable secondaryStyleBackground = createIconBackground(ResourceHelper.from(getContext()).getColorFromArray(attributes, 5));

            // This runs before strokeWidth is read below, so any refresh it triggers through
            // setOverride draws with a zero stroke width; the refreshStyle call at the end
            // repaints with the real values.
            applyIconOverrides(primaryStyleBackground, ResourceHelper.from(getContext()).getColorFromArray(attributes, 2), secondaryStyleBackground, ResourceHelper.from(getContext()).getColorFromArray(attributes, 6));
            // Recycled only after every attribute has been read, since the array must not be used
            // afterward.
            attributes.recycle();
        }

        strokeWidth = getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
        strokeColor = getResources().getColor(R.color.hWhite);
        // Runs for both XML and code construction, so the view always starts with a styled
        // background.
        refreshStyle();
    }

    private void setIconColor(int color) {
        if (iconDrawable != null) {
            // SRC_ATOP keeps the icon's shape and alpha while replacing its color; with no icon
            // set, this does nothing.
            iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setIconColorRes(@ColorRes int colorId) {
        setIconColor(ContextCompat.getColor(getContext(), colorId));
    }

    private Drawable createSelectedBackground(int backgroundTint) {
        // DrawableCompat.wrap allows tinting on older platform versions, and the SRC_ATOP mode
        // lays the tint over the drawable's own pixels.
        Drawable communityBackgroundDrawable = DrawableCompat.wrap(ResourceHelper.from(getContext()).getDrawable(R.drawable.community_icon_bg_selected));
        DrawableCompat.setTintMode(communityBackgroundDrawable, PorterDuff.Mode.SRC_ATOP);
        DrawableCompat.setTint(communityBackgroundDrawable, backgroundTint);
        return communityBackgroundDrawable;
    }

    /**
     * Swaps the persona icon for a needle tinted in the theme's primary color and draws a wider
     * ring in that color. It does not call refreshStyle; a later refresh rebuilds the background
     * but keeps the wider strokeWidth, and isTinted only shrinks the icon at the next measure.
     */
    public void showNeedle() {
        iconDrawable = getResources().getDrawable(R.drawable.vector_needle);
        isTinted = true;
        if (iconDrawable != null) {
            iconDrawable.setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        }
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.spacing_medium_large);
        strokeColor = ThemeColors.getInstance(getContext()).getPrimaryColor();
        GradientDrawable background = createBackground(0);
        setBackground(background);

        background.setStroke(strokeWidth, strokeColor);
    }

    public void refreshStyle() {
        // The remove badge shows only while a persona is set, and the plus badge only while none
        // is.
        if (removeIcon != null) {
            removeIcon.setVisibility(showRemoveIcon && personaId != -1 ? VISIBLE : View.GONE);
        }
        if (plusIcon != null) {
            plusIcon.setVisibility(showPlusIcon && personaId == -1 ? VISIBLE : View.GONE);
        }
        // A fresh mutated circle on each call, so fill and stroke from the previous style never
        // carry over; styles that use a resource background replace it.
        GradientDrawable background = createBackground(0);
        setBackground(background);
        switch (personaIconStyle) {
            case SIDE_MENU: {
                // With no persona, the icon is hidden by a transparent filter and the circle is
                // filled; with a persona, the circle is clear and the icon shows.
                if (personaId == -1) {
                    setIconColor(getResources().getColor(R.color.transparent));
                    background.setColor(ColorRole.BACKGROUND.getColor(getContext()));
                    strokeColor = getResources().getColor(R.color.hWhite);
                } else {
                    setIconColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()));
                    background.setColor(getResources().getColor(R.color.transparent));
                    strokeColor = getResources().getColor(R.color.hWhite);
                }
                background.setStroke(strokeWidth, strokeColor);
                setBackground(background);
                break;
            }
            case GUEST_LIST: {
                hideStroke = true;
                if (isSelected()) {
                    setIconColor(ColorRole.TITLE_TEXT.getColor(getContext()));
                    background.setColor(ColorRole.REG_PURPLE.getColor(getContext()));
                } else {
                    setIconColor(ColorRole.REG_PURPLE.getColor(getContext()));
                    background.setColor(ColorRole.DIVIDER.getColor(getContext()));
                }
                setBackground(background);
                break;
            }
            case PICK_ANOTHER_HAVE_ALREADY: {
                setIconColor(ColorRole.DISABLED.getColor(getContext()));
                background.setColor(ColorRole.OUTLINE.getColor(getContext()));
                strokeColor = ColorRole.OUTLINE.getColor(getContext());
                background.setStroke(strokeWidth, strokeColor);
                setBackground(background);
                break;
            }
            case PLACEHOLDER: {
                // Because this background comes from a resource, the later stroke step applies
                // only if that resource loads as a GradientDrawable.
                setBackgroundResource(R.drawable.persona_icon_bg_preview);
                setIconColor(getResources().getColor(R.color.transparent));
                break;
            }
            case CREATE_COMMUNITY_UNLOCKED: {
                hideStroke = true;
                if (isSelected()) {
                    setIconColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
                    background.setColor(ColorRole.SECONDARY.getColor(getContext()));
                } else {
                    setIconColor(ColorRole.SECONDARY.getColor(getContext()));
                    background.setColor(ColorRole.DIVIDER.getColor(getContext()));
                }
                setBackground(background);
                break;
            }
            case CREATE_COMMUNITY_LOCKED: {
                hideStroke = true;
                background.setColor(ColorRole.DIVIDER.getColor(getContext()));
                setIconColor(ColorRole.DISABLED.getColor(getContext()));
                setBackground(background);
                break;
            }
            case REG_STANDARD: {
                if (isSelected()) {
                    setIconColor(getResources().getColor(R.color.transparent));
                    background.setColor(ColorRole.REG_PURPLE.getColor(getContext()));
                } else {
                    setIconColor(ColorRole.REG_PURPLE.getColor(getContext()));
                    background.setColor(getResources().getColor(R.color.transparent));
                }
                strokeColor = ColorRole.REG_PURPLE.getColor(getContext());
                background.setStroke(strokeWidth, strokeColor);
                setBackground(background);
                break;
            }
            case JOT_OVERLAY: {
                setBackgroundResource(isCommunity ? R.drawable.community_icon_bg_overlay : R.drawable.persona_icon_bg_overlay);
                setIconColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()));
                break;
            }
            case GUEST_FOLIO: {
                if (isSelected()) {
                    setIconColor(getResources().getColor(R.color.hRegistrationWhite));
                    background.setColor(ColorRole.REG_PURPLE.getColor(getContext()));
                } else {
                    setIconColor(ColorRole.REG_PURPLE.getColor(getContext()));
                    background.setColor(getResources().getColor(R.color.hRegistrationWhite));
                }
                strokeColor = ColorRole.REG_PURPLE.getColor(getContext());
                background.setStroke(strokeWidth, strokeColor);

                setBackground(background);
                break;
            }
            default: {
                if (isCommunity) {
                    // Community takes precedence over selection and like; strokeColor is not
                    // changed here, so it keeps its value from the previous refresh.
                    setBackground(createSelectedBackground(ColorRole.SECONDARY.getColor(getContext())));
                    setIconColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
                } else if (isSelected()) {
                    setBackground(createBackground(ColorRole.SECONDARY.getColor(getContext())));
                    setIconColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
                    strokeColor = ColorRole.SECONDARY.getColor(getContext());
                } else if (isLikePersona) {
                    setBackground(createBackground(ColorRole.SECONDARY.getColor(getContext())));
                    setIconColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
                    strokeColor = ColorRole.INPUT_BACKGROUND.getColor(getContext());
                } else {
                    setBackground(createBackground(ColorRole.INPUT_BACKGROUND.getColor(getContext())));
                    setIconColor(ColorRole.SECONDARY.getColor(getContext()));
                    strokeColor = ColorRole.SECONDARY.getColor(getContext());
                }
                break;
            }
        }

        // GUEST_FOLIO ignores both overrides and skips the stroke pass, keeping the stroke set in
        // its own case.
        if (personaIconStyle != OverlayType.GUEST_FOLIO) {
            if (colorOverride != 0) {
                setIconColor(colorOverride);
                strokeColor = colorOverride;
            }
            if (backgroundOverride != null) {
                setBackground(backgroundOverride);
            }

            // The stroke is drawn only on GradientDrawable backgrounds; any other background type
            // is left without one.
            if (!hideStroke) {
                Drawable sketchyDrawable = getBackground();
                if (sketchyDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) sketchyDrawable).setStroke(strokeWidth, strokeColor);
                    setBackground(sketchyDrawable);
                }
            }


        }
        // Redraws so that the icon's new color filter shows even when the background object did
        // not change.
        invalidate();
    }

    /**
     * Gets the persona ID of the view. It will be -1 if no persona is set.
     *
     * @return The persona id
     */
    public int getPersonaId() {
        return personaId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the icon.
        if (iconDrawable != null) {
            // Bounds are set on every draw because setPersonaId or showNeedle can swap
            // iconDrawable between measures.
            iconDrawable.setBounds(iconBounds);
            iconDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every inset comes from the measured height, so the icon is a square pinned to the
        // top-left edge of the height. For a 96px height, a list cell insets 24 (24..72), a tinted
        // view insets 32 (32..64) and the default insets 16 (16..80).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Adjust the size of the icon.
        if (isListCell) {
            iconBounds.left = getMeasuredHeight() / 4;
            iconBounds.top = getMeasuredHeight() / 4;
            iconBounds.right = getMeasuredHeight() - iconBounds.left;
            iconBounds.bottom = getMeasuredHeight() - iconBounds.top;
        } else if (isTinted) {
            iconBounds.left = getMeasuredHeight() / 3;
            iconBounds.top = getMeasuredHeight() / 3;
            iconBounds.right = getMeasuredHeight() - iconBounds.left;
            iconBounds.bottom = getMeasuredHeight() - iconBounds.top;
        } else {
            iconBounds.left = getMeasuredHeight() / 6;
            iconBounds.top = getMeasuredHeight() / 6;
            iconBounds.right = getMeasuredHeight() - iconBounds.left;
            iconBounds.bottom = getMeasuredHeight() - iconBounds.top;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshIfUpdating();
    }

    public void setHideStroke(boolean hideStroke) {
        this.hideStroke = hideStroke;
        refreshIfUpdating();
    }

    public void setIsCommunity(boolean isCommunity) {
        this.isCommunity = isCommunity;
        refreshIfUpdating();
    }

    public void setIsLikePersona(boolean isLikePersona) {
        this.isLikePersona = isLikePersona;
        refreshIfUpdating();
    }

    public void setListCell(boolean listcell) {
        this.isListCell = listcell;
    }

    public void setOnRemoveIconClickListener(RemoveIconClickListener removeIconListener) {
        this.removeIconListener = removeIconListener;
    }

    public void setPersonaIconStyle(OverlayType personaIconStyle) {
        this.personaIconStyle = personaIconStyle;
        refreshIfUpdating();
    }

    /**
     * Sets the persona ID of the view and loads the matching persona icon.
     *
     * @param personaId The persona id
     */
    public void setPersonaId(int personaId) {
        // An unchanged id returns before reloading the icon or refreshing.
        if (personaId == this.personaId) return;

        this.personaId = personaId;

        // A resource id of 0 means no icon, so iconDrawable becomes null and onDraw draws nothing;
        // otherwise the drawable is mutated so its color filter stays private to this view.
        int iconDrawableId = RPersona.getIconId(getContext(), personaId);
        iconDrawable = iconDrawableId == 0 ? null : ResourceHelper.from(getContext()).getDrawable(iconDrawableId).mutate();
        refreshIfUpdating();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshIfUpdating();
    }

    /**
     * Creates the plus badge once, pinned top-end inside this frame, and shows it only while no
     * persona is set. It only invalidates, so the rest of the style is not refreshed.
     */
    public void setShowPlusIcon(boolean showPlusIcon) {
        this.showPlusIcon = showPlusIcon;
        if (showPlusIcon && plusIcon == null) {
            plusIcon = new HImageView(getContext());
            plusIcon.setImageResource(R.drawable.vector_red_plus);
            int iconSize = getResources().getDimensionPixelSize(R.dimen.icon_medium);
            LayoutParams plusParams = new LayoutParams(iconSize, iconSize);
            plusParams.gravity = Gravity.END | Gravity.TOP;
            addView(plusIcon, plusParams);
        }
        if (plusIcon != null) {
            plusIcon.setVisibility(showPlusIcon && personaId == -1 ? VISIBLE : GONE);
        }
        invalidate();
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
        // Creates the remove badge once. Inside a ConstraintLayout it is added to the parent
        // rather than to this view, with a generated id and constraints tying its top to this
        // view's top and its start to this view's start plus a margin; otherwise it goes top-end
        // inside this frame.
        if (showRemoveIcon && removeIcon == null) {
            removeIcon = new HImageView(getContext());
            removeIcon.setImageResource(R.drawable.vector_circle_x);
            if (getParent() instanceof ConstraintLayout) {
                removeIcon.setId(generateViewId());
                ConstraintLayout parentLayout = (ConstraintLayout) getParent();
                parentLayout.addView(removeIcon);
                // For an icon_medium of 32px, the margin is 32 * 11 / 8 = 44px; the multiplication
                // runs before the integer division.
                int bleed = getResources().getDimensionPixelSize(R.dimen.icon_medium) * 11 / 8;
                ConstraintSet constraintSet = new ConstraintSet();
                // clone copies the parent's current constraints, so applyTo keeps the existing
                // layout and adds only the new ones.
                constraintSet.clone(parentLayout);
                constraintSet.constrainWidth(removeIcon.getId(), getResources().getDimensionPixelSize(R.dimen.icon_medium));
                constraintSet.constrainHeight(removeIcon.getId(), getResources().getDimensionPixelSize(R.dimen.icon_medium));
                constraintSet.connect(removeIcon.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
                constraintSet.connect(removeIcon.getId(), ConstraintSet.START, getId(), ConstraintSet.START, bleed);

                constraintSet.applyTo(parentLayout);
            } else {
                int iconSize = getResources().getDimensionPixelSize(R.dimen.icon_medium);
                FrameLayout.LayoutParams plusParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                plusParams.gravity = Gravity.END | Gravity.TOP;
                addView(removeIcon, plusParams);
            }
            removeIcon.setOnClickListener(v -> {
                // Reads personaId when clicked, so the listener receives the current id, which may
                // be -1.
                if (removeIconListener != null) removeIconListener.onIconRemoved(personaId);
            });
        } else if (removeIcon != null) {
            // Runs only for an existing badge; refreshIfUpdating then hides it again while no
            // persona is set.
            removeIcon.setVisibility(showRemoveIcon ? VISIBLE : GONE);
        }
        refreshIfUpdating();
    }

    public void setUpdateOnSet(boolean updateOnSet) {
        this.updateOnSet = updateOnSet;
    }

    public void clearOverride() {
        setOverride(null, 0);
    }

    private GradientDrawable createBackground(int color) {
        // The circle resource is cast to GradientDrawable and mutated so that setColor and
        // setStroke stay local; color 0 keeps the resource's own fill.
        GradientDrawable secondaryStateBackground = (GradientDrawable) ResourceHelper.from(getContext()).getDrawable(R.drawable.circle_white);
        secondaryStateBackground.mutate();
        if (color != 0) {
            secondaryStateBackground.setColor(color);
        }
        return secondaryStateBackground;
    }

    /**
     * Replaces both overrides together; passing null and 0 clears them, which is what
     * clearOverride does.
     */
    public void setOverride(Drawable drawable, int color) {
        backgroundOverride = drawable;
        colorOverride = color;
        refreshIfUpdating();
    }

    public void refreshIfUpdating() {
        if (updateOnSet) {
            refreshStyle();
        }
    }

    /**
     * A listener that will be notified of UI events from the persona icon view.
     */
    public interface RemoveIconClickListener {

        /**
         * Called when the icon view has been cleared.
         *
         * @param currentPersonaId The personaId of the persona that was cleared. -1 if none was set.
         */
        void onIconRemoved(@Nullable Integer currentPersonaId);

    }

}
