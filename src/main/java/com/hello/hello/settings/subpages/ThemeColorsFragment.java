/*
 * Shows one square per theme color role and lets the user inspect and override each color.
 * onViewCreated reads the user's theme selection into colorIndex and binds each square to a
 * listener that calls showColorEditor with that role's color array resource and name. The editor
 * shows the array value at colorIndex next to ThemeColors' current value and hands the typed value
 * to ColorDialogClickListener. The export button calls showAllColors, which lists every ColorRole
 * except NONE and GRADIENT with its resolved hex value. colorIndex must be set before any square
 * is clicked.
 */
package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.service.UserData;

import java.util.IllegalFormatConversionException;

/**
 * A class used to show and edit all the theme colors currently in the theme.
*/

public class ThemeColorsFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each listener pairs a per-theme color array resource with a name. That name is passed to
     * ThemeColors.getColorByName and ColorDialogClickListener and shown in the dialog title, so
     * the array and the name must describe the same role.
     */
    private final View.OnClickListener primaryClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.primaryColors,
            "primary");

    private final View.OnClickListener secondaryClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.secondaryColors,
            "secondary");

    private final View.OnClickListener backgroundClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.backgroundColors,
            "background");
    private final View.OnClickListener inputBackgroundClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.inputBackgroundColors,
            "inputBackground");
    private final View.OnClickListener viewBackgroundClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.viewBackgroundColors,
            "viewBackground");

    private final View.OnClickListener tabBarClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.tabBarColors,
            "tabBar");
    private final View.OnClickListener dividerClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.dividerColors,
            "divider");
    private final View.OnClickListener outlineClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.outlineColors,
            "outline");
    private final View.OnClickListener accentClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.accentColors,
            "accent");
    private final View.OnClickListener alertClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.alertColors,
            "alert");
    private final View.OnClickListener disabledClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.disabledColors,
            "disabled");

    /**
     * The text-color listeners follow the same pattern; each inverse variant has its own array and
     * name rather than being derived from the regular one.
     */
    private final View.OnClickListener titleClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.titleTextColors,
            "title");
    private final View.OnClickListener inverseTitleClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.inverseTitleTextColors,
            "inverseTitle");
    private final View.OnClickListener viewClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.viewTextColors,
            "view");
    private final View.OnClickListener inverseViewClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.inverseViewTextColors,
            "inverseView");
    private final View.OnClickListener subtleClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.subtleTextColors,
            "subtle");
    private final View.OnClickListener inverseSubtleClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.inverseSubtleTextColors,
            "inverseSubtle");
    private final View.OnClickListener hintClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.hintTextColors,
            "hint");
    private final View.OnClickListener inverseHintClickListener = v -> ThemeColorsFragment.this.showColorEditor(R.array.inverseHintTextColors,
            "inverseHint");

    /**
     * The export button lists the resolved value of every ColorRole rather than reading the
     * per-theme arrays.
     */
    private final View.OnClickListener exportClickListener = v -> ThemeColorsFragment.this.showAllColors();
    /**
     * Held so that onGlobalLayout can remove itself from the same view tree observer it was added
     * to.
     */
    HRelativeLayout rootLayout;
    /**
     * The entry of each color array that belongs to the user's selected theme, read from UserData
     * in onViewCreated. It must be a valid index in every array, or showColorEditor throws
     * ArrayIndexOutOfBoundsException.
     */
    private int colorIndex;

    /**
     * Builds and shows the edit dialog for one color role. The message shows the value from the
     * color array resource at colorIndex. The text field is prefilled with the value ThemeColors
     * currently reports for colorName, which can differ from the resource value, and the Update
     * button hands colorName and the field to ColorDialogClickListener.
     */
    private void showColorEditor(int ColorArray, String colorName) {
        int labelColor = ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel);
        int[] colorThemes = this.getResources().getIntArray(ColorArray);
        int themeValue = colorThemes[this.colorIndex];
        double alfa;
        // Masking with 0xFFFFFF drops the alpha byte, so an opaque color prints as six uppercase
        // digits; for example, 0xFFFF8800 gives "#FF8800".
        String hexStr = String.format("#%06X", 0xFFFFFF & themeValue);
        // Alpha as a percentage is the top byte times 100, divided by 255.0. For example, 0x80
        // gives 12800 / 255.0 ≈ 50.2, and 0xFF gives exactly 100.0.
        alfa = 100 * (((themeValue >> 24) & 0xff)) / 255.0;
        // Any alpha below full adds a note such as " (alpha: 50.2%)". The threshold just under 100
        // means only an alpha byte of 0xFF counts as opaque, since 0xFE already gives about 99.6.
        String xtraStr = (alfa < 99.999999) ? String.format(" (alpha: %2.1f%%)", alfa) : "";
        // With partial alpha all eight digits are shown instead, in lowercase; for example,
        // 0x80FF0000 becomes "#80ff0000", because %x prints a negative int as its unsigned bit
        // pattern.
        if (xtraStr.length() != 0) {
            hexStr = String.format("#%08x", themeValue);
        }

        // The current value is formatted by the same rules as the resource value, so the two read
        // alike in the dialog.
        int actualLocalValue = ThemeColors.getInstance(this.getContext()).getColorByName(this.getContext(), colorName, this.colorIndex);
        // If formatting throws IllegalFormatConversionException, the field is prefilled with
        // "ERROR" instead of a color.
        String localColorStr = "ERROR";
        try {
            String localHexStr = String.format("#%06X", 0xFFFFFF & actualLocalValue);
            double localAlfa = 100 * (((actualLocalValue >> 24) & 0xff)) / 255.0;
            String localXtraStr = (localAlfa < 99.999999) ? String.format(" (alpha: %2.1f%%)", localAlfa) : "";
            if (localXtraStr.length() != 0) {
                localHexStr = String.format("#%08x", actualLocalValue);
            }
            localColorStr = localHexStr;
        } catch (IllegalFormatConversionException e) {
            localColorStr = "ERROR";
        }

        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT

        );

        // Margins of 100 on each side inset the input field within the dialog.
        layParams.setMarginEnd(100);
        layParams.setMarginStart(100);

        HEditText input = new HEditText(this.getContext());
        input.setLayoutParams(layParams);
        input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        input.setSingleLine(true);
        input.setTextColor(labelColor);
        input.setTextSize(48);
        input.setAllCaps(true);
        input.setSelectAllOnFocus(true);
        input.setPadding(25, 25, 25, 25);
        input.setText((localColorStr.length() == 0) ? "" : localColorStr);

        AlertDialog.Builder b = DialogFactory.newInstance(getActivity());
        b.setTitle(Html.fromHtml("<font color=\"" + labelColor + "\">color type: " + colorName + "</font>"));
        b.setMessage(Html.fromHtml("<font color=\"" + labelColor + "\">actual theme color value is:\n" + hexStr + xtraStr + "<br><br>Enter new value in #AARRGGBB or #RRGGBB format and select update to take effect</font>"));

        b.setView(input);
        // "back" has no listener and only dismisses the dialog; only "Update!" passes the typed
        // value on.
        b.setNegativeButton("back", null);
        b.setPositiveButton("Update!", new ColorDialogClickListener(this, colorName, input));

        // The buttons are recolored only after show(), because the AlertDialog creates its buttons
        // when it is shown.
        AlertDialog a = b.show();

        a.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));
        a.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));
        a.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));

        // The window background uses the same fixed template palette as the labels and buttons,
        // not the theme being edited.
        a.getWindow().setBackgroundDrawableResource(R.color.themeTemplateViewBackground);
    }

    /**
     * Lists every ColorRole except NONE and GRADIENT, one line per role: its name, two tabs, and
     * its hex value as resolved by getColor for this context. The lines go into a selectable text
     * view, so the values can be copied.
     */
    private void showAllColors() {
        int labelColor = ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel);

        HTextView colorsTextBlock = new HTextView(getContext());
        colorsTextBlock.setTextColor(labelColor);
        colorsTextBlock.setPadding(25, 25, 25, 0);
        colorsTextBlock.setTextIsSelectable(true);
        colorsTextBlock.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        colorsTextBlock.setTextSize(16);
        colorsTextBlock.setLineSpacing(0, 1.5f);

        // Walks ids from 0 up to the number of roles minus one, so the loop relies on
        // ColorRole.fromId resolving every id in that range.
        for (int colorId = 0; colorId < ColorRole.values().length; colorId++) {
            if (colorId == ColorRole.NONE.getId()) {
                continue;
            }
            if (colorId == ColorRole.GRADIENT.getId()) {
                continue;
            }

            ColorRole displayedColor = ColorRole.fromId(colorId);

            String matchString = displayedColor.name();

            int themeValue = displayedColor.getColor(getContext());
            String hexStr = String.format("#%06X", 0xFFFFFF & themeValue);
            // Uses the same opacity test as showColorEditor: only an alpha byte of 0xFF keeps the
            // six-digit form.
            boolean isAlpha = 100 * (((themeValue >> 24) & 0xff)) / 255.0 < 99.999999;
            hexStr = isAlpha ? String.format("#%08x", themeValue) : hexStr;


            // Each pass appends to the text already in the view, so roles appear in id order, one
            // per line.
            colorsTextBlock.setText(colorsTextBlock.getText() + matchString + "\t\t" + hexStr + "\n");
        }


        AlertDialog.Builder b = DialogFactory.newInstance(getActivity());
        b.setTitle(Html.fromHtml("<font color=\"" + labelColor + "\">Current theme (or overrides if done):</font>"));
        b.setView(colorsTextBlock);
        b.setNegativeButton("got it", null);


        // As in showColorEditor, the buttons are recolored after show(); only the negative "got
        // it" button is given here.
        AlertDialog a = b.show();
        a.getWindow().setBackgroundDrawableResource(R.color.themeTemplateViewBackground);
        a.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));
        a.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));
        a.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceHelper.fromApplication().resolveColor(R.color.themeTemplateTextLabel));

    }

    /**
     * Creates a new instance of the ThemeColorsFragment class.
     *
     * @return a new instance of the ThemeColorsFragment fragment.
     */
    public static ThemeColorsFragment newInstance() {
        return new ThemeColorsFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView actionBar = ActionBarTitleView.attachTo(this);
        actionBar.setTitle(R.string.theme_colors_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.theme_colors_fragment, container, false);
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself on the first layout pass and does nothing else, so each registration runs
        // it at most once.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HRelativeLayout mainLayout = view.findViewById(R.id.theme_color_fragment_root_layout);
        rootLayout = mainLayout;
        // The listener is registered here and removed in onGlobalLayout through rootLayout.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Read before any click listener is attached, so even the first click uses the user's
        // theme entry.
        this.colorIndex = UserData.getInstance().getUserThemeSelection();

        final HTextView primaryColorSquare = view.findViewById(R.id.primary_color_square);
        final HTextView secondaryColorSquare = view.findViewById(R.id.secondary_color_square);
        final HTextView backgroundColorSquare = view.findViewById(R.id.background_color_square);
        final HTextView inputBackgroundColorSquare = view.findViewById(R.id.inputBackground_color_square);
        final HTextView viewBackgroundColorSquare = view.findViewById(R.id.viewBackground_color_square);
        final HTextView tabBarColorSquare = view.findViewById(R.id.tabBar_color_square);
        final HTextView dividerColorSquare = view.findViewById(R.id.divider_color_square);
        final HTextView outlineColorSquare = view.findViewById(R.id.outline_color_square);
        final HTextView accentColorSquare = view.findViewById(R.id.accent_color_square);
        final HTextView alertColorSquare = view.findViewById(R.id.alert_color_square);
        final HTextView disabledColorSquare = view.findViewById(R.id.disabled_color_square);

        final HTextView titleColorSquare = view.findViewById(R.id.title_color_square);
        final HTextView inverseTitleColorSquare = view.findViewById(R.id.inverse_title_color_square);
        final HTextView viewColorSquare = view.findViewById(R.id.view_color_square);
        final HTextView inverseViewColorSquare = view.findViewById(R.id.inverse_view_color_square);
        final HTextView subtleColorSquare = view.findViewById(R.id.subtle_color_square);
        final HTextView inverseSubtleColorSquare = view.findViewById(R.id.inverse_subtle_color_square);
        final HTextView hintColorSquare = view.findViewById(R.id.hint_color_square);
        final HTextView inverseHintColorSquare = view.findViewById(R.id.inverse_hint_color_square);

        final HTextView exportButton = view.findViewById(R.id.color_view_export_button);

        // Squares and listeners are matched only by these calls. Adding a role needs a square id,
        // a listener field and a line here.
        SingleClickKt.setOnSingleClickListener(backgroundColorSquare, backgroundClickListener);
        SingleClickKt.setOnSingleClickListener(primaryColorSquare, primaryClickListener);
        SingleClickKt.setOnSingleClickListener(secondaryColorSquare, secondaryClickListener);
        SingleClickKt.setOnSingleClickListener(inputBackgroundColorSquare, inputBackgroundClickListener);
        SingleClickKt.setOnSingleClickListener(viewBackgroundColorSquare, viewBackgroundClickListener);
        SingleClickKt.setOnSingleClickListener(tabBarColorSquare, tabBarClickListener);
        SingleClickKt.setOnSingleClickListener(dividerColorSquare, dividerClickListener);
        SingleClickKt.setOnSingleClickListener(outlineColorSquare, outlineClickListener);
        SingleClickKt.setOnSingleClickListener(accentColorSquare, accentClickListener);
        SingleClickKt.setOnSingleClickListener(alertColorSquare, alertClickListener);
        SingleClickKt.setOnSingleClickListener(disabledColorSquare, disabledClickListener);
        SingleClickKt.setOnSingleClickListener(titleColorSquare, titleClickListener);
        SingleClickKt.setOnSingleClickListener(inverseTitleColorSquare, inverseTitleClickListener);
        SingleClickKt.setOnSingleClickListener(viewColorSquare, viewClickListener);
        SingleClickKt.setOnSingleClickListener(inverseViewColorSquare, inverseViewClickListener);
        SingleClickKt.setOnSingleClickListener(subtleColorSquare, subtleClickListener);
        SingleClickKt.setOnSingleClickListener(inverseSubtleColorSquare, inverseSubtleClickListener);
        SingleClickKt.setOnSingleClickListener(hintColorSquare, hintClickListener);
        SingleClickKt.setOnSingleClickListener(inverseHintColorSquare, inverseHintClickListener);

        // Export shows the full list of resolved role colors instead of editing a single role.
        SingleClickKt.setOnSingleClickListener(exportButton, exportClickListener);
    }
}
