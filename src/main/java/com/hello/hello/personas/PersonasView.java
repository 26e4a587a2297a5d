/*
 * Draws six persona slots from a list of persona ids, styled by XML attributes read once at
 * construction. Setters change the ids, the selection or style fields and then call
 * updateIfEnabled, which runs refreshViews while updateEnabled is true; refreshViews restyles all
 * six slots on each pass. Slot taps toggle multi-selection when allowed and are reported either as
 * an add-slot tap or as a persona tap with the slot index and id. Some setters, such as
 * setShowBase or setFromRegistration, only store a flag that takes effect on the next refresh.
 */
package com.hello.hello.personas;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hello.hello.R;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

public class PersonasView extends RelativeLayout {

    // Required data
    private PersonaIconView[] iconViews;
    /**
     * Ids in slot order: index i fills slot i, and slots past the end are empty.
     */
    private ArrayList<Integer> personaIds;
    /**
     * Replaced wholesale by applySelection, which can make it the very same list object as
     * personaIds.
     */
    private ArrayList<Integer> selectedPersonas;
    private OnPersonaClickListener personaClickListener;
    private OnAddPersonaClickListener addListener;

    // Attributes
    private Drawable defaultBackground = null;
    private Drawable emptyBackground = null;
    private Drawable alternateBackground = null;

    /**
     * Zero means no color; the base-slot override is applied only when a default background or a
     * nonzero default color exists.
     */
    private int defaultColor = 0;
    private int alternateColor = 0;
    /**
     * -1 means the dimension was not given, and setSpacing then leaves that setting alone.
     */
    private int slotPadding = -1;
    private int horizontalMargin = -1;
    private int verticalMargin = -1;
    private boolean hideStroke = false;
    private boolean hideEmptyStroke = false;
    private boolean showBase = false;
    private boolean showEmptySlots = false;
    private boolean useAlternate = false;
    private boolean showAddSlot = false;
    private boolean allowMultiSelect = false;
    private boolean disableClicks = false;
    /**
     * fromPreviewJot treats every slot as a regular persona, id 0 included.
     */
    private boolean fromPreviewJot = false;
    /**
     * fromRegistration makes refreshViews insert id 0 at the front when it is missing.
     */
    private boolean fromRegistration = false;
    /**
     * Scratch value rewritten for each slot during refreshViews.
     */
    private boolean isBaseSlot = false;

    // PersonaIconView attributes
    private OverlayType iconStyle = OverlayType.DEFAULT;
    private boolean isCommunity = false;

    private boolean updateEnabled = true; // controls whether refreshViews() will do anything

    public PersonasView(Context context) {
        super(context);
        init(null);
    }

