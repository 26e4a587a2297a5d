package com.hello.hello.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;

/**
 * A dialog for entering a date. A picker is presented to choose the date.
 */
public class DateDialog extends LifecycleDialogFragment {

    private DatePicker datePicker;
    private int startYear;
    private int startMonth;
    private int startDay;
    private DateSetListener dateListener;
    private CancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create the view for the title and content.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View dateLayout = inflater.inflate(R.layout.date_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        datePicker = (DatePicker) dateLayout.findViewById(R.id.date_dialog_date_picker);

        // Get the date set in the bundle and set the new title from it
        Bundle args = getArguments();
        // Months are stored 1-based, but DatePicker is 0-based, so updateDate gets month - 1: a
        // stored 3 becomes 2, which the picker shows as March.
        startYear = args.getInt("starting_year");
        startMonth = args.getInt("starting_month");
        startDay = args.getInt("starting_day");
        titleTextView.setText(args.getString("title"));

        // Update the date.
        datePicker.updateDate(startYear, startMonth - 1, startDay);

        // Construct the dialog with all of the views and values set.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(dateLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialogInterface, i) -> {
            // Check if the date has deviated from the starting date.
            int finalDay = datePicker.getDayOfMonth();
            // Back to 1-based: picker month 11 (December) becomes 12, matching how startMonth is
            // stored.
            int finalMonth = datePicker.getMonth() + 1;
            int finalYear = datePicker.getYear();

            // If the date has changed, notify the listener.
            if (dateListener != null && (finalDay != startDay || finalMonth != startMonth || finalYear != startYear)) {
                // Reports day, month, year in that order, with the month 1-based as newInstance
                // takes it.
                dateListener.onDateSet(datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear());
            }

            // Dismisses even when nothing changed or no listener is set.
            dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> {
            // If there is a listener for cancelling the dialog, notify it.
            if (cancelListener != null) {
                cancelListener.onCancel();
            }

            dismiss();
        });

        // Build the main dialog and return it.
        return dialogBuilder.create();
    }

    /**
     * Construct a new date dialog and return it. The date info given in the arguments will be
     * initially set in the date picker, and the title of the dialog will be set to the given title.
     *
     * @param day   The initial day to show to the user.
     * @param month The initial month to show to the user.
     * @param year  The initial year to show to the user.
     * @param title The title to display at the top of the dialog.
     * @return A new DateDialog initialized with the given values.
     */
    public static DateDialog newInstance(int day, int month, int year, String title) {
        DateDialog fragment = new DateDialog();
        Bundle args = new Bundle();
        // Keys must match those read in onCreateDialog; note the parameters come in day, month,
        // year order.
        args.putInt("starting_year", year);
        args.putInt("starting_month", month);
        args.putInt("starting_day", day);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called only on save, and only when the date differs from the start.
     */
    public void setDateListener(DateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * An interface for listening to when a date is selected.
     */
    public interface DateSetListener {

        /**
         * Called when a date is selected.
         *
         * @param day   The day number selected.
         * @param month The month number selected.
         * @param year  The year selected.
         */
        void onDateSet(int day, int month, int year);
    }

    /**
     * A listener for when the cancel action is completed.
     */
    public interface CancelListener {

        /**
         * Called when the cancel button is pressed.
         */
        void onCancel();
    }
}
