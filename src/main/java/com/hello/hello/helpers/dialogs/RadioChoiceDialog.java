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

import java.util.ArrayList;

/**
 * A dialog that will display a number of options and allow the user to select at most one of them.
 */
public class RadioChoiceDialog extends LifecycleDialogFragment {

    /**
     * -1 means nothing is selected; that happens only when -1 is passed as the initial index.
     */
    private int selectedIndex;
    private int initialIndex;
    private LinearLayout optionList;
    private RadioSelectionListener listener;

    private void refreshChecks() {
        // Go through each of the child views and check and uncheck as necessary based on their
        // position in the list.
        for (int position = 0; position < optionList.getChildCount(); ++position) {
            View view = optionList.getChildAt(position);
            // At most one row ends up checked, and none when selectedIndex matches no position.
            if (view instanceof RadioOptionView) {
                ((RadioOptionView) view).setChecked(selectedIndex == position);
            }
        }
    }

    /**
     * Create a new radio choice dialog and return it.
     * @param options           Option strings to show to the user.
     * @param initiallySelected The index of the option in {@code options} that ought to be initially selected.
     * @param title             The dialog's title.
     * @return A new RadioChoiceDialog.
     */
    public static RadioChoiceDialog newInstance(java.util.ArrayList<String> options, int initiallySelected, String title) {
        RadioChoiceDialog fragment = new RadioChoiceDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("options", options);
        // Pass -1 to start with nothing selected; unless a row is tapped, save then reports null.
        args.putInt("initial_index", initiallySelected);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the title view and the content view from the xml layout files.
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        final View radioListLayout = inflater.inflate(R.layout.radio_dialog_layout, null);
        final TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        optionList = (LinearLayout) radioListLayout.findViewById(R.id.radio_dialog_list);

        // Get the values passed to it in the bundle.
        final Bundle args = getArguments();
        final ArrayList<String> options = args.getStringArrayList("options");
        initialIndex = args.getInt("initial_index");
        final String title = args.getString("title");
        // Only options is required; a null title leaves the title view empty.
        if (options == null) {
            dismiss();
            return null;
        }
        titleTextView.setText(title);

        // Add the radio views to the layout view.
        for (int position = 0; position < options.size(); ++position) {
            final RadioOptionView optionView = new RadioOptionView(getActivity());
            optionView.setText(options.get(position));
            final int finalPosition = position;
            optionView.setOnCheckedChangeListener(isChecked -> {
                // isChecked is ignored: any change on a row makes that row the selection, and
                // refreshChecks unchecks the rest without re-entering this handler.
                selectedIndex = finalPosition;
                refreshChecks();
            });
            optionList.addView(optionView);
        }

        // First check the initial index of the list.
        selectedIndex = initialIndex;
        refreshChecks();

        // Construct the dialog with all of the views and values set.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(radioListLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialog, which) -> {
            // Called on every save, even when the selection still equals initialIndex, which is
            // never compared.
            if (listener != null) {
                // If the selection was deselected, pass null. Otherwise pass the final selected index.
                listener.onRadioSelected(selectedIndex == -1 ? null : selectedIndex);
            }

            dismiss();
        });
        // Cancel notifies no one.
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dismiss());

        return dialogBuilder.create();
    }

    /**
     * Set the listener for when the user presses the save button.
     */
    public void setListener(RadioSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Listens for the option the user saves in the dialog.
     */
    public interface RadioSelectionListener {
        /**
         * Called when the user has pressed the save button.
         * @param index The final selected index from the options list, or NULL if no index is selected.
         */
        void onRadioSelected(Integer index);
    }

}
