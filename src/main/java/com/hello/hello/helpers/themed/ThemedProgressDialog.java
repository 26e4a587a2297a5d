/*
 * Shows an indeterminate progress dialog whose spinner is tinted with the SECONDARY theme role.
 * The static helpers resolve a string resource if needed, build the dialog, set its cancel
 * listener and show it. The dialog is returned so the caller can dismiss it. Tinting happens in
 * onCreate, after the dialog has created the progress view it looks up.
 */
package com.hello.hello.helpers.themed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;

/**
 * A simple ProgressDialog that colors the wait indicator
 * according to our standard palette. This allows us to
 * change the default Android colors.
 */
public class ThemedProgressDialog extends ProgressDialog {

    /**
     * Default cancel listener for the one-argument helper; cancelling then has no extra effect
     * beyond closing the dialog.
     */
    private static final DialogInterface.OnCancelListener noOpCancelListener = dialog -> {};

    /**
     * Shows a dialog for a string resource with no cancel handling of its own.
     */
    public static ThemedProgressDialog showResource(Context context, @StringRes int id) {
        return showResource(context, id, noOpCancelListener);
    }

    /**
     * Resolves the resource to text through ResourceHelper and hands it to showMessage.
     */
    public static ThemedProgressDialog showResource(Context context,
                                                    @StringRes int id,
                                                    DialogInterface.OnCancelListener cancelListener) {
        String message = ResourceHelper.from(context).getString(id);
        return showMessage(context, message, cancelListener);
    }

    /**
     * Indeterminate mode makes the dialog a spinner rather than a percentage bar.
     */
    public ThemedProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ThemedProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tint through the progress bar on API 21 and above:
        ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
        // One color for all states, so the spinner looks the same whatever state it is in.
        ColorStateList tintColor = ColorStateList.valueOf(ColorRole.SECONDARY.getColor(getContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(tintColor);
        }

        // Tint the drawable directly as well, which also covers older versions:
        DrawableCompat.setTintList(progressBar.getIndeterminateDrawable(), tintColor);
    }

    /**
     * The listener is attached before show(), so a cancel that happens once the dialog is visible
     * reaches it.
     */
    public static ThemedProgressDialog showMessage(Context context,
                                                   String message,
                                                   DialogInterface.OnCancelListener cancelListener) {
        ThemedProgressDialog instance = new ThemedProgressDialog(context, message);
        instance.setOnCancelListener(cancelListener);
        instance.show();
        return instance;
    }
}
