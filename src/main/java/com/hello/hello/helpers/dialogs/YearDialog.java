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
import com.hello.hello.helpers.ui.LifecycleDialogFragment;

/**
 * A dialog for selecting only a year, for dates such as graduation date.
 */
public class YearDialog extends LifecycleDialogFragment {

    private NumberPicker yearPicker;
    private int startYear;
    private YearSetListener listener;

    /**
     * Create a new instance of the year dialog. The date values will be displayed as
     * values for the pickers, and the specified title will be displayed at the top.
     *
     * @param year     The selected year.
     * @param titleKey The title to display.
     * @return A new YearDialog.
     */
    public static YearDialog newInstance(int year, String titleKey) {
        YearDialog yearFragment = new YearDialog();
        Bundle args = new Bundle();
        args.putInt("starting_year", year);
        // Used directly as the title text.
        args.putString("title_key", titleKey);
        yearFragment.setArguments(args);

        return yearFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retrieve values for the date from the parent bundle.
        Bundle args = getArguments();

        // Create the view for the title and content.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View datePickerLayout = inflater.inflate(R.layout.year_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        yearPicker = (NumberPicker) datePickerLayout.findViewById(R.id.year_dialog_year_picker);

        // Set the date values and title from the bundle.
        startYear = args.getInt("starting_year");
        titleTextView.setText(args.getString("title_key"));

        yearPicker.setMinValue(1940);
        yearPicker.setMaxValue(Math.max(Calendar.getInstance().get(Calendar.YEAR), startYear));
        yearPicker.setValue(startYear);
        yearPicker.setWrapSelectorWheel(false);

        // Construct the dialog with all of the views and values set.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(datePickerLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialogInterface, i) -> {
            // Check if the date has deviated from the starting date.
            int finalYear = yearPicker.getValue();

            // If the date has changed, notify the listener.
            if (finalYear != startYear) {
                // Notifies only when the year changed and a listener is set; the dialog closes
                // either way.
                if (listener != null) {
                    listener.onYearSet(yearPicker.getValue());
                }
            }

            dismiss();
        });
        // Cancel notifies no one.
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> dismiss());

        // Build the main dialog and return it.
        return dialogBuilder.create();
    }

    public void setListener(YearSetListener listener) {
        this.listener = listener;
    }

    /**
     * Listens to when a year is set in the dialog.
     */
    public interface YearSetListener {

        /**
         * Called when the {@code year} has been set.
         *
         * @param year The year set by the user.
         */
        void onYearSet(int year);
    }

}
