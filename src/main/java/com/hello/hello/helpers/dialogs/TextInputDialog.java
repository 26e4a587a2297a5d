package com.hello.hello.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.themed.HEditText;

/**
 * A fragment that provides an input field for the user to add text. If the text changes when the
 * save button is pressed, the new text will be given. If no change has been made, nothing will
 * happen and the dialog will simply close. There must be a {@link String} tag provided to indicate
 * the title that will be displayed at the top of the dialog.
 */
public class TextInputDialog extends LifecycleDialogFragment {

    /**
     * Created once per fragment and added to the field in onCreateDialog.
     */
    private final TextWatcher textWatcher = new CountWatcher(this);
    private HEditText editText;
    private TextView countView;
    private TextSaveListener listener;
    private int maxCharacters;
    private String startText;


    /**
     * Update the count views that appear on the bottom of the dialog every time the text changes.
     */
    final void updateCount() {
        // Example: 12 characters with a limit of 40 gives "12 / 40 characters".
        String countString = editText.getText().length() + " / " + maxCharacters + " characters";

        countView.setText(countString);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set up the views for the dialog.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleLayout = inflater.inflate(R.layout.hello_dialog_fragment_title, null);
        View textLayout = inflater.inflate(R.layout.text_dialog_layout, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(com.hello.hello.R.id.titleTextView);
        editText = (HEditText) textLayout.findViewById(R.id.text_dialog_field);
        countView = (TextView) textLayout.findViewById(R.id.text_dialog_count);

        // Retrieve the text from the arguments.
        Bundle bundle = getArguments();
        startText = bundle.getString("starting_text");
        maxCharacters = bundle.getInt("max_characters");
        titleTextView.setText(bundle.getString("title_key"));

        // Set up the edit text.
        editText.addTextChangedListener(textWatcher);
        // The filter goes on before the start text is appended, so a start text longer than
        // maxCharacters is cut to the limit.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxCharacters)
        });
        // On recreation the field restores its own text, and this keeps the start text from being
        // appended to it.
        if (savedInstanceState == null) {
            editText.append(startText);
        }
        // Fills in the count even when no edit has fired the watcher.
        updateCount();

        // Show the keyboard.
        CommonUtils.setSoftKeyboardVisible(true, editText);

        // Create the main dialog with all of the views and values set.
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
        dialogBuilder.setCustomTitle(titleLayout);
        dialogBuilder.setView(textLayout);
        dialogBuilder.setPositiveButton(R.string.common_save, (dialogInterface, i) -> {
            // Check if the text has deviated from the starting text.
            String finalText = editText.getTextTrimmed();

            // If the text has changed, notify the listener.
            if (listener != null && !finalText.equals(startText)) {
                // Compared against the getTextTrimmed result; unchanged text closes the dialog
                // without a callback.
                listener.onTextSaved(finalText);
            }

            // Remove the keyboard.
            CommonUtils.setSoftKeyboardVisible(false, editText);

            dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            // Remove the keyboard and close the dialog.
            CommonUtils.setSoftKeyboardVisible(false, editText);
            // The keyboard is hidden before dismissing on both the save and cancel paths.
            dismiss();
        });

        // Build the main dialog and return it.
        return dialogBuilder.create();
    }

    /**
     * Creates a new instance of the dialog fragment with the text provided as the current text of the
     * field.
     *
     * @param text           The text to display in the editable area.
     * @param maxCharacters  The maximum number of characters allowed in the field.
     * @param dialogTitleKey A string tag used for the title at the top of the dialog.
     * @return The new instance created with the text passed to it.
     */
    public static TextInputDialog newInstance(String text, int maxCharacters, String dialogTitleKey) {
        TextInputDialog textInputDialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("starting_text", text);
        // Holds the title text itself, which onCreateDialog sets directly on the title view.
        args.putString("title_key", dialogTitleKey);
        // Also sets the LengthFilter limit and the second number in the count.
        args.putInt("max_characters", maxCharacters);
        textInputDialog.setArguments(args);

        return textInputDialog;
    }

    public void setListener(TextSaveListener listener) {
        this.listener = listener;
    }

    /**
     * A listener for when the user saves an updated text in the dialog.
     */
    public interface TextSaveListener {

        /**
         * A callback to notify when the updated text for this cell has been saved.
         *
         * @param updatedText The new text for this cell's display area.
         */
        void onTextSaved(String updatedText);
    }

}
