package com.hello.hello.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that will display a number of options and allow the user to select any number of them, or none at all.
 */
public class MultiChoiceDialog extends LifecycleDialogFragment {

    /**
     * Baseline from the arguments; toggles never edit it, and save compares against it.
     */
    List<Integer> initialIndices;
    /**
     * Working copy that row toggles change; it must be set before refreshChecks runs.
     */
    List<Integer> selectedIndices;
    SelectionListener selectionListener;
    CancelListener cancelListener;
    private LinearLayout optionList;
    /**
     * Held as fields so onStart attaches the same instances each time it runs.
     */
    private View.OnClickListener saveClickListener = new OkClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private void refreshChecks() {
        // Go through each of the child views and check and uncheck as necessary based on their
        // position in the list.
        for (int position = 0; position < optionList.getChildCount(); ++position) {
            // Child position equals option index because rows are added in option order.
            View view = optionList.getChildAt(position);
            // setChecked detaches the row's relay, so redrawing does not re-enter the toggle
            // handler.
            if (view instanceof CheckOptionView) {
                ((CheckOptionView) view).setChecked(selectedIndices.contains(position));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the title view and the content view from the xml layout files.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View checkListLayout = inflater.inflate(R.layout.check_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        optionList = (LinearLayout) checkListLayout.findViewById(R.id.check_dialog_list);

        // Get the values passed to it in the bundle.
        final Bundle args = getArguments();
        ArrayList<String> options = args.getStringArrayList("options");
        initialIndices = args.getIntegerArrayList("initial_indices");
        String title = args.getString("title");
        // Any missing argument closes the dialog before views are filled.
        if (options == null || initialIndices == null || title == null) {
            dismiss();
            return null;
        }
        titleTextView.setText(title);

        // Create a new view for each of the options, give each of the options a position, and give
        // them behavior to update the list when they are pressed.
        for (int position = 0; position < options.size(); ++position) {
            CheckOptionView optionView = new CheckOptionView(getActivity());
            optionView.setText(options.get(position));
            // Boxed Integer so remove() removes this value rather than the element at this index;
            // with an int, position 3 would remove the fourth entry.
            final Integer finalPosition = position;
            optionView.setOnCheckedChangeListener(isChecked -> {
                // isChecked is ignored; membership is flipped and every row is redrawn from
                // selectedIndices.
                if (selectedIndices.contains(finalPosition)) {
                    selectedIndices.remove(finalPosition);
                } else {
                    selectedIndices.add(finalPosition);
                }
                refreshChecks();
            });
            optionList.addView(optionView);
        }

        // Copy the given initial indices before modifying them. Then check/uncheck all of the
        // views
        selectedIndices = new ArrayList<>(initialIndices);
        // Must follow the copy, since it reads selectedIndices.
        refreshChecks();

        // Construct the dialog with all of the views and values set, but do not set any
        // listeners yet.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(checkListLayout);
        // Null listeners here; the real ones are attached to the buttons in onStart.
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.setPositiveButton(R.string.common_save, null);
        return dialogBuilder.create();
    }

    // The button click listeners are attached here, after the dialog and its buttons have been
    // created, instead of through the builder.

    @Override
    public void onStart() {
        super.onStart();

        // The buttons exist only after super.onStart has shown the dialog, so they are looked up
        // after it.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }

        // Set the save and cancel click listeners directly on the dialog's buttons.
        SingleClickKt.setOnSingleClickListener(dialog.getButton(AlertDialog.BUTTON_POSITIVE), saveClickListener);
        SingleClickKt.setOnSingleClickListener(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), cancelClickListener);
    }

    /**
     * Create a new multi choice dialog and return it.
     *
     * @param options        Option strings to show to the user.
     * @param initialIndices Any indices of options in {@code options} that ought to be initially selected.
     * @param title          The dialog's title.
     * @return A new MultiChoiceDialog.
     */
    public static MultiChoiceDialog newInstance(java.util.ArrayList<String> options, ArrayList<Integer> initialIndices, String title) {
        MultiChoiceDialog fragment = new MultiChoiceDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("options", options);
        args.putIntegerArrayList("initial_indices", initialIndices);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set the listener for when the user presses the save button and the selection has been
     * changed.
     */
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Listens for the selection the user saves in the dialog.
     */
    public interface SelectionListener {

        /**
         * Called when the user has pressed the save button and the selection has changed.
         *
         * @param indices A list of all of the selected indices.
         */
        void onSelected(List<Integer> indices);
    }

    /**
     * A listener for when the user presses the cancel button.
     */
    public interface CancelListener {
        void onCancel();
    }
}
