package com.hello.hello.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;

/**
 * A dialog for selecting a month and year. A different picker that {@link DateDialog} will
 * appear for changing dates.
 */
public class MonthYearDialog extends LifecycleDialogFragment {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private MonthYearSetListener listener;
    private int startYear;
    private int startMonth;

    /**
     * Create a new instance of this dialog with the current date values of {@code month}
     * and {@code year} as the values which will first be displayed to the user.
     * @param month The month to first display.
     * @param year  The year to first display.
     * @param title The title of the dialog.
     * @return A new {@code MonthYearDialog} fragment.
     */
    public static MonthYearDialog newInstance(int month, int year, String title) {
        MonthYearDialog fragment = new MonthYearDialog();
        Bundle args = new Bundle();
        args.putInt("starting_month", month);
        args.putInt("starting_year", year);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retrieve values for the date from the parent bundle.
        Bundle args = getArguments();

        // Create the view for the title and content.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View datePickerLayout = inflater.inflate(R.layout.month_year_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        yearPicker = (NumberPicker) datePickerLayout.findViewById(R.id.month_year_dialog_year_picker);
        monthPicker = (NumberPicker) datePickerLayout.findViewById(R.id.month_year_dialog_month_picker);

        // Set the date values and title from the bundle.
        final String title = args.getString("title");
        startYear = args.getInt("starting_year");
        // Month is 1-based, the same as the month picker's values, so unlike DateDialog no
        // conversion is needed.
        startMonth = args.getInt("starting_month");
        titleTextView.setText(title);

        // Set up the month/year pickers with their values.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Wrapping is turned off before setValue, so an out-of-range start is clamped: startYear
        // 1955 shows 1960.
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
        // Must hold at least 12 entries, one for each value in 1..12.
        String months[] = LocaleUtils.getLocalizedMonths();
        monthPicker.setDisplayedValues(months);
        yearPicker.setMinValue(1960);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        // A start outside 1960..the current year cannot be shown, so saving an untouched picker still reports
        // a change.
        yearPicker.setValue(startYear);
        monthPicker.setValue(startMonth);

        // Create the main date picker dialog with all of the views and values set.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(datePickerLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialogInterface, i) -> {
            // Check if the date has deviated from the starting date.
            int finalMonth = monthPicker.getValue();
            int finalYear = yearPicker.getValue();

            // If the date has changed, notify the listener.
            if (listener != null && (finalMonth != startMonth || finalYear != startYear)) {
                // Month 1..12 and year exactly as the pickers show them.
                listener.onMonthYearSet(finalMonth, finalYear);
            }

            dismiss();
        });
        // Cancel notifies no one.
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> dismiss());

        // Build the main dialog and return it.
        return dialogBuilder.create();
    }

    public void setListener(MonthYearSetListener dateListener) {
        this.listener = dateListener;
    }

    /**
     * Listens to when a date is set in the dialog.
     */
    public interface MonthYearSetListener {

        /**
         * Called when the {@code month} and {@code year} have been set.
         * @param month Number representing the month set by the user.
         * @param year  The year set by the user.
         */
        void onMonthYearSet(int month, int year);
    }
}
