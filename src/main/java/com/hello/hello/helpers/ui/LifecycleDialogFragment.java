package com.hello.hello.helpers.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.promise.Promise;

/**
 * A DialogFragment whose promise scope follows the fragment: paused from onPause to onResume, and
 * cleared when the view is destroyed.
 */
public class LifecycleDialogFragment extends DialogFragment {

    /**
     * The lifecycle of this fragment is represented by this promise handler, which will pause when the fragment is
     * in a paused state and will forget all computations when the fragment's view is destroyed.
     */
    private Promise.PromiseScope lifecycleHandler = new Promise.PromiseScope();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Only an AlertDialog exposes its buttons. They exist only once the dialog is shown, which
        // super.onStart does, so this runs after it.
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // The positive button's parent is the button bar, so the whole bar gets the view
                // background color.
                View parent = (View) positiveButton.getParent();
                parent.setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(getContext()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pending work is forgotten before the view is torn down, so no callback reaches a
        // destroyed view.
        lifecycleHandler.forget();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The scope pauses before super.onPause and resumes after super.onResume, so it only runs
        // while the fragment is fully resumed.
        lifecycleHandler.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHandler.resume();
    }

    /**
     * Gets the lifecycle handler for this fragment.
     *
     * @return the lifecycle handler.
     */
    public final Promise.PromiseScope getLifecycleHandler() {
        return lifecycleHandler;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
