package com.hello.hello.builders;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.builders.dialog_builder.OptionSelectListener;
import com.hello.hello.builders.dialog_builder.OptionsAdapter;
import com.hello.hello.builders.dialog_builder.choice.ChoiceItem;
import com.hello.hello.builders.dialog_builder.choice.DialogSelectionCallback;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.JotOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for an {@link AlertDialog} that colors the dialog buttons and can make
 * the dialog full width.
 */

public class DialogFactory extends AlertDialog.Builder {

    /**
     * Applied in create() even when never set, so true is always written to the dialog.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean fullWidth = false;

    public DialogFactory(Context context) {
        super(context);
    }

    /** Create a new builder */
    public static DialogFactory newInstance(Context context) {
        return new DialogFactory(context);
    }

    /**
     * Specify whether this dialog should be cancelled when the user taps the area
     * outside of the dialog
     */
    public DialogFactory setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Set whether this dialog should be full width or not */
    public DialogFactory setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    /**
     * Create a builder with a specified theme
     *
     * @param themeResId the resource id of the theme to use
     */
    public static DialogFactory newInstance(Context context, int themeResId) {
        return new DialogFactory(context, themeResId);
    }

    /** Create an {@link AlertDialog} with the arguments supplied to this builder */
    @Override
    public AlertDialog create() {
        // Styling is posted to the main looper, so it runs after create() returns and usually
        // after the caller's show(). The flag values are read when the task runs, not at this
        // point.
        AlertDialog dialog = super.create();

        // All dialog changes should happen after it has been returned to the caller
        new Handler(Looper.getMainLooper()).post(() -> {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            applyFullWidth(dialog, this.fullWidth);

            // Apply the proper colors to the buttons
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // getButton gives null when the dialog has no negative button or its views are not
            // built yet. The color is then skipped.
            if (negativeButton != null) {
                negativeButton.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
            }

            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(ColorRole.SECONDARY.getColor(getContext()));
            }
        });

        return dialog;
    }

    public DialogFactory(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Convenience methods

    public AlertDialog.Builder setItems(List<ChoiceItem> choices,
                                        DialogSelectionCallback callback) {

        // which is the tapped row index. Titles are added in list order below, so it maps back to
        // the same ChoiceItem.
        DialogInterface.OnClickListener wrappedCallback =
                (dialog, which) -> callback.onItemSelected(choices.get(which).getId());

        // Add the titles of each choice item to a list and turn that into an array for setItems()
        List<CharSequence> itemTitles = new ArrayList<>();

        for(ChoiceItem choice: choices) {
            itemTitles.add(choice.getLabel());
        }

        super.setItems(itemTitles.toArray(new CharSequence[itemTitles.size()]),
                        wrappedCallback);

        return this;
    }

    public AlertDialog.Builder setOptions(List<JotOption> options,
                                                OptionSelectListener listener) {

        // Options are shown through OptionsAdapter, and clicks go through the setAdapter overload
        // below.
        ArrayAdapter<JotOption> adapter = new OptionsAdapter(getContext(), options);

        setAdapter(adapter, listener);

        return this;
    }

    public AlertDialog.Builder setAdapter(ArrayAdapter<JotOption> adapter,
                                          OptionSelectListener listener) {

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            // which indexes into the adapter, so the listener receives the JotOption shown in the
            // tapped row.
            listener.onOptionSelected(adapter.getItem(which));
        };

        super.setAdapter(adapter, onClickListener);

        return this;
    }

    // Private Methods

    private void applyFullWidth(AlertDialog dialog, boolean fullWidth) {
        // Existing window attributes are copied first so only the size changes: full width, with
        // height fitted to content. With no window, nothing changes.
        if(fullWidth) {
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                windowParams.copyFrom(dialogWindow.getAttributes());
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(windowParams);
            }
        }
    }
}