    public PersonasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PersonasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /* ****************************************************************************************** */
    /* Initialization                                                                             */

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.personas_view, this);
        // The six entries match the six slot ids in the layout; refreshViews and the tap handlers
        // index this array.
        iconViews = new PersonaIconView[6];
        personaIds = new ArrayList<>();
        selectedPersonas = new ArrayList<>();

        iconViews[0] = (PersonaIconView) findViewById(R.id.personas_view_id_0);
        iconViews[1] = (PersonaIconView) findViewById(R.id.personas_view_id_1);
        iconViews[2] = (PersonaIconView) findViewById(R.id.personas_view_id_2);
        iconViews[3] = (PersonaIconView) findViewById(R.id.personas_view_id_3);
        iconViews[4] = (PersonaIconView) findViewById(R.id.personas_view_id_4);
        iconViews[5] = (PersonaIconView) findViewById(R.id.personas_view_id_5);

        // Without attributes, as when built from code, every style field keeps its default.
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PersonasView);
            final ResourceHelper resources = ResourceHelper.from(getContext());

            // Set the global PersonaIconView attributes
            int style = typedArray.getInt(5, OverlayType.DEFAULT.getId());
            iconStyle = OverlayType.fromId(style);
            isCommunity = typedArray.getBoolean(7, false);

            // Apply overrides to the iconViews
            final boolean showDeleteButtons = typedArray.getBoolean(15, false);
            // The remove icon choice is applied to each slot here once; refreshViews does not set
            // it.
            for (final PersonaIconView iconView : iconViews) {
                iconView.setShowRemoveIcon(showDeleteButtons);
            }

            // Drawables
            emptyBackground = getDrawableAttr(typedArray, 0);
            defaultBackground = getDrawableAttr(typedArray, 3);
            alternateBackground = getDrawableAttr(typedArray, 8);
            defaultColor = resources.getColorFromArray(typedArray, 4);
            alternateColor = resources.getColorFromArray(typedArray, 9);

            // Spacing: a common slot margin takes precedence over the per-axis margins
            slotPadding = typedArray.getDimensionPixelSize(18, -1);
            // For example a slot margin of 8px sets both axes to 8; when it is -1 each axis falls
            // back to its own attribute, which may itself be -1.
            final int slotMargin = typedArray.getDimensionPixelSize(17, -1);
            horizontalMargin = slotMargin != -1 ? slotMargin : typedArray.getDimensionPixelSize(16, -1);
            verticalMargin = slotMargin == -1 ? typedArray.getDimensionPixelSize(19, -1) : slotMargin;

            // Booleans
            hideStroke = typedArray.getBoolean(2, false);
            hideEmptyStroke = typedArray.getBoolean(1, false);
            showBase = typedArray.getBoolean(12, false);
            showEmptySlots = typedArray.getBoolean(13, false);
            useAlternate = typedArray.getBoolean(14, false);
            showAddSlot = typedArray.getBoolean(11, false);
            allowMultiSelect = typedArray.getBoolean(10, false);
            disableClicks = typedArray.getBoolean(6, false);

            // Recycled only after every value has been read, since a recycled TypedArray must not
            // be read.
            typedArray.recycle();
        }

        // Each slot gets its spacing and, unless clicks are disabled, a tap handler bound to its
        // fixed position.
        for (int i = 0; i < iconViews.length; i++) {
            final int position = i;
            final PersonaIconView iconView = iconViews[position];

            // Set the individual size attributes
            iconView.setUpdateOnSet(false);
            setSpacing(iconView);

            // Set listener
            if (!disableClicks) {
                iconView.setOnClickListener(v -> {
                    // The id is read at tap time, as last set by refreshViews: -1 for an empty
                    // slot and -2 for the add slot.
                    final int id = iconView.getPersonaId();

                    // Multi-select toggles the id, so a second tap on a selected id removes it;
                    // Integer.valueOf makes remove take the object overload rather than an index.
                    if (allowMultiSelect && id != -1) {
                        if (selectedPersonas.contains(id)) {
                            iconView.setSelected(false);
                            selectedPersonas.remove(Integer.valueOf(id));
                        } else {
                            iconView.setSelected(true);
                            selectedPersonas.add(id);
                            selectedPersonas = RealmQueries.forDefaultRealm().getPersonaIds(selectedPersonas);
                        }
                    }

                    // The selection toggle runs first. The slot right after the last id is the add
                    // slot, for example position 3 with three ids; any other tap goes to the
                    // persona listener with the slot index and id.
                    if (showAddSlot && position == personaIds.size() && addListener != null) {
                        addListener.onAddClick(position);
                    } else if (personaClickListener != null) {
                        personaClickListener.onPersonaClick(position, id);
                    }
                });
            }
        }

        // The ids are seeded by parsing "0" and the view refreshes once, so it is drawn before any
        // setViewData call.
        personaIds = CommonUtils.parseIntListLenient("0");
        updateIfEnabled();
    }

    /* ****************************************************************************************** */
    /* Ui                                                                                         */

    private void setSpacing(View view) {
        // The slot must sit in a ConstraintLayout for this cast; only values other than -1 are
        // applied, so unset margins and padding keep the layout's own.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        if (horizontalMargin != -1) {
            // Margins
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
        }

        if (verticalMargin != -1) {
            params.topMargin = verticalMargin;
            params.bottomMargin = verticalMargin;
        }

        // Padding
        if (slotPadding != -1) {
            view.setPadding(slotPadding, slotPadding, slotPadding, slotPadding);
        }

        // Apply
        view.setLayoutParams(params);
        invalidate();
        view.invalidate();
    }

    /* ****************************************************************************************** */
    /* Value Changes                                                                              */

    public void updateIfEnabled() {
        if (updateEnabled) {
            refreshViews();
        }
    }

    public void clearSelection() {
        selectedPersonas.clear();
        updateIfEnabled();
    }

    /**
     * setSelectedPersona adds nothing for -1, leaving an empty selection.
     */
    public void clearSelectionToNone() {
        setSelectedPersona(-1);
    }

    /**
     * Selects only id 0, which refreshViews treats as the base slot.
     */
    public void selectBase() {
        setSelectedPersona(0);
    }

    public void refreshViews() {
        if (this.isInEditMode()) {
            return;
        }

        // Changes personaIds itself: for example [4, 7] becomes [0, 4, 7], and a list already
        // holding 0 stays as it is.
        if (fromRegistration && personaIds != null) {
            if (!personaIds.contains(0)) {
                personaIds.add(0, 0);
            }
        }

        // Each slot first gets the shared style, stroke, visibility and enabled state, so the
        // branches below only change what differs.
        for (int i = 0; i < iconViews.length; i++) {
            final PersonaIconView iconView = iconViews[i];
            iconView.clearOverride();
            iconView.setPersonaIconStyle(iconStyle);
            iconView.setIsCommunity(isCommunity);
            iconView.setHideStroke(hideStroke);
            iconView.setVisibility(VISIBLE);
            iconView.setEnabled(isEnabled());

            // Get the data to set
            final int personaId = i < personaIds.size() ? personaIds.get(i) : -1;
            // Id 0 counts as the base slot unless fromPreviewJot is set.
            if (fromPreviewJot) {
                isBaseSlot = false;
            } else {
                isBaseSlot = (personaId == 0);
            }

            // Branches in order: a base slot hidden without showBase; a base slot with an override
            // when a default background or color exists; an id from the list; otherwise an empty
            // slot. A base slot without an override lands in the list branch, because id 0 only
            // comes from within the list.
            if (isBaseSlot && !showBase) {
                // Hide the base persona slot unless it should be shown
                iconView.setVisibility(GONE);
            } else {
                if (isBaseSlot && (defaultBackground != null || defaultColor != 0)) {
                    // Show the base persona with an override, if one is defined
                    iconView.setPersonaId(0);
                    // useAlternate swaps in the alternate background and color for the base slot.
                    iconView.setOverride(
                            useAlternate ? alternateBackground : defaultBackground,
                            useAlternate ? alternateColor : defaultColor
                    );
                } else if (i < personaIds.size()) {

                    // It's an existing persona - set the data and apply the overrides
                    iconView.setPersonaId(personaId);

                    final boolean isSelected = selectedPersonas.contains(personaId);
                    // Liked means the id is among the user's own personas, and only counts in
                    // alternate mode.
                    final boolean isLike = useAlternate && UserData.getInstance().getPersonaIdsList().contains(personaId);
                    iconView.setSelected(isSelected);
                    iconView.setIsLikePersona(isLike);

                    // In alternate mode only liked personas get the alternate look; otherwise
                    // selected ones do.
                    final boolean highlightIcon = isLike || (!useAlternate && isSelected);

                    if (highlightIcon) {
                        iconView.setOverride(alternateBackground, alternateColor);
                    } else {
                        iconView.setOverride(defaultBackground, defaultColor);
                    }
                } else {
                    // -1 marks an empty slot, which is disabled and uses the empty-stroke setting.
                    iconView.setPersonaId(-1);
                    iconView.setEnabled(false);
                    iconView.setHideStroke(hideEmptyStroke);

                    if (showEmptySlots) {
                        iconView.setOverride(emptyBackground, 0);

                        // The first slot after the last id becomes the add slot with id -2, the
                        // default color and the view's own enabled state; with three ids that is
                        // slot 3.
                        if (showAddSlot && i == personaIds.size()) {
                            iconView.setPersonaId(-2);
                            iconView.setOverride(emptyBackground, defaultColor);
                            iconView.setEnabled(isEnabled());
                        }
                    } else {
                        // Without showEmptySlots every slot past the list is hidden, the add
                        // slot's place included.
                        iconView.setVisibility(GONE);
                    }
                }

                iconView.refreshStyle();
            }
        }
    }

    public void removePersonaAt(int position) {
        // Out-of-range positions are ignored. Only the selection loses the id, through the object
        // overload of remove; personaIds is unchanged, so the slot still shows it.
        if (position >= personaIds.size()) {
            return;
        }

        final Integer personaId = personaIds.get(position);
        selectedPersonas.remove(personaId);
        updateIfEnabled();
    }

    /* ****************************************************************************************** */
    /* Utilities                                                                                  */

    private Drawable getDrawableAttr(TypedArray typedArray, int attrId) {
        // Reads the attribute as a drawable and, if that throws, reads it as a color and wraps the
        // color in a tinted circle.
        try {
            return resolveDrawable(typedArray.getDrawable(attrId));
        } catch (Exception e) {
            return createColorDrawable(ResourceHelper.from(getContext()).getColorFromArray(typedArray, attrId));
        }
    }

    /**
     * Plain colors become tinted circles so backgrounds keep the circle shape; other drawables,
     * and null for a missing attribute, pass through unchanged.
     */
    private Drawable resolveDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return createColorDrawable(((ColorDrawable) drawable).getColor());
        } else {
            return drawable;
        }
    }

    private Drawable createColorDrawable(int color) {
        // mutate gives this drawable its own state, so setting the color does not recolor other
        // uses of the same circle resource.
        GradientDrawable drawable = (GradientDrawable) ResourceHelper.from(getContext()).getDrawable(R.drawable.circle_white);
        drawable.mutate();
        drawable.setColor(color);
        return drawable;
    }

    public interface OnAddPersonaClickListener {
        void onAddClick(int slotId);
    }

    public interface OnPersonaClickListener {
        void onPersonaClick(int slotId, int personaId);
    }

    /* ****************************************************************************************** */
    /* Getters and Setters                                                                        */

    public void applySelection(ArrayList<Integer> personaIds, boolean updateBaseData) {
        this.selectedPersonas = personaIds;
        if (updateBaseData) {
            this.personaIds = personaIds;
        }

        updateIfEnabled();
    }

    public void setSelectedPersonas(ArrayList<Integer> selectedPersonas) {
        applySelection(selectedPersonas, false);
    }

    /**
     * For example 5 gives a selection of [5], and -1 gives an empty one.
     */
    public void setSelectedPersona(int personaId) {
        ArrayList<Integer> personas = new ArrayList<>();
        if (personaId != -1) {
            personas.add(personaId);
        }

        setSelectedPersonas(personas);
    }

    public void setOnPersonaClickListener(OnPersonaClickListener personaClickListener) {
        this.personaClickListener = personaClickListener;
    }

    public void setOnAddPersonaClickListener(OnAddPersonaClickListener addPersonaClickListener) {
        addListener = addPersonaClickListener;
    }

    public void setPersonaIconStyle(OverlayType star) {
        this.iconStyle = star;
        updateIfEnabled();
    }

    public void setIsCommunity(boolean isCommunity) {
        this.isCommunity = isCommunity;
        updateIfEnabled();
    }

    public ArrayList<Integer> getPersonaIds() {
        return new ArrayList<>(personaIds);
    }

    public void setViewData(String likeIdsCommaSeparated) {
        ArrayList<Integer> personaIds = CommonUtils.parseIntListLenient(likeIdsCommaSeparated);
        setViewData(personaIds);
    }

    public void setViewData(ArrayList<Integer> personaIds) {
        // Refreshes only when the contents differ by List.equals; the new list is stored as is,
        // not copied.
        if (!this.personaIds.equals(personaIds)) {
            this.personaIds = personaIds;
            updateIfEnabled();
        }
    }

    public ArrayList<Integer> getSelectedPersonas() {
        return new ArrayList<>(selectedPersonas);
    }

    /**
     * Applies the one remove listener to all six slots.
     */
    public void setOnRemoveIconClickListener(PersonaIconView.RemoveIconClickListener listener) {
        for (final PersonaIconView personaView : iconViews) {
            personaView.setOnRemoveIconClickListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Refreshes so each slot takes the new enabled state; empty slots stay disabled.
        super.setEnabled(enabled);
        updateIfEnabled();
    }

    public void setSlotMarginHorizontal(int margin) {
        // Spacing is reapplied to every slot, so the stored vertical margin and padding are
        // applied again as well.
        this.horizontalMargin = margin;

        for (int i = 0; i < iconViews.length; i++) {
            final PersonaIconView iconView = iconViews[i];

            // Set the individual size attributes
            iconView.setUpdateOnSet(false);
            setSpacing(iconView);
        }
    }

    /**
     * These flag setters do not refresh; the change shows on the next updateIfEnabled or
     * refreshing setter.
     */
    public void setFromPreviewJot(boolean fromPreviewJot) {
        this.fromPreviewJot = fromPreviewJot;
    }

    public void setFromRegistration(boolean fromRegistration) {
        this.fromRegistration = fromRegistration;
    }

    public void setHideEmptyStroke(boolean hideEmptyStroke) {
        this.hideEmptyStroke = hideEmptyStroke;
    }

    public void setHideStroke(boolean hideStroke) {
        this.hideStroke = hideStroke;
    }

    public void setShowBase(boolean showBase) {
        this.showBase = showBase;
    }
}
