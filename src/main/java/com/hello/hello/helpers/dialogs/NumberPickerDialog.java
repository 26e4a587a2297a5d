package com.hello.hello.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;

import java.util.ArrayList;

/**
 * A simple dialog for selecting one option from a list of strings. The options are shown in a
 * {@link NumberPicker}, and the selection is reported as its index in the list.
 */
public class NumberPickerDialog extends LifecycleDialogFragment {

    private NumberPicker picker;
    private NumberSetListener listener;

    /**
     * Create a new spinner dialog with a list of options to display, the starting index from which
     * to display the spinner automatically at, and the text ot show as the title.
     * @param options       The list of options to display.
     * @param startingIndex The starting position of the spinner -- must be a valid index in {@code options}.
     * @param title         The title of the dialog.
     * @return A new NumberPickerDialog.
     */
    public static NumberPickerDialog newInstance(ArrayList<String> options, int startingIndex, String title) {
        NumberPickerDialog dialog = new NumberPickerDialog();

        // Add the options list to the arguments.
        Bundle args = new Bundle();
        args.putString("title", title);
        // Must lie in 0..options.size() - 1, the picker's range.
        args.putInt("starting_index", startingIndex);
        args.putStringArrayList("options", options);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        int startingIndex = bundle.getInt("starting_index");
        ArrayList<String> options = bundle.getStringArrayList("options");

        // Set up the views for the dialog including the spinner.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View pickerLayout = inflater.inflate(R.layout.drop_down_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        picker = (NumberPicker) pickerLayout.findViewById(R.id.drop_down_dialog_picker);

        // Set the text for the title.
        titleTextView.setText(title);

        // Populate the picker.
        picker.setMinValue(0);
        // A range of 0..size-1 makes the picker value equal the option index; three options give
        // 0..2.
        picker.setMaxValue(options.size() - 1);
        picker.setValue(startingIndex);
        // Stops scrolling past the last option back to the first.
        picker.setWrapSelectorWheel(false);
        // The displayed strings must cover the whole min..max range, so the range is set first.
        picker.setDisplayedValues(options.toArray(new String[options.size()]));

        // Construct the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(pickerLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialog, which) -> {
            if (listener != null) {
                // Reported on every save, even when the index still equals startingIndex.
                listener.onNumberSet(picker.getValue());
            }

            dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            // Cancel notifies no one.
            dismiss();
        });

        return dialogBuilder.create();
    }

    /**
     * Replaces any earlier listener; only the save button calls it.
     */
    public void setListener(NumberSetListener listener) {
        this.listener = listener;
    }

    /**
     * Listens for when a number is selected from the dropdown of this dialog.
     */
    public interface NumberSetListener {

        /**
         * Called when a number is selected.
         * @param number The selected number, the index of the selection in the list.
         */
        void onNumberSet(int number);
    }
}
